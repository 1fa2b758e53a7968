/*
 * Response handler whose onResult ignores every tag and response.
 */
package responses;

import api.client.BaseViewModel;
import api.model.ApiResponse;

public final class EmptyResponseHandler extends BaseViewModel {
    @Override
    public final void onResult(String tag, ApiResponse response) {
    }
}
