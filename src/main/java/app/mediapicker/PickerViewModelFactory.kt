/*
 * Lets ViewModelProvider construct PickerViewModel with the Application argument; a request for
 * any other ViewModel class throws IllegalArgumentException.
 */
package app.mediapicker

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PickerViewModelFactory(val application: Application) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PickerViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PickerViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
