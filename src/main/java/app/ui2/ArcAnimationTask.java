/*
 * Runnable with two behaviors, selected by mode. Mode 0 animates an SCMArcView. Each run raises
 * currentProgress and secondaryProgress by at most one toward primaryTarget and secondaryTarget,
 * redraws the view, and reposts itself on the view's handler after animationDelayMs. It stops once
 * both values have reached their targets. Any other mode sets a Pair of the two targets into
 * progressData of the DownloadManager2 reached through the binding's delegate.
 */
package app.ui2;

import app.download.DownloadService;
import app.download.DownloadManager2;
import app.layout.WeatherOptionsBinding;

import com.pelnelio.scm.application.widget.SCMArcView;

import kotlin.Pair;

public final class ArcAnimationTask implements Runnable {
    /**
     * Also fixes the expected type of target: SCMArcView for 0, and WeatherOptionsBinding
     * otherwise. A mismatch throws ClassCastException in run.
     */
    public final int mode;
    public final Object target;
    public final int primaryTarget;
    public final int secondaryTarget;

    public ArcAnimationTask(Object target, int primaryTarget, int secondaryTarget, int mode) {
        this.mode = mode;
        this.target = target;
        this.primaryTarget = primaryTarget;
        this.secondaryTarget = secondaryTarget;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                int primary = this.primaryTarget;
                SCMArcView arcView = (SCMArcView) this.target;
                int progress = arcView.currentProgress;
                // Example: targets 3 and 5, starting from 0 and 0, take five stepping runs and
                // stop on the sixth. After the third step only secondaryProgress keeps moving.
                if (progress >= primary && arcView.secondaryProgress >= this.secondaryTarget) {
                    // Removes this task's pending callback, which ends the loop.
                    // Progress never decreases, so targets below the current value stop at once.
                    arcView.handler.removeCallbacks(this);
                    return;
                } else {
                    // Step both progress values towards their targets, one unit per frame
                    if (progress < primary) {
                        arcView.currentProgress = progress + 1;
                    }
                    int secondary = arcView.secondaryProgress;
                    int secondaryGoal = this.secondaryTarget;
                    if (secondary < secondaryGoal) {
                        arcView.secondaryProgress = secondary + 1;
                    }
                    // Redraw is requested with the new values before the next step is queued.
                    arcView.invalidate();
                    // Reposting this same instance is what lets removeCallbacks(this) above find
                    // and remove it.
                    arcView.handler.postDelayed(this, arcView.animationDelayMs);
                    return;
                }
            default:
                // Both targets are boxed into one Pair, primary first, then secondary.
                WeatherOptionsBinding binding = (WeatherOptionsBinding) this.target;
                ((DownloadManager2) ((DownloadService) binding.delegate)).progressData.setValue(new Pair(Integer.valueOf(this.primaryTarget), Integer.valueOf(this.secondaryTarget)));
                return;
        }
    }
}
