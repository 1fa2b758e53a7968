package app.media2;

import java.util.ArrayList;

/**
 * Told how a camera capture ended: the captured items, or that no file came back.
 */
public interface MediaResultCallback {
    void onFailure();

    void onResult(ArrayList list);
}
