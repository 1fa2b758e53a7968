/*
 * Callback contract for image loads with two abstract result methods, plus one static main-looper
 * handler shared by all subclasses.
 */
package app.loader;

import android.graphics.Bitmap;
import android.os.Looper;

import app.handler.MainThreadHandler;

public abstract class ImageLoaderCallback {
    public static final MainThreadHandler mainHandler = new MainThreadHandler(Looper.getMainLooper(), 3);
    public abstract void onResult(Object result);

    public abstract void onBitmapLoaded(Bitmap bitmap, CacheLevel level, QueuedTask task);
}
