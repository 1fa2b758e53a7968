/*
 * Holds typed references to the quiet hours screen's views, rooted at a LinearLayout: start and
 * stop time fields, an enable checkbox with its own LinearLayout, and the shared button bar as a
 * nested ButtonBarBinding. The caller builds it directly, since there is no inflate or bind.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.widget.LinearLayout;

import app.layout.ButtonBarBinding;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;

/**
 * Views of the quiet hours screen (fragment_quiet_hours).
 */
public final class FragmentQuietHoursBinding {
    public final LinearLayout root;
    public final ExSCMTextView edTimeStart;
    public final ExSCMTextView edTimeStop;
    public final ButtonBarBinding llButtonLayout;
    public final LinearLayout llEnableQuietHour;
    public final SCMCheckBox swEnableQuietHour;

    /**
     * edTimeStart and edTimeStop share a type, so swapping them here compiles and silently
     * exchanges start and stop.
     */
    public FragmentQuietHoursBinding(LinearLayout root, ExSCMTextView edTimeStart, ExSCMTextView edTimeStop, ButtonBarBinding llButtonLayout, LinearLayout llEnableQuietHour, SCMCheckBox swEnableQuietHour, int i) {
        this.root = root;
        this.edTimeStart = edTimeStart;
        this.edTimeStop = edTimeStop;
        this.llButtonLayout = llButtonLayout;
        this.llEnableQuietHour = llEnableQuietHour;
        this.swEnableQuietHour = swEnableQuietHour;
    }
}
