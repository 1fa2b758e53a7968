/*
 * Acts as one of three stores, chosen by the constructor's mode. Mode 1 keeps StorageItem
 * listeners in a weak-keyed set and replays its paused, writable or read-only state to each one;
 * the notify and pause methods set a flag and then call every registered item. Mode 2 holds an
 * empty list. Any other mode captures the external storage directory and its mount state, which
 * readCache needs to load fb.bin as UTF-8 text.
 */
package app.storage;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.text.RoomDatabases;

import app.lifecycle.StorageItem;
import app.lifecycle.StorageListener;

import app.collections.CollectionUtils;

public final class ExternalStorageStore implements StorageListener {
    public Object storage;
    public boolean isWritable;
    public boolean isReadable;

    // mode 1: weak set of listeners, mode 2: plain list, any other: external storage directory
    public ExternalStorageStore(int mode) {
        switch (mode) {
            default: {
                this.isWritable = false;
                this.isReadable = false;
                String state = Environment.getExternalStorageState();
                // "mounted" sets both flags. "mounted_ro" sets isReadable and leaves
                // isWritable false. Any other state clears both.
                switch (state) {
                    case "mounted":
                        this.isWritable = this.isReadable = true;
                        break;
                    case "mounted_ro":
                        this.isReadable = true;
                        this.isWritable = false;
                        break;
                    default:
                        this.isWritable = false;
                        this.isReadable = false;
                        break;
                }
                this.storage = Environment.getExternalStorageDirectory();
                break;
            }
            case 1:
                // Weak keys let an item that nothing else references drop out of the set without a
                // call to unregister.
                this.storage = Collections.newSetFromMap(new WeakHashMap());
                break;
            case 2:
                this.storage = new ArrayList();
                this.isWritable = false;
                this.isReadable = false;
                break;
        }
    }

    /**
     * Casts storage to Set, so register, unregister and the notify methods expect a mode 1
     * instance.
     */
    @Override
    public final void register(StorageItem item) {
        ((Set<StorageItem>) storage).add(item);
        // Replays state to the new item, with paused winning over writable and read-only last.
        // Both flags start false in mode 1, so a new item gets onReadOnly until a notify or pause
        // call.
        if (isReadable) {
            item.onPaused();
        } else if (isWritable) {
            item.onWritable();
        } else {
            item.onReadOnly();
        }
    }

    @Override
    public final void unregister(StorageItem item) {
        ((Set<StorageItem>) storage).remove(item);
    }

    public final void notifyWritable() {
        // Leaves isReadable alone, so after pauseAll a newly registered item is still paused even
        // though writable is set.
        isWritable = true;
        for (StorageItem item : ((ArrayList<StorageItem>) CollectionUtils.snapshot((Set) storage))) {
            item.onWritable();
        }
    }

    public final void notifyReadOnly() {
        isWritable = false;
        for (StorageItem item : ((ArrayList<StorageItem>) CollectionUtils.snapshot((Set) storage))) {
            item.onReadOnly();
        }
    }

    public final void pauseAll() {
        isReadable = true;
        for (StorageItem item : ((ArrayList<StorageItem>) CollectionUtils.snapshot((Set) storage))) {
            item.onPaused();
        }
    }

    public final String readCache() throws IOException {
        FileInputStream fis = null;
        String result = null;
        byte[] buffer = new byte[1024];
        // When isReadable is false, this returns null without opening anything.
        if (isReadable) {
            try {
                File f = new File((File) storage, "fb.bin");
                fis = new FileInputStream(f);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until -1. A 2500-byte file takes reads of 1024, 1024
                // and 452, and an empty file yields an empty string.
                int bytesRead = fis.read(buffer, 0, 1024);
                while (bytesRead != -1) {
                    baos.write(buffer, 0, bytesRead);
                    bytesRead = fis.read(buffer, 0, 1024);
                }
                byte[] data = baos.toByteArray();
                result = new String(data, "UTF-8");
            } finally {
                // Runs on success or failure. A missing fb.bin throws FileNotFoundException from
                // the constructor, which leaves fis null when it is passed here.
                RoomDatabases.closeQuietly(ExternalStorageStore.class, fis);
            }
        }
        return result;
    }
}
