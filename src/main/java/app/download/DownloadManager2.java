package app.download;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.base.ErrorDetails;

/**
 * State of a file download for the screen that observes it: a failed download posts its
 * ErrorDetails to errorState.
 */
public class DownloadManager2 extends ViewModel {
    public final MutableLiveData<ErrorDetails> errorState = new MutableLiveData<>();
}
