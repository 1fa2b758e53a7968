/*
 * Carries a view's scroll, zoom, paging, grid and flag values through a Parcel, stacked on top of
 * the base saved state.
 */
package app.track;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.parcel.ParcelCreator;

public final class SavedViewState extends View.BaseSavedState {

    public static final Parcelable.Creator<Object> CREATOR =
            new ParcelCreator(15);
    public float scrollX;
    public float scrollY;
    public boolean isPinned;
    public float zoom;
    public int pageIndex;
    public int pageCount;
    public int itemCount;
    public int columnCount;
    public int rowCount;
    public boolean isExpanded;
    public boolean isVisible;

    /**
     * Wraps the parent's saved state; every field starts at 0 or false until the view sets it.
     */
    public SavedViewState(Parcelable superState) {
        super(superState);
    }

    /**
     * Writes the base state first, then the fields in a fixed order with each boolean stored as
     * one byte. A reader must consume them in exactly this order and with the same types, or every
     * later value will be misread.
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(scrollX);
        out.writeFloat(scrollY);
        out.writeByte((byte) (isPinned ? 1 : 0));
        out.writeFloat(zoom);
        out.writeInt(pageIndex);
        out.writeInt(pageCount);
        out.writeInt(itemCount);
        out.writeInt(columnCount);
        out.writeInt(rowCount);
        out.writeByte((byte) (isExpanded ? 1 : 0));
        out.writeByte((byte) (isVisible ? 1 : 0));
    }

    public SavedViewState(Parcel in) {
        super(in);
    }
}
