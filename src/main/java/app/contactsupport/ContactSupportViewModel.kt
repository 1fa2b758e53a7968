/*
 * Turns FAQ request results from the BaseViewModel callback into observable data. onResult routes
 * each success by its tag: GET_FAQ fills faqs, GET_FAQ_MODULES fills the module list, and any
 * failure becomes ErrorDetails on the inherited liveData.
 */
package app.contactsupport

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import com.pelnelio.scm.module.contact_support.model.FaqData
import app.faq.FaqModule
import app.core.base.LazyProvider
import app.faq3.FaqSource

class ContactSupportViewModel : BaseViewModel() {
    val repository = LazyProvider { FaqSource(this) }

    fun getFaqs(): MutableLiveData<ArrayList<FaqData>> = faqs

    @get:JvmName("faqsValue")
    val faqs = MutableLiveData<ArrayList<FaqData>>()

    private val faqModules = MutableLiveData<ArrayList<FaqModule>>()
    /**
     * Same LiveData instance as faqModules, so observers of this name see every value set there.
     */
    val faqModulesView = faqModules

    override fun onResult(id: String?, response: ApiResponse) {
        when (response) {
            is SuccessResult -> {
                if (id == "GET_FAQ") {
                    faqs.setValue(response.data as ArrayList<FaqData>)
                } else if (id == "GET_FAQ_MODULES") {
                    // Module data that is not an ArrayList is dropped, leaving the previous value
                    // in place.
                    if (response.data is ArrayList<*>) {
                        faqModules.setValue(response.data as ArrayList<FaqModule>)
                    }
                }
            }

            is ErrorResult -> {
                liveData.setValue(ErrorDetails(id, message = response.errMessage, statusCode = response.errorCode, apiErrorMessage = response.apiErrorMessage))
            }
        }
    }
}
