/*
 * Builds NetWorkActivity and checks its WebView. One test polls until the page loads the log
 * address with pkey, platformSource=1 and data parameters. The other feeds a .zip link and a .mp4
 * link to the view's WebViewClient.
 */
package com.obdera.accmobile.personal.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.accmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14, network check: the screen SettingMoreActivity opens sends the resolved hosts to the log page. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkActivityTest {

    @Test
    public void networkCheckLoadsTheSignedLogPage() throws Exception {
        NetWorkActivity activity = Robolectric.buildActivity(NetWorkActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.network_web);
        // Up to 150 rounds of 100 ms, about 15 s; idling the main looper each round runs what
        // background work posts before the URL is set.
        for (int i = 0; i < 150 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://member.example/mobile/api/log.shtm?"));
        assertTrue(url, url.contains("pkey=") && url.contains("platformSource=1") && url.contains("data="));
    }

    /** A zip or video link that no installed app opens leaves the page up. */
    @Test
    public void aLinkNoAppOpensDoesNotCrash() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so the client has to handle that case itself for these calls to
        // return.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        NetWorkActivity activity = Robolectric.buildActivity(NetWorkActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.network_web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the client took the link itself instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://member.example/a.zip"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://member.example/a.mp4"));
    }
}
