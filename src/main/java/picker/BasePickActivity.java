package picker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the file-pick screens: reads whether the caller asked for the folder list
 * ("isNeedFolderList") and, if so, builds the folder bar with its folder-list popup.
 */
public abstract class BasePickActivity extends AppCompatActivity {
    public boolean folderListEnabled;
    public ButtonBarBinding folderBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folderListEnabled = getIntent().getBooleanExtra("isNeedFolderList", false);
        if (folderListEnabled) {
            folderBinding = new ButtonBarBinding(new FolderListPresenter(this));
        }
    }
}
