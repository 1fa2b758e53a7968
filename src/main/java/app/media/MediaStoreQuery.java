/*
 * ContentLoader built from a Context, with a static projection of six media columns: id, title,
 * data, size, date added and MIME type.
 */
package app.media;

import android.content.Context;

import app.loader.ContentLoader;

public final class MediaStoreQuery extends ContentLoader {

    public static final String[] PROJECTION = new String[]{
            "_id",
            "title",
            "_data",
            "_size",
            "date_added",
            "mime_type",
    };

    public MediaStoreQuery(Context context) {
        super(context);
    }
}
