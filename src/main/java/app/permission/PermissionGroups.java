/*
 * Builds fixed lists of permission names once, in the static initializer, for location, storage
 * and notifications, and publishes them as static fields. STORAGE holds the same list object as
 * storagePermissions, so a change made through either name shows through the other.
 */
package app.permission;

import com.google.android.gms.internal.measurement.k3_2;

import java.util.ArrayList;

/**
 * Abstract with only static members, so it acts as a holder and cannot be instantiated directly.
 */
public abstract class PermissionGroups {

    public static final ArrayList<String> locationPermissions;
    public static final ArrayList<String> storagePermissions;
    public static final ArrayList<String> notificationPermissions;

    /** The storage group under the name the message screens ask for it by. */
    public static ArrayList<String> STORAGE;

    static {
        locationPermissions = k3_2.m(new String[]{
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        });

        storagePermissions = k3_2.m(new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        });

        // The media permission list is built but not kept.
        k3_2.m(new String[]{
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO
        });

        notificationPermissions = k3_2.m(new String[]{
                android.Manifest.permission.POST_NOTIFICATIONS
        });

        // Must run after storagePermissions is assigned; placed earlier, it would copy null.
        STORAGE = storagePermissions;
    }
}
