package picker;

import android.view.View;

import com.pelnelio.scm.application.filepicking.NormalFilePickActivity;

/**
 * The folder bar's click: opens or closes the folder list under the pick toolbar.
 */
public final class FolderClickListener implements View.OnClickListener {
    public final NormalFilePickActivity activity;

    public FolderClickListener(NormalFilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.folderBinding.presenter.toggle(activity.pickToolbar);
    }
}
