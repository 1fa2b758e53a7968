package picker;

import app.log.LogEntryDetailed;

/**
 * Told when a file row is selected or cleared.
 */
public interface SelectStateListener {
    void onSelectStateChanged(boolean selected, LogEntryDetailed file);
}
