// Stand-in for the BetterVideoPlayer library's player callback (library not served); only the
// member the app implements.
package com.halilibo.bvpkotlin;

public interface VideoCallback {
    void onControlsVisibilityChanged(BetterVideoPlayer player, boolean visible);
}
