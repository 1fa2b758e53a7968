/*
 * FormMarker that only stores a fragment and an index, both fixed at construction, and defines no
 * behavior.
 */
package app.demandresponse;

import app.adapter.FormMarker;
import app.ui.BaseFragment;

public class ProgramRef implements FormMarker {

    public final int index;
    public final BaseFragment screen;

    public ProgramRef(BaseFragment baseFragment, int index) {
        this.index = index;
        this.screen = baseFragment;
    }
}
