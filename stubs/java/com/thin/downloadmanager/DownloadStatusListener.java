// Stand-in for ThinDownloadManager's listener (not served from Maven Central); its calls come
// on the main thread.
package com.thin.downloadmanager;

public interface DownloadStatusListener {
    /** The download with this id is complete. */
    void onDownloadComplete(int id);

    /** The download failed with an HTTP code (0 when there was no answer) and a message. */
    void onDownloadFailed(int id, int code, String message);

    /** Progress: total and downloaded bytes, and the percent done. */
    void onProgress(int id, long total, long downloaded, int percent);
}
