/*
 * Checks in a new thread whether an address answers a HEAD request with a status below 400, within
 * five-second connect and read timeouts, then reports the result on the main thread. The check
 * starts in the constructor, so building the object is what runs it.
 */
package com.obdera.classroom.cdelplayer.util;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks, off the main thread, that a play address answers; then calls onSuccess or onFailure on
 * the main thread. Made to start at once: new UrlChecker(url) { ... }.
 */
public abstract class UrlChecker {

    public UrlChecker(final String url) {
        // Bound to the main looper, so the callbacks run on the main thread whatever thread built
        // the checker.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                boolean ok;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("HEAD");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // For example 200 or 302 counts as answering, while 404 or 500 counts as
                    // failing.
                    ok = connection.getResponseCode() < 400;
                    connection.disconnect();
                } catch (Exception e) {
                    // A bad address, a timeout or no network all land here and count as failure.
                    ok = false;
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean answered = ok;
                main.post(new Runnable() {
                    public void run() {
                        if (answered) {
                            onSuccess();
                        } else {
                            onFailure();
                        }
                    }
                });
            }
        }.start();
    }

    protected abstract void onSuccess();

    protected abstract void onFailure();
}
