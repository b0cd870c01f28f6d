package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 19, a famous teacher's page: the teachers column opens it with the clicked address, the
 * title and the share text (as FamousTeacherFragment.openTeacherDetail does); it shows the title,
 * offers sharing and loads the address.
 */
@RunWith(RobolectricTestRunner.class)
public class FamousTeacherDetailActivityTest {

    @Test
    public void theTeacherPageShowsItsTitleAndLoadsTheAddress() {
        String url = "http://127.0.0.1:" + StubServer.PORT + "/courseapi/teacher/7.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamousTeacherDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "名师详情");
        intent.putExtra("shareContent", "网校名师");
        FamousTeacherDetailActivity activity = Robolectric.buildActivity(FamousTeacherDetailActivity.class, intent).setup().get();

        assertEquals("名师详情", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        Button share = (Button) activity.findViewById(R.id.bar_right_btn);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals("分享", share.getText().toString());
        assertEquals(url, ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.basex5_web)).getUrl());
    }
}
