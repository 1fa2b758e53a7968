package pinning;

import api.model.ApiResponse;

/**
 * Receives the outcome of one request, under the tag it was sent with.
 */
public interface ResultCallback {
    void onResult(String tag, ApiResponse response);
}
