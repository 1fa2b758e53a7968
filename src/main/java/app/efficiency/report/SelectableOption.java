/*
 * Serializable option with a label, index, value and type fixed by the constructor; only its
 * animation state field can change afterwards.
 */
package app.efficiency.report;

import java.io.Serializable;

import app.animation.FabTranslationState;

public final class SelectableOption implements Serializable {
    public final String label;
    public final int index;
    public FabTranslationState state;

    public final String value;
    public final int type;

    public SelectableOption(String label, int index, String value, int type) {
        this.index = index;
        this.label = label;
        this.value = value;
        this.type = type;
    }

}
