/*
 * Static helpers over typed APIs from API 33 (Android 13): class-checked Bundle and Parcel reads,
 * PackageInfoFlags and back-callback registration. Each Bundle getter reads one fixed key. It
 * returns null when that key is missing or holds another type. Callers on older releases must not
 * reach these methods.
 */
package app.billing;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import accountinfo.MailingAddress;
import accountinfo.ProfileListItem;

import app.model.contact.PaymentProfile;
import app.parcel2.MaskedContactInfo;
import app.parcel2.TaggedData;

import java.util.ArrayList;

public abstract class BundleCompat {

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        // The long value has only bit 31 set, the same bits as Integer.MIN_VALUE.
        return PackageManager.PackageInfoFlags.of(-2147483648L);
    }

    public static OnBackInvokedCallback toBackCallback(Object callback) {
        // This is an unchecked cast: an object of any other type throws ClassCastException.
        return (OnBackInvokedCallback) callback;
    }

    public static ReceiptDetails getPayBillData(Bundle bundle) {
        return bundle.getParcelable("pay bill data", ReceiptDetails.class);
    }

    public static Object readParcelable(Parcel parcel, ClassLoader classLoader) {
        // Reads the next value at the parcel's current position, so reads must follow the order in
        // which the values were written.
        return parcel.readParcelable(classLoader, PaymentProfile.class);
    }

    public static ArrayList getPaymentLocations(Bundle bundle) {
        return bundle.getParcelableArrayList("EXTRA_PAYMENT_LOCATION", PaymentLocation.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback listener) {
        // Overlay priority puts this callback ahead of default-priority ones for back events.
        dispatcher.registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_OVERLAY,
            listener
        );
    }

    public static Object getPaymentLocation(Bundle bundle) {
        // Shares its key with getPaymentLocations, and a bundle key holds only one value, so only
        // one of the two forms can be present.
        return bundle.getParcelable("EXTRA_PAYMENT_LOCATION", PaymentLocation.class);
    }

    public static ArrayList getSearchPaymentLocations(Bundle bundle) {
        return bundle.getParcelableArrayList("EXTRA_SEARCH_PAYMENT_LOCATION", PaymentLocation.class);
    }

    public static Object getServiceAddress(Bundle args) {
        return args.getParcelable("com.pelnelio.scm.SERVICE_ADDRESS", ProfileListItem.class);
    }

    public static Object getMailingInfo(Bundle args) {
        return args.getParcelable("MAILING_COMMUNICATION_INFO", MailingAddress.class);
    }

    public static Object getMfaData(Bundle dataProvider) {
        return dataProvider.getParcelable("MFA_DATA", MaskedContactInfo.class);
    }

    public static Object getAuthCodeData(Bundle dataProvider) {
        return dataProvider.getParcelable("AUTH_CODE_DATA", TaggedData.class);
    }
}
