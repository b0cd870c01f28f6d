// Stand-in for the Volley HTTP library fork: creates a started request queue and holds the
// User-Agent the app's requests and downloads send.
package com.android.volley.toolbox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;

public class Volley {

    /** "package/versionCode" once a queue has been made, "volley/0" before. */
    public static String UserAgent = "volley/0";

    public static RequestQueue newRequestQueue(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            UserAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the default agent
        }
        RequestQueue queue = new RequestQueue();
        queue.start();
        return queue;
    }
}
