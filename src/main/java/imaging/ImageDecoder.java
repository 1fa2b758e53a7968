/*
 * Contract for a decoder that reads an image's size from a Uri, decodes rectangular regions to
 * bitmaps, reports whether it is ready and frees its resources.
 */
package imaging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

public interface ImageDecoder {
    Bitmap decodeRegion(int i, Rect rect);

    boolean isReady();

    /**
     * Can fail with NameNotFoundException or IOException, which callers must handle.
     */
    Point readSize(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    void release();
}
