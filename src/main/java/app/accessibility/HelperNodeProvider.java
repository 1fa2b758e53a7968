/*
 * Answers accessibility queries and actions for virtual child views by forwarding them to an
 * ExploreHost, which holds the host view, the focus ids and the event sending. Focus ids use
 * Integer.MIN_VALUE to mean none. Action and focus codes are the AccessibilityNodeInfo constants.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.WeakHashMap;

import app.nodeinfo.NodeInfoWrapper;
import app.result.contract.NodeProvider;
import app.view.ViewActions;
import app.view.ViewSupport;

public final class HelperNodeProvider extends NodeProvider {
    public final ExploreHost host;

    public HelperNodeProvider(ExploreHost exploreHost) {
        this.host = exploreHost;
    }

    @Override
    public final NodeInfoWrapper createNodeInfo(int i) {
        // Returns a fresh copy from AccessibilityNodeInfo.obtain, so a caller that recycles or
        // changes it does not touch the host's own node.
        return new NodeInfoWrapper(AccessibilityNodeInfo.obtain(this.host.obtainNodeInfo(i).info));
    }

    @Override
    public final NodeInfoWrapper findFocus(int i) {
        ExploreHost exploreHost = this.host;
        // 2 is FOCUS_ACCESSIBILITY; any other focus type, such as FOCUS_INPUT (1), is answered
        // with the keyboard-focused id.
        if (i == 2) {
            i = exploreHost.accessibilityFocusedId;
        } else {
            i = exploreHost.keyboardFocusedId;
        }
        // MIN_VALUE means nothing holds that kind of focus, so no node is built.
        if (i == Integer.MIN_VALUE) {
            return null;
        }
        return createNodeInfo(i);
    }

    @Override
    public final boolean performAction(int i, int i2, Bundle bundle) {
        ExploreHost exploreHost = this.host;
        View view = exploreHost.hostView;
        // -1 is the host view itself, so its actions go to the real view instead of the
        // virtual-view handling below.
        if (i == -1) {
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            return ViewActions.performAccessibilityAction(view, i2, bundle);
        }
        // 1 is ACTION_FOCUS (handled at the end), 2 is ACTION_CLEAR_FOCUS, 64 is
        // ACTION_ACCESSIBILITY_FOCUS and 128 is ACTION_CLEAR_ACCESSIBILITY_FOCUS; other codes go
        // to performVirtualAction.
        if (i2 != 1) {
            if (i2 == 2) {
                return exploreHost.clearKeyboardFocus(i);
            }
            if (i2 == 64) {
                AccessibilityManager accessibilityManager = exploreHost.accessibilityManager;
                // Accessibility focus is granted only while touch exploration is on; otherwise the
                // action fails.
                if (!accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
                    return false;
                }
                int i3 = exploreHost.accessibilityFocusedId;
                if (i3 == i) {
                    return false;
                }
                // The old holder is cleared first and gets 65536
                // (TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED), then the new id gets 32768
                // (TYPE_VIEW_ACCESSIBILITY_FOCUSED), so services see focus leave before it
                // arrives; the view is invalidated after each change so it redraws.
                if (i3 != Integer.MIN_VALUE) {
                    exploreHost.accessibilityFocusedId = Integer.MIN_VALUE;
                    exploreHost.hostView.invalidate();
                    exploreHost.sendEventForVirtualView(i3, 65536);
                }
                exploreHost.accessibilityFocusedId = i;
                view.invalidate();
                exploreHost.sendEventForVirtualView(i, 32768);
                return true;
            }
            if (i2 != 128) {
                return exploreHost.performVirtualAction(i, i2, bundle);
            }
            // Clearing works only for the id that holds accessibility focus; with focus on 3, a
            // clear for 5 returns false and 3 stays focused.
            if (exploreHost.accessibilityFocusedId != i) {
                return false;
            }
            exploreHost.accessibilityFocusedId = Integer.MIN_VALUE;
            view.invalidate();
            exploreHost.sendEventForVirtualView(i, 65536);
            return true;
        }
        return exploreHost.requestKeyboardFocus(i);
    }
}
