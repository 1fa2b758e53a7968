package app.layout;

import android.widget.LinearLayout;

import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of one device type row (smart_item_added); binding is the row's name text.
 */
public final class SmartItemAddedBinding {
    public final LinearLayout llRadioBtn;
    public final SCMRadioButton rbDevice;
    public final SCMTextView binding;

    public SmartItemAddedBinding(LinearLayout llRadioBtn, SCMRadioButton rbDevice, SCMTextView binding) {
        this.llRadioBtn = llRadioBtn;
        this.rbDevice = rbDevice;
        this.binding = binding;
    }
}
