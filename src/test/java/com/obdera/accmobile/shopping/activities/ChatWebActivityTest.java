package com.obdera.accmobile.shopping.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 37, the online customer-service chat, opened as the order list's title button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatWebActivityTest {

    @Test
    public void theChatPageOpensAndAPictureIsPickedForIt() {
        // The emulated recorder's buffer fits a mono frame only.
        ChatWebActivity.channelConfig = android.media.AudioFormat.CHANNEL_IN_MONO;
        ChatWebActivity chat = Robolectric.buildActivity(ChatWebActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatWebActivity.class)).setup().get();
        WebView web = (WebView) chat.findViewById(R.id.base_web_wenView);

        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ConfigManager.getInstance().getProperties().getProperty("chatapi") + "?from=ydkt&sid="));

        // The page's "send a picture" asks the app to choose one: the chooser's second choice picks
        // from the gallery, its answer coming back to the chat (request 28).
        ((ChatWebActivity.ChatJsBridge) shadowOf(web).getJavascriptInterface("app")).openImg();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ViewGroup choices = (ViewGroup) chooser.findViewById(android.R.id.content);
        ViewGroup list = (ViewGroup) choices.getChildAt(0);
        list.getChildAt(1).performClick();
        ShadowActivity.IntentForResult picked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picked.intent.getAction());
        assertEquals(28, picked.requestCode);
    }

    /** Opened with no network, the chat says so and offers a worded retry, which loads the page once the network is back. */
    @Test
    public void withNoNetworkTheChatOffersAWordedRetry() {
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        ChatWebActivity.channelConfig = android.media.AudioFormat.CHANNEL_IN_MONO;
        ChatWebActivity chat = Robolectric.buildActivity(ChatWebActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatWebActivity.class)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.TextView retry = (android.widget.TextView) chat.findViewById(R.id.web_error_retry);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(retry.getText().length() > 0 && retry.getGlobalVisibleRect(shown) && !shown.isEmpty());
        assertTrue(((android.widget.TextView) chat.findViewById(R.id.web_error_msg)).getText().length() > 0);
        shadowOf(net).setActiveNetworkInfo(online);
        retry.performClick();
        assertTrue(shadowOf((WebView) chat.findViewById(R.id.base_web_wenView)).getLastLoadedUrl() != null);
        // The chat is shown in place of the error.
        assertTrue(chat.findViewById(R.id.base_web_wenView).getVisibility() == android.view.View.VISIBLE
                && chat.findViewById(R.id.web_error_layout).getVisibility() == android.view.View.GONE);
    }
}
