package callback;

import android.text.TextUtils;

import com.pelnelio.scm.application.filepicking.NormalFilePickActivity;

import java.util.ArrayList;
import java.util.List;

import model.FileDirectory;
import picker.FolderSelectListener;

/**
 * The folder chosen in the pick screen's folder list: closes the list, names the folder in the
 * folder bar and shows its files (every folder's for the first row, whose path is empty).
 */
public final class FolderCallback implements FolderSelectListener {
    public final Object host;

    public FolderCallback(Object host) {
        this.host = host;
    }

    @Override
    public void onFolderSelected(FileDirectory folder) {
        NormalFilePickActivity activity = (NormalFilePickActivity) host;
        activity.folderBinding.presenter.toggle(activity.pickToolbar);
        activity.folderText.setText(folder.name);
        List all = activity.fileList;
        if (all == null) {
            return;
        }
        if (TextUtils.isEmpty(folder.path)) {
            activity.populateFileList(all);
            return;
        }
        List shown = new ArrayList();
        for (Object item : all) {
            if (folder.path.equals(((FileDirectory) item).path)) {
                shown.add(item);
            }
        }
        activity.populateFileList(shown);
    }
}
