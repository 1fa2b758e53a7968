package app.layout;

import android.widget.LinearLayout;

import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;

/**
 * Views of one added smart home device row (smart_home_added_device): its icon and its name.
 */
public final class SmartHomeAddedDeviceBinding {
    public final LinearLayout container;
    public final SCMImageView imgDeviceAdded;
    public final SCMTextView deviceName;

    public SmartHomeAddedDeviceBinding(LinearLayout container, SCMImageView imgDeviceAdded, SCMTextView deviceName) {
        this.container = container;
        this.imgDeviceAdded = imgDeviceAdded;
        this.deviceName = deviceName;
    }
}
