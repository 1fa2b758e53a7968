package task;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.filepicking.NormalFilePickActivity;

import java.util.ArrayList;
import java.util.List;

import app.cache.sync.LabelHelper;
import model.FileDirectory;

/**
 * Receives the folders that a loader found; kind selects the screen they go to. Kind 24: the file
 * pick screen, which keeps them, offers them in its folder list (after an "all folders" row) and
 * shows their files.
 */
public final class ProxyTask {
    public final Object host;
    public final int kind;

    public ProxyTask(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    public void onResult(List<FileDirectory> folders) {
        switch (kind) {
            case 24:
            default: {
                NormalFilePickActivity activity = (NormalFilePickActivity) host;
                if (activity.folderListEnabled) {
                    ArrayList<FileDirectory> rows = new ArrayList<>();
                    FileDirectory all = new FileDirectory();
                    all.name = LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All);
                    all.path = "";
                    for (FileDirectory folder : folders) {
                        all.files.addAll(folder.files);
                    }
                    rows.add(all);
                    rows.addAll(folders);
                    activity.folderBinding.presenter.fillData(rows);
                }
                activity.fileList = folders;
                activity.populateFileList(folders);
                break;
            }
        }
    }
}
