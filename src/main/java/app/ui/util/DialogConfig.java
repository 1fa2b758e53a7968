/*
 * Mutable set of dialog settings with no logic. It covers the activity, texts, listeners, layout,
 * theme, icon, size and colours. The four accessors only read and write positiveClick and
 * negativeClick, so setting a listener through the field or through its setter changes the same
 * value.
 */
package app.ui.util;

import android.app.Activity;
import android.view.View;

public final class DialogConfig {
    public Activity activity;
    public String title;
    public String message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;
    public CharSequence extraText;
    public View.OnClickListener positiveClick;
    public View.OnClickListener negativeClick;
    public View.OnClickListener neutralClick;
    /**
     * cancelClick and neutralClick have no accessors and are read and written only as fields.
     */
    public View.OnClickListener cancelClick;
    public int gravity;
    public boolean showTitle;
    /**
     * dismissable and cancelable are separate flags, and nothing here ties one to the other.
     */
    public boolean dismissable;
    public int width;
    public int layoutRes;
    public boolean cancelable;
    public int iconRes;
    public int themeRes;
    /** Colours of the title and the two buttons, and the title's text size. */
    public int titleColor;
    public int titleSize;
    public int positiveTextColor;
    public int negativeTextColor;

    // The button listeners under the names the message screens set them by.
    public View.OnClickListener getPositiveClickListener() {
        return positiveClick;
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveClick = listener;
    }

    public View.OnClickListener getNegativeClickListener() {
        return negativeClick;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeClick = listener;
    }
}
