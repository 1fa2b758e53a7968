/*
 * Loader callbacks that build, on a worker thread, the list of storage folders holding matching
 * files and pass it to the task. onCreateLoader starts a StorageFileLoader, which scans external
 * storage recursively and groups each accepted file under its parent folder's path. It sorts the
 * result and keeps it, so the next start delivers the kept list without scanning again.
 */
package app.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.log.LogEntryDetailed;
import model.FileDirectory;
import task.ProxyTask;

/**
 * The file loader's callbacks for the pick screen: the loader walks the device storage for files
 * whose suffix is one of suffixes (every file when there are none) and groups them by folder; the
 * result goes to the task.
 */
public final class ResourceCompat implements LoaderManager.LoaderCallbacks<List<FileDirectory>> {
    public final Context context;
    public final ProxyTask task;
    public final String[] suffixes;

    public ResourceCompat(Context context, ProxyTask task, String[] suffixes) {
        this.context = context;
        this.task = task;
        this.suffixes = suffixes;
    }

    @Override
    public Loader<List<FileDirectory>> onCreateLoader(int id, Bundle args) {
        // The LoaderManager keeps the loader across restarts, so it gets the application context
        // rather than the caller's.
        return new StorageFileLoader(context.getApplicationContext(), suffixes);
    }

    @Override
    public void onLoadFinished(Loader<List<FileDirectory>> loader, List<FileDirectory> folders) {
        // This list may be the kept result of an earlier scan, not a fresh one.
        task.onResult(folders);
    }

    @Override
    public void onLoaderReset(Loader<List<FileDirectory>> loader) {
    }

    /**
     * Walks the external storage off the main thread. Hidden folders are skipped; folders come in
     * name order and their files newest first.
     */
    public static final class StorageFileLoader extends AsyncTaskLoader<List<FileDirectory>> {
        private final String[] suffixes;
        /**
         * Null until the first loadInBackground finishes; it is then reused for the life of this
         * loader.
         */
        private List<FileDirectory> result;

        public StorageFileLoader(Context context, String[] suffixes) {
            super(context);
            this.suffixes = suffixes;
        }

        @Override
        protected void onStartLoading() {
            // A kept result is never rescanned, so files added later show up only in a new loader.
            if (result != null) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public List<FileDirectory> loadInBackground() {
            // Keyed by absolute folder path, so two folders with the same name but different paths
            // stay separate.
            Map<String, FileDirectory> folders = new LinkedHashMap<>();
            scan(Environment.getExternalStorageDirectory(), folders);
            ArrayList<FileDirectory> list = new ArrayList<>(folders.values());
            // Ignores case, so "Download" sorts before "pictures".
            Collections.sort(list, (a, b) -> a.name.compareToIgnoreCase(b.name));
            for (FileDirectory folder : list) {
                // The cast holds because entryFor is the only thing that adds entries. Comparing b
                // to a puts the latest lastModified first.
                Collections.sort((List<LogEntryDetailed>) folder.files, (a, b) -> Long.compare(b.createdAt, a.createdAt));
            }
            result = list;
            return list;
        }

        private void scan(File dir, Map<String, FileDirectory> folders) {
            // listFiles gives null for unreadable folders, and those are skipped.
            File[] children = dir == null ? null : dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                // A hidden folder is skipped whole, so nothing under it is scanned.
                if (child.getName().startsWith(".")) {
                    continue;
                }
                if (child.isDirectory()) {
                    scan(child, folders);
                } else if (accepts(child.getName())) {
                    FileDirectory folder = folders.get(dir.getAbsolutePath());
                    // Folders are created only when their first accepted file is found, so folders
                    // without one never appear.
                    if (folder == null) {
                        folder = new FileDirectory();
                        folder.name = dir.getName();
                        folder.path = dir.getAbsolutePath();
                        folders.put(folder.path, folder);
                    }
                    folder.files.add(entryFor(child, folder));
                }
            }
        }

        private boolean accepts(String name) {
            if (suffixes == null || suffixes.length == 0) {
                return true;
            }
            // Matches the lowercase suffix exactly, so "pdf" matches "Report.PDF", while ".pdf" or
            // "PDF" matches nothing.
            return Arrays.asList(suffixes).contains(suffixOf(name));
        }

        private static String suffixOf(String name) {
            int dot = name.lastIndexOf('.');
            // "archive.tar.gz" gives "gz", and a name with no dot gives "".
            return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }

        private static LogEntryDetailed entryFor(File file, FileDirectory folder) {
            LogEntryDetailed entry = new LogEntryDetailed();
            // Both time and description are hashes of paths, so the same path always gives the
            // same values.
            entry.time = file.getAbsolutePath().hashCode();
            entry.title = file.getName();
            entry.label = file.getAbsolutePath();
            entry.duration = file.length();
            entry.description = String.valueOf(folder.path.hashCode());
            entry.iconId = folder.name;
            entry.createdAt = file.lastModified();
            // Null when the platform knows no type for the suffix.
            entry.details = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffixOf(file.getName()));
            return entry;
        }
    }
}
