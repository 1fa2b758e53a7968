/*
 * Decides once, at construction, whether data collection is enabled for one app id, and stores the
 * answer in a final field. A value saved in that app id's private preferences file wins; failing
 * that, the manifest meta-data entry under the same key; failing both, the answer stays true.
 */
package app.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.compat.ColorStateHolder;
import app.compat.DeviceStorage;

public final class DataCollectionPreference {
    public final boolean dataCollectionEnabled;

    public DataCollectionPreference(Context context, String appId) {
        Object lock = ColorStateHolder.lock;
        boolean enabled = true;
        Context applicationContext = DeviceStorage.unwrap(context);
        // Mode 0 is Context.MODE_PRIVATE; the file name ends in appId, so each app id keeps its
        // own setting.
        SharedPreferences prefs = applicationContext.getSharedPreferences("com.google.firebase.common.prefs:" + appId, 0);
        if (prefs.contains("firebase_data_collection_default_enabled")) {
            enabled = prefs.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            PackageManager packageManager = applicationContext.getPackageManager();
            if (packageManager != null) {
                try {
                    // Flag 128 is GET_META_DATA, needed for the metaData bundle read below; a
                    // NameNotFoundException is swallowed and the default true stands.
                    ApplicationInfo appinfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 128);
                    if (appinfo != null && appinfo.metaData != null && appinfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
                        enabled = appinfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        this.dataCollectionEnabled = enabled;
    }
}
