/*
 * Value object keyed by one int, viewType: two instances are equal exactly when their viewType
 * values match, and hashCode comes from that int alone, so it agrees with equals.
 */
package app.form;

import app.util.StringUtils;

import java.util.ArrayList;

public final class GarvaVioData {
    public final int viewType;

    public GarvaVioData(int viewType) {
        this.viewType = viewType;
        new ArrayList();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GarvaVioData)) {
            return false;
        }
        GarvaVioData data = (GarvaVioData) other;
        return this.viewType == data.viewType;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.viewType);
    }

    @Override
    public final String toString() {
        // The text is built by StringUtils.appendWithSuffix from the prefix, the viewType and a
        // closing parenthesis.
        return StringUtils.appendWithSuffix(new StringBuilder("GarvaVioData(viewType="), this.viewType, ")");
    }
}
