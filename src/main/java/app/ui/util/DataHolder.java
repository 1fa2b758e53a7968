package app.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import app.data.DataRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DataHolder {
    /**
     * One static map shared by every instance. The constructor keeps the given list itself, not a
     * copy.
     */
    public static final HashMap CACHE = new HashMap();
    public final List items;
    public final DataRepository repository;
    /** The object a holder made with one value keeps, e.g. the autocomplete watcher. */
    public final Object data;

    public DataHolder(ArrayList items, DataRepository repository) {
        this.items = items;
        this.repository = repository;
        this.data = null;
    }

    public DataHolder(Object data) {
        this.items = null;
        this.repository = null;
        this.data = data;
    }

    /**
     * Shares a tip from the activity this holder keeps: the image at imageUrl is downloaded off the
     * main thread and attached when it loads, with the title as subject and the text as body.
     */
    public void share(String imageUrl, String title, String text) {
        Activity activity = (Activity) data;
        new Thread(() -> {
            Uri uri = AppUtils.INSTANCE.downloadImageToUri(imageUrl, title);
            activity.runOnUiThread(() -> {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(uri != null ? "image/*" : "text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                if (uri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                activity.startActivity(Intent.createChooser(intent, title));
            });
        }).start();
    }

    /** The same share, as the tip detail screen calls it. */
    public void shareContent(String imageUrl, String title, String text) {
        share(imageUrl, title, text);
    }
}
