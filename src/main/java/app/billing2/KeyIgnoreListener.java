package app.billing2;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class KeyIgnoreListener implements DialogInterface.OnKeyListener {
    // Leaves every key event to the default handling.
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return false;
    }
}
