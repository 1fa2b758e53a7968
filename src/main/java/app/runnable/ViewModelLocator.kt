package app.runnable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Finds the view model of a class for an activity or fragment, making it on first use.
 */
class ViewModelLocator(owner: ViewModelStoreOwner) {

    private val provider = ViewModelProvider(owner)

    operator fun <T : ViewModel> get(modelClass: Class<T>): T = provider.get(modelClass)

    fun <T : ViewModel> obtain(modelClass: Class<T>): T = provider.get(modelClass)
}
