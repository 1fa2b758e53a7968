/*
 * Produces a component on request in one of two modes chosen by type. Type 0 returns a
 * LibraryVersion under the fixed name, whose value is read from the app or device through the
 * Context that chartCompareViews supplies. The descriptor's kind picks which value is read. Any
 * other type calls the wrapped LazyComponent's factory inside a system trace section named after
 * the component.
 */
package app.version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;

import app.listener.ChartCompareViews;

import app.lazy.ComponentFactory;

import app.lazy.LazyComponent;

import descriptor.TargetDescriptor;

public final class TracedComponent implements ComponentFactory {

    public final int type;
    public final String name;
    public final Object payload;

    public TracedComponent(String name, int type, Object obj) {
        this.name = name;
        this.payload = obj;
        this.type = type;
    }

    @Override
    public final Object create(ChartCompareViews chartCompareViews) {
        int kind = this.type;
        // Starts empty, so a lookup that finds nothing still yields a non-null version, since
        // LibraryVersion rejects null.
        String value = "";
        String componentName = this.name;
        Object obj = this.payload;
        switch (kind) {
            case 0:
                TargetDescriptor targetDescriptor = (TargetDescriptor) obj;
                Context context = (Context) chartCompareViews.get(Context.class);
                switch (targetDescriptor.kind) {
                    // Kind 19 reports targetSdkVersion as text, for example 34 becomes "34"; a
                    // null ApplicationInfo leaves the value empty.
                    case 19:
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.targetSdkVersion);
                            break;
                        }
                        break;
                    // Kind 20 does the same with minSdkVersion.
                    case 20:
                        ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                        if (applicationInfo2 != null) {
                            value = String.valueOf(applicationInfo2.minSdkVersion);
                        }
                        break;
                    case 21:
                        // Features are checked in a fixed order, so a device reporting both
                        // television and watch is reported as tv. A phone matches none of them and
                        // keeps the empty value.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        }
                        break;
                    default:
                        // Every other kind looks up the installer package and passes it through
                        // FirebaseCommonRegistrar.a. An app with no recorded installer, such as
                        // one installed over adb, gets null here and keeps the empty value.
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.a(installerPackageName);
                        }
                        break;
                }
                return new LibraryVersion(componentName, value);
            default:
                LazyComponent lazyComponent = (LazyComponent) obj;
                try {
                    // The finally block ends the section even when the factory throws, keeping
                    // begin and end paired on this thread as Trace requires.
                    Trace.beginSection(componentName);
                    return lazyComponent.factory.create(chartCompareViews);
                } finally {
                    Trace.endSection();
                }
        }
    }
}
