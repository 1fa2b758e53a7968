/*
 * Mutable holder for one raw-typed children list, null until assigned.
 */
package app.model2;

import java.util.ArrayList;

public final class ChildrenHolder {
    public ArrayList children;
}
