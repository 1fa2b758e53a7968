/*
 * Mutable holder of texts, visibility flags, two click listeners, gravity and size, with no
 * behaviour of its own.
 */
package app.ui.util;

import android.view.View;

public final class ButtonConfig {
    public String title;
    public String message;
    public String negativeText;
    public boolean titleVisible;
    public boolean messageVisible;
    public View.OnClickListener positiveClick;
    public View.OnClickListener negativeClick;
    public int gravity;
    public int width;
    public int height;
}
