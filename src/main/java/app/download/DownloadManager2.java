package app.download;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.base.ErrorDetails;

import kotlin.Pair;

/**
 * Holds the state of a file download: the bytes written against the full length while it runs,
 * then the path of the finished file, or the failure in errorState.
 */
public class DownloadManager2 extends ViewModel implements DownloadService {
    public final MutableLiveData<Pair<Integer, Integer>> progressData = new MutableLiveData<>();
    public final MutableLiveData<String> downloadedFile = new MutableLiveData<>();
    public final MutableLiveData<ErrorDetails> errorState = new MutableLiveData<>();

    @Override
    public void onDownloadComplete(String path, String url) {
        downloadedFile.setValue(path);
    }
}
