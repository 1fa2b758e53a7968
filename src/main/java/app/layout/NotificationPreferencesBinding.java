/*
 * Groups the preference screen's views into one holder that callers fill through the constructor
 * and read through final fields. The fields fall into per-channel sets: email, IVR, text and
 * WhatsApp each have a container, a list and a switch, while push has only a switch. A second set
 * covers usage thresholds, with five edit fields and three consumption labels. The button bar
 * arrives as its own nested binding.
 */
package app.layout;

import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMSwitchButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;

/**
 * Views of the notification preference detail screen (notification_preff_detail_fragment).
 */
public final class NotificationPreferencesBinding {
    public final CoordinatorLayout root;
    /**
     * This is a nested binding, not a View, so whatever it holds is reached through that object.
     */
    public final ButtonBarBinding buttonLayout;
    /**
     * These are the five threshold edit fields. Which one applies to which service is decided by
     * callers, not here.
     */
    public final ExSCMEditText eltCCF;
    public final ExSCMEditText eltEnterAmount;
    public final ExSCMEditText eltGallon;
    public final ExSCMEditText eltHCF;
    public final ExSCMEditText eltKwH;
    public final LinearLayout llEmailPreference;
    public final LinearLayout llHighUsageDetails;
    public final LinearLayout llIVRPreference;
    public final LinearLayout llTextPreference;
    public final LinearLayout llWaterConsumption;
    public final LinearLayout llWhatsAppPreference;
    public final RecyclerView rcvEmail;
    public final RecyclerView rcvIVR;
    public final RecyclerView rcvText;
    public final RecyclerView rcvWhatsApp;
    public final SCMSwitchButton switchEmailNotification;
    public final SCMSwitchButton switchIVRNotification;
    /**
     * This is the only channel switch without a matching container or list.
     */
    public final SCMSwitchButton switchPushNotification;
    public final SCMSwitchButton switchTextNotification;
    public final SCMSwitchButton switchWhatsAppNotification;
    public final SCMTextView tvGasConsumption;
    public final SCMTextView tvPowerConsumption;
    public final SCMTextView tvPreferenceCaution;
    public final SCMTextView tvPreferenceSubCaution;
    public final SCMTextView tvWaterConsumption;

    /**
     * Stores twenty-seven arguments in declaration order. Several share a type (five
     * ExSCMEditText, six LinearLayout, four RecyclerView, five SCMSwitchButton, five SCMTextView),
     * so swapped arguments within a group compile and bind the wrong view.
     */
    public NotificationPreferencesBinding(CoordinatorLayout root, ButtonBarBinding buttonLayout, ExSCMEditText eltCCF, ExSCMEditText eltEnterAmount, ExSCMEditText eltGallon, ExSCMEditText eltHCF, ExSCMEditText eltKwH, LinearLayout llEmailPreference, LinearLayout llHighUsageDetails, LinearLayout llIVRPreference, LinearLayout llTextPreference, LinearLayout llWaterConsumption, LinearLayout llWhatsAppPreference, RecyclerView rcvEmail, RecyclerView rcvIVR, RecyclerView rcvText, RecyclerView rcvWhatsApp, SCMSwitchButton switchEmailNotification, SCMSwitchButton switchIVRNotification, SCMSwitchButton switchPushNotification, SCMSwitchButton switchTextNotification, SCMSwitchButton switchWhatsAppNotification, SCMTextView tvGasConsumption, SCMTextView tvPowerConsumption, SCMTextView tvPreferenceCaution, SCMTextView tvPreferenceSubCaution, SCMTextView tvWaterConsumption) {
        // No argument is checked for null, so a missing view surfaces only when a caller uses that
        // field.
        this.root = root;
        this.buttonLayout = buttonLayout;
        this.eltCCF = eltCCF;
        this.eltEnterAmount = eltEnterAmount;
        this.eltGallon = eltGallon;
        this.eltHCF = eltHCF;
        this.eltKwH = eltKwH;
        this.llEmailPreference = llEmailPreference;
        this.llHighUsageDetails = llHighUsageDetails;
        this.llIVRPreference = llIVRPreference;
        this.llTextPreference = llTextPreference;
        this.llWaterConsumption = llWaterConsumption;
        this.llWhatsAppPreference = llWhatsAppPreference;
        this.rcvEmail = rcvEmail;
        this.rcvIVR = rcvIVR;
        this.rcvText = rcvText;
        this.rcvWhatsApp = rcvWhatsApp;
        this.switchEmailNotification = switchEmailNotification;
        this.switchIVRNotification = switchIVRNotification;
        this.switchPushNotification = switchPushNotification;
        this.switchTextNotification = switchTextNotification;
        this.switchWhatsAppNotification = switchWhatsAppNotification;
        this.tvGasConsumption = tvGasConsumption;
        this.tvPowerConsumption = tvPowerConsumption;
        this.tvPreferenceCaution = tvPreferenceCaution;
        this.tvPreferenceSubCaution = tvPreferenceSubCaution;
        this.tvWaterConsumption = tvWaterConsumption;
    }
}
