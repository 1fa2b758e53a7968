/*
 * Downloads the resource at url into the file at path and reports back through the Handler held in
 * target.callbackExecutor. The mode field picks the role: 0 runs the blocking transfer, and any
 * other value runs the completion step. While copying, mode 0 posts ArcAnimationTask progress
 * updates. On success it posts a new instance with mode 1, so onDownloadComplete runs on the
 * handler's thread. On a malformed URL or an I/O failure it posts a DispatchRunnable carrying the
 * exception instead.
 */
package app.download;

import android.os.Handler;

import app.media.task.DispatchRunnable;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import app.ui2.ArcAnimationTask;

import app.layout.WeatherOptionsBinding;

import app.download.DownloadManager2;

public final class FileDownloadTask implements Runnable {
    public final int mode;
    public final WeatherOptionsBinding target;
    public final String path;
    public final String url;

    public FileDownloadTask(WeatherOptionsBinding target, String path, String url, int mode) {
        this.mode = mode;
        this.target = target;
        this.path = path;
        this.url = url;
    }

    @Override
    public final void run() {
        String path = this.path;
        String url = this.url;
        WeatherOptionsBinding target = this.target;
        switch (this.mode) {
            case 0:
                FileOutputStream output = null;
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    File file = new File(path);
                    output = new FileOutputStream(file);
                    URL fileUrl = new URL(url);
                    connection = (HttpURLConnection) fileUrl.openConnection();
                    // This is -1 when the server sends no length; it is only forwarded to
                    // ArcAnimationTask and does not bound the loop.
                    int lenghtOfFile = connection.getContentLength();
                    byte[] data = new byte[1024];
                    // total counts bytes since the last report and gets reset; progress counts
                    // every byte copied and never resets.
                    int total = 0;
                    int progress = 0;
                    input = new BufferedInputStream(connection.getInputStream());
                    while (true) {
                        int count = input.read(data);
                        if (count <= 0) {
                            break;
                        }
                        output.write(data, 0, count);
                        progress = progress + count;
                        total = total + count;
                        // The delegate is re-read for every chunk; while it is null no report is
                        // made and total keeps growing.
                        DownloadService targetInfo2 = (DownloadService) target.delegate;
                        // Report progress about every 150 KB
                        if (targetInfo2 != null && total > 153600) {
                            // Example: if every read fills the 1024-byte buffer, 150 reads reach
                            // exactly 153,600 bytes, which is not greater, so the first report
                            // follows read 151 at 154,624 bytes.
                            Handler handler = (Handler) target.callbackExecutor;
                            if (handler != null) {
                                ArcAnimationTask runnable = new ArcAnimationTask(target, progress, lenghtOfFile, 1);
                                handler.post(runnable);
                            }
                            // The counter restarts even when no handler was found, so a skipped
                            // report is not retried on the next chunk.
                            total = 0;
                        }
                    }
                    connection.disconnect();
                    output.close();
                    // Without a handler the method returns quietly, and the delegate is never told
                    // of completion.
                    Handler handler2 = (Handler) target.callbackExecutor;
                    if (handler2 == null) {
                        return;
                    }
                    // Reposting with mode 1 moves the onDownloadComplete call onto the handler's
                    // thread.
                    FileDownloadTask runnable2 = new FileDownloadTask(target, path, url, 1);
                    handler2.post(runnable2);
                    return;
                } catch (MalformedURLException ue) {
                    Handler handler3 = (Handler) target.callbackExecutor;
                    if (handler3 != null) {
                        DispatchRunnable runnable3 = new DispatchRunnable(15, target, ue);
                        handler3.post(runnable3);
                    }
                } catch (IOException ie) {
                    Handler handler4 = (Handler) target.callbackExecutor;
                    if (handler4 != null) {
                        DispatchRunnable runnable4 = new DispatchRunnable(15, target, ie);
                        handler4.post(runnable4);
                    }
                } finally {
                    // Runs on every exit path; the input stream is closed only here.
                    closeQuietly(input);
                    closeQuietly(output);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
            // Requires target.delegate to be a non-null DownloadManager2, or the cast or the call
            // fails.
            default:
                ((DownloadManager2) (DownloadService) target.delegate).onDownloadComplete(path, url);
                return;
        }
    }

    /**
     * Swallows close failures so cleanup in finally cannot throw out of run.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
