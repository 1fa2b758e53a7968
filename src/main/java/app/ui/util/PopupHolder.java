/*
 * Mutable holder for one PopupWindow reference, with no behaviour.
 */
package app.ui.util;

import android.widget.PopupWindow;

public final class PopupHolder {
    public PopupWindow popup;
}
