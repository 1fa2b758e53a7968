/*
 * A stateless list item: all instances equal each other, share one hash code and print the same
 * fixed string.
 */
package app.adapter;

import adapter.ListItem;

public final class ModuleData3 implements ListItem {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModuleData3)) {
            return false;
        }
        ((ModuleData3) obj).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(1) is 1 for every instance, which keeps it consistent with equals
        // treating all instances as equal.
        return Integer.hashCode(1);
    }

    @Override
    public final String toString() {
        return "ModuleData(i=1)";
    }
}
