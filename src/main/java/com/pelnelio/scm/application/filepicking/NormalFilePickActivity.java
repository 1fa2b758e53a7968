/*
 * Shows a vertical list of files the user can pick from. onCreate reads the pick limit and suffix
 * filter from the intent, sets up the adapter and optional folder chooser, and starts a loader
 * with those suffixes. populateFileList takes the loaded folders, flattens their files into one
 * list, re-marks entries already in selectedFiles and swaps them into the adapter.
 */
package com.pelnelio.scm.application.filepicking;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.loader.app.LoaderManager;

import com.pelnelio.intellismart.mgvcl.R;

import androidx.core.content.ContextCompat;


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


import app.cache.sync.LabelHelper;

import app.alert.MultiHelper;

import picker.ButtonBarBinding;

import callback.FolderCallback;

import task.ProxyTask;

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
        // Defaults to 9 when the caller sets no MaxNumber; the same value caps the adapter below.
        maxNumber = getIntent().getIntExtra("MaxNumber", 9);
        // Null when the extra is absent; it is handed to the loader callback unchanged.
        suffixes = getIntent().getStringArrayExtra("Suffix");

        countText = findViewById(R.id.tv_count);
        // Shows, for example, 0/9 before anything is picked.
        countText.setText(selectedCount + "/" + maxNumber);

        recyclerView = findViewById(R.id.rv_file_pick);
        // 1 is LinearLayoutManager.VERTICAL; false keeps the list in normal rather than reversed
        // order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        FileDivider divider = new FileDivider();
        divider.orientation = 1;
        divider.drawable = ContextCompat.getDrawable(this, R.drawable.vw_divider_rv_file);
        recyclerView.addItemDecoration(divider);

        // The adapter starts empty and shows nothing until populateFileList fills its list.
        fileAdapter = new FilePickAdapter(this, new ArrayList<>());
        fileAdapter.currentNumber = 0;
        fileAdapter.maxNumber = maxNumber;
        recyclerView.setAdapter(fileAdapter);
        fileAdapter.listener = new MultiHelper(this, 6);

        progressBar = findViewById(R.id.pb_file_pick);

        RelativeLayout done = findViewById(R.id.rl_done);
        done.setOnClickListener(new DoneClickListener(this));

        pickToolbar = findViewById(R.id.tb_pick);
        folderLayout = findViewById(R.id.ll_folder);

        // folderListEnabled and folderBinding come from BasePickActivity. When the flag is off,
        // folderText stays null and no folder listener is attached.
        if (folderListEnabled) {
            folderLayout.setVisibility(View.VISIBLE);
            folderLayout.setOnClickListener(new FolderClickListener(this));
            folderText = findViewById(R.id.tv_folder);
            HashSet labels = LabelHelper.mlPasswordKeys;
            folderText.setText(LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All));
            ButtonBarBinding helper = folderBinding;
            FolderCallback listener = new FolderCallback((Object) this);
            FolderListPresenter mainPresenter = helper.presenter;
            mainPresenter.folderListener = listener;
        }

        String[] separate = suffixes;
        ProxyTask task1 = new ProxyTask(this, 24);
        ResourceCompat loaderCallback = new ResourceCompat(this, task1, separate);
        // Loader id 3 with no arguments. If a loader with this id already exists, for example
        // after a rotation, LoaderManager reuses it and redelivers its last result instead of
        // loading again.
        LoaderManager.getInstance(this).initLoader(3, null, loaderCallback);
    }

    /**
     * The progress bar is hidden first, and files keep folder order: folders of 3 and 2 files give
     * 5 rows, with the first folder's files on top.
     */
    public final void populateFileList(List folders) {
        progressBar.setVisibility(View.GONE);
        ArrayList results = new ArrayList();
        for (FileDirectory rootFolder : (List<FileDirectory>) folders) {
            results.addAll(rootFolder.files);
        }
        // indexOf matches by LogEntryDetailed equality and marks only the first equal entry; with
        // selectedFiles empty, nothing is marked.
        for (LogEntryDetailed Result : selectedFiles) {
            int index = results.indexOf(Result);
            if (index != -1) {
                ((LogEntryDetailed) results.get(index)).isRead = true;
            }
        }
        // The adapter's own list is cleared and refilled rather than replaced, then every row is
        // rebound, since no finer change notification is sent.
        FilePickAdapter adapter = fileAdapter;
        ArrayList files = adapter.files;
        files.clear();
        files.addAll(results);
        adapter.notifyDataSetChanged();
    }
}
