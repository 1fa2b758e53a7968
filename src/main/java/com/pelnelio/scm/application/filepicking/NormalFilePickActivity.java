package com.pelnelio.scm.application.filepicking;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.x_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;

import androidx.core.content.ContextCompat;
import e0.i_2;

import j1.e_2;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.listener.ResourceCompat;

import picker.BasePickActivity;
import picker.DoneClickListener;
import picker.FileDivider;
import picker.FilePickAdapter;
import picker.FolderClickListener;
import picker.FolderListPresenter;

import model.FileDirectory;
import app.log.LogEntryDetailed;

import s.l_2;

import app.cache.sync.LabelHelper;

import app.alert.MultiHelper;

import binding.ButtonBarBinding;

import callback.FolderCallback;

import task.ProxyTask;

/**
 * Lists files from the loader and lets the user pick up to maxNumber of them.
 */
public class NormalFilePickActivity extends BasePickActivity {

    public FilePickAdapter fileAdapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public int maxNumber;
    public String[] suffixes;
    public int selectedCount = 0;
    public List fileList;
    public TextView countText;
    public TextView folderText;
    public LinearLayout folderLayout;
    public RelativeLayout pickToolbar;
    public final ArrayList<LogEntryDetailed> selectedFiles = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_activity_file_pick);
        // Defaults to 9 when the extra is absent. suffixes stays null if no "Suffix" extra was
        // sent and is passed to the loader callback as is.
        maxNumber = getIntent().getIntExtra("MaxNumber", 9);
        suffixes = getIntent().getStringArrayExtra("Suffix");

        countText = findViewById(R.id.tv_count);
        // Starts as "0/9" with the default limit.
        countText.setText(selectedCount + "/" + maxNumber);

        recyclerView = findViewById(R.id.rv_file_pick);
        // 1 is RecyclerView's vertical orientation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(layoutManager);
        FileDivider divider = new FileDivider();
        divider.orientation = 1;
        Object attribute = i_2.a;
        divider.drawable = ContextCompat.getDrawable(this, R.drawable.vw_divider_rv_file);
        recyclerView.i(divider);

        fileAdapter = new FilePickAdapter(this, new ArrayList<>());
        // The adapter starts with nothing selected and the same limit shown in the counter.
        fileAdapter.currentNumber = 0;
        fileAdapter.maxNumber = maxNumber;
        recyclerView.setAdapter(fileAdapter);
        fileAdapter.listener = new MultiHelper(this, 6);

        progressBar = findViewById(R.id.pb_file_pick);

        RelativeLayout done = findViewById(R.id.rl_done);
        done.setOnClickListener(new DoneClickListener(this));

        pickToolbar = findViewById(R.id.tb_pick);
        folderLayout = findViewById(R.id.ll_folder);

        // The folder views and folderBinding's presenter are only touched when the folder list is
        // enabled.
        if (folderListEnabled) {
            folderLayout.setVisibility(View.VISIBLE);
            folderLayout.setOnClickListener(new FolderClickListener(this));
            folderText = findViewById(R.id.tv_folder);
            HashSet labels = LabelHelper.labelSet;
            folderText.setText(LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All));
            ButtonBarBinding helper = folderBinding;
            FolderCallback listener = new FolderCallback((Object) this);
            FolderListPresenter mainPresenter = (FolderListPresenter) helper.presenter;
            mainPresenter.folderListener = listener;
        }

        String[] separate = suffixes;
        ProxyTask task1 = new ProxyTask(this, 24);
        ResourceCompat loaderCallback = new ResourceCompat(this, task1, separate);
        j1.a_2 loaderManager = getSupportLoaderManager();
        e_2 objectManager = (e_2) loaderManager;

        // Creates the file loader with id 3, or reuses the existing one, and observes it for this activity.
        j1.d_2 loaderState = objectManager.b;
        // The flag is set while a loader is being created. This rejects re-entrant calls from
        // inside the factory.
        if (loaderState.b) {
            throw new IllegalStateException("Called while creating a loader");
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("initLoader must be called on the main thread");
        }
        l_2 loaders = loaderState.a;
        // An existing entry under id 3 is reused, so the factory below runs only when none is
        // stored.
        j1.b_2 info = (j1.b_2) loaders.d(3, null);
        x_2 lifecycleOwner = objectManager.a;
        if (info == null) {
            j1.b_2 createdInfo;
            try {
                loaderState.b = true;
                k1.b_2 loader = loaderCallback.f();
                if (loader == null) {
                    throw new IllegalArgumentException("Object returned from onCreateLoader must not be null");
                }
                // A non-static inner class would keep a reference to its enclosing instance alive
                // as long as the loader.
                if (loader.getClass().isMemberClass() && !Modifier.isStatic(loader.getClass().getModifiers())) {
                    throw new IllegalArgumentException(
                            "Object returned from onCreateLoader must not be a non-static inner member class: "
                                    + loader);
                }
                createdInfo = new j1.b_2(loader);
                loaders.g(3, createdInfo);
            } finally {
                // Cleared in finally so a throwing factory does not block every later call.
                loaderState.b = false;
            }
            info = createdInfo;
        }
        k1.d_2 infoLoader = info.n;
        j1.c_2 observer = new j1.c_2(infoLoader, loaderCallback);
        info.e(lifecycleOwner, observer);
        // The new observer is attached before the previous one is removed. Owner and observer are
        // then recorded so the next call can detach this one.
        j1.c_2 previousObserver = info.p;
        if (previousObserver != null) {
            info.i(previousObserver);
        }
        info.o = lifecycleOwner;
        info.p = observer;
    }

    /**
     * Flattens every folder's files into one list and hides the progress bar, even when the list
     * is empty.
     */
    public final void populateFileList(List folders) {
        progressBar.setVisibility(View.GONE);
        ArrayList results = new ArrayList();
        for (FileDirectory rootFolder : (List<FileDirectory>) folders) {
            results.addAll(rootFolder.files);
        }
        for (LogEntryDetailed Result : selectedFiles) {
            // indexOf matches by equals, so earlier selections are re-marked on fresh objects.
            // Selections not found stay in selectedFiles but are not shown.
            int index = results.indexOf(Result);
            if (index != -1) {
                ((LogEntryDetailed) results.get(index)).isRead = true;
            }
        }
        FilePickAdapter adapter = fileAdapter;
        ArrayList files = adapter.files;
        // The adapter's own list is refilled in place rather than replaced.
        files.clear();
        files.addAll(results);
        adapter.notifyDataSetChanged();
    }
}
