// Stand-in for ThinDownloadManager's retry policy (not served from Maven Central): how long to
// wait for the server and how many times to try again.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int timeoutMillis = 5000;
    final int retries = 1;
}
