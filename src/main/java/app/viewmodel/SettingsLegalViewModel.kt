/*
 * Receives the outcome of the settings fetch and save requests and routes each result by its tag
 * into one of two LiveData fields, or into the base class's error LiveData on failure.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.core.base.LazyProvider
import app.payment2.ProviderFactory
import app.account2.SavedLists

class SettingsLegalViewModel : BaseViewModel() {
    val dispatcher = LazyProvider(ProviderFactory(this, 5))

    val settingsData = MutableLiveData<SavedLists>()
    val saveResult = MutableLiveData<String>()

    override fun onResult(tag: String, response: ApiResponse) {
        when (response) {
            is SuccessResult -> {
                // Unknown tags are ignored. The casts throw if a tag's data has a different type.
                when (tag) {
                    "GET_SETTINGS_TAG" -> settingsData.value = response.data as SavedLists
                    "SAVE_SETTINGS_TAG" -> saveResult.value = response.data as String
                }
            }
            is ErrorResult -> {
                liveData.value = ErrorDetails(
                    tag,
                    response.errMessage,
                    response.errorCode
                )
            }
        }
    }
}
