/*
 * Page change listener whose mode picks the reaction to a page selection. Mode 0 asks a
 * WrapContentViewPager target to lay itself out again. Any other mode calls onPageChanged on a
 * PDFViewerActivity target. The target's type must match the mode, or the cast throws
 * ClassCastException.
 */
package app.ui2;

import android.view.KeyEvent;

import com.pelnelio.scm.application.widget.WrapContentViewPager;
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity;

import androidx.viewpager.widget.ViewPager;

public final class DeferredAction extends ViewPager.SimpleOnPageChangeListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public DeferredAction(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onPageSelected(int position) {
        int mode = this.mode;
        KeyEvent.Callback target = this.target;
        switch (mode) {
            case 0:
                ((WrapContentViewPager) target).requestLayout();
                break;
            default:
                PDFViewerActivity pdfViewerActivity = (PDFViewerActivity) target;
                int page = PDFViewerActivity.defaultPage;
                pdfViewerActivity.onPageChanged();
                break;
        }
    }
}
