package picker;

import model.FileDirectory;

/**
 * Told which folder the user chose in the folder list.
 */
public interface FolderSelectListener {
    void onFolderSelected(FileDirectory folder);
}
