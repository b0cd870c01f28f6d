/*
 * Builds one padded TextView in code and fills it from a string resource with four values: maker
 * and model, Android release, screen size in pixels, and the app's version name.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.obdera.accmobile.R;

/** This device as the app sees it: model, system, screen and app version (for support requests). */
public class DeviceInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setId(R.id.device_info_text);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        info.setPadding(pad, pad, pad, pad);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package-name lookup fails, the version slot is left empty rather than the
            // screen failing.
            version = "";
        }
        // The screen slot reads as width x height, for example 1080x2340.
        info.setText(getString(R.string.personal_device_info, Build.MANUFACTURER + " " + Build.MODEL,
                Build.VERSION.RELEASE, metrics.widthPixels + "x" + metrics.heightPixels, version));
        setContentView(info);
    }
}
