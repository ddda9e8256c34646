// Stand-in for the download library ThinDownloadManager (not served from Maven Central):
// downloads each request over HTTP into its destination file on a worker thread and reports on
// the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each add() runs its request on a daemon worker from a fixed pool, tries again only after an
 * IOException (at most retries more times), and posts progress, completion or failure to the main
 * looper. Unlike ThinDownloadManager, it has no cancel, cancelAll or release, so a download that
 * has started cannot be stopped.
 */
public class ThinDownloadManager {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private final ExecutorService workers;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public ThinDownloadManager(int threads) {
        workers = Executors.newFixedThreadPool(Math.max(1, threads), new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "download");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** Starts the download and returns its id. */
    public int add(final DownloadRequest request) {
        final int id = nextId.getAndIncrement();
        workers.execute(new Runnable() {
            public void run() {
                IOException last = null;
                int code = 0;
                for (int attempt = 0; attempt <= request.retryPolicy.retries; attempt++) {
                    try {
                        code = download(id, request);
                        if (code == HttpURLConnection.HTTP_OK) {
                            mainThread.post(new Runnable() {
                                public void run() {
                                    request.listener.onDownloadComplete(id);
                                }
                            });
                            return;
                        }
                        break;
                    } catch (IOException e) {
                        last = e;
                    }
                }
                final int failedCode = code;
                final String message = last != null ? String.valueOf(last.getMessage()) : "HTTP " + code;
                mainThread.post(new Runnable() {
                    public void run() {
                        request.listener.onDownloadFailed(id, failedCode, message);
                    }
                });
            }
        });
        return id;
    }

    /** Writes to a partial file that takes the destination's name only when the body is whole. */
    private int download(final int id, final DownloadRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.source.toString()).openConnection();
        connection.setConnectTimeout(request.retryPolicy.timeoutMillis);
        connection.setReadTimeout(request.retryPolicy.timeoutMillis);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            return code;
        }
        final long total = connection.getContentLengthLong();
        File destination = new File(request.destination.getPath());
        File partial = new File(destination.getPath() + ".part");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                final long downloaded = done;
                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    mainThread.post(new Runnable() {
                        public void run() {
                            request.listener.onProgress(id, total, downloaded, percent);
                        }
                    });
                }
            }
        } catch (IOException e) {
            partial.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        if (!partial.renameTo(destination)) {
            throw new IOException("cannot write " + destination);
        }
        return code;
    }
}
