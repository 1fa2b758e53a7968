// Stand-in for com.halilibo.bvpkotlin.BetterVideoPlayer (BetterVideoPlayer library, not served):
// a plain view holding what the app hands it, with only the members the app calls. It plays nothing.
package com.halilibo.bvpkotlin;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BetterVideoPlayer extends FrameLayout {
    private VideoCallback callback;
    private boolean autoPlay;
    private Uri source;
    private boolean playing;
    private boolean controlsShown = true;

    public BetterVideoPlayer(Context context) {
        super(context);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSource(Uri source) {
        this.source = source;
        playing = autoPlay;
    }

    public void pause() {
        playing = false;
    }

    public void hideControls() {
        if (controlsShown) {
            controlsShown = false;
            if (callback != null) {
                callback.onControlsVisibilityChanged(this, false);
            }
        }
    }
}
