package app.download;

/**
 * The receiver of a file download: told once the file at path has been written from url.
 */
public interface DownloadService {
    void onDownloadComplete(String path, String url);
}
