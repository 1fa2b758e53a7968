/*
 * A BaseViewModel whose onResult ignores every result it receives.
 */
package api.response;

import api.client.BaseViewModel;

import api.model.ApiResponse;

public final class ResponseHandler extends BaseViewModel {
    @Override
    public final void onResult(String name, ApiResponse response) {
    }
}
