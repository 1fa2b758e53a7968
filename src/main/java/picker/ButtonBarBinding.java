package picker;

/**
 * The pick screen's folder bar: holds the folder-list popup that opens under the toolbar.
 */
public final class ButtonBarBinding {
    public final FolderListPresenter presenter;

    public ButtonBarBinding(FolderListPresenter presenter) {
        this.presenter = presenter;
    }
}
