package com.obdera.accmobile.personal.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.obdera.accmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14, network check: the screen SettingMoreActivity opens sends the resolved hosts to the log page. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkActivityTest {

    @Test
    public void networkCheckLoadsTheSignedLogPage() throws Exception {
        NetWorkActivity activity = Robolectric.buildActivity(NetWorkActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.network_web);
        for (int i = 0; i < 150 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://member.example/mobile/api/log.shtm?"));
        assertTrue(url, url.contains("pkey=") && url.contains("platformSource=1") && url.contains("data="));
    }
}
