/*
 * Static forwarders to newer platform APIs: WindowInsets.Builder inset setters, CoordinatorLayout
 * attribute saving and executor-based service binding.
 */
package ui.monthyear;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.intellismart.mgvcl.R;

import java.util.concurrent.Executor;

public abstract class LayoutCompat {

    /**
     * Each setter changes the builder in place; the insets only appear in a WindowInsets once
     * build() is called.
     */
    public static void setMandatoryGestures(WindowInsets.Builder builder, Insets gestures) {
        builder.setMandatorySystemGestureInsets(gestures);
    }

    public static void setSystemGestures(WindowInsets.Builder builder, Insets gestures) {
        builder.setSystemGestureInsets(gestures);
    }

    public static void setTappableElements(WindowInsets.Builder builder, Insets elements) {
        builder.setTappableElementInsets(elements);
    }

    public static void saveStyleable(
            CoordinatorLayout layout, Context context, int[] viewIds, AttributeSet attrs,
            TypedArray attributes) {
        // Saves the styled attributes for view inspection, with coordinatorLayoutStyle as the
        // default style attribute and no default style resource.
        layout.saveAttributeDataForStyleable(
                context, viewIds, attrs, attributes,
                R.attr.coordinatorLayoutStyle, 0);
    }

    public static boolean bindServiceCompat(
            int flags, Context context, Intent intent, ServiceConnection connection, Executor executor) {
        // The arguments are reordered to the platform's order of intent, flags, executor and
        // connection. Connection callbacks run on the executor, and true means the bind request
        // was accepted.
        return context.bindService(intent, flags, executor, connection);
    }

    public static void setSystemWindows(WindowInsets.Builder builder, Insets windows) {
        builder.setSystemWindowInsets(windows);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
