package com.obdera.accmobile.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.accmobile.R;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.hlsplayer.activity.MP4PlayerActivity;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: the free video list shows the server's videos; a tap plays the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class FreeVideoActivityTest {

    @Test
    public void theListShowsTheFreeVideosAndATapPlaysOne() throws Exception {
        StubServer.start();
        // As the Study tab's FreeVideoHolder starts it ("更多").
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeVideoActivity.class);
        FreeVideoActivity screen = Robolectric.buildActivity(FreeVideoActivity.class, intent).setup().get();
        LRecyclerView list = screen.findViewById(R.id.lrlv_free_video);
        final RecyclerView.Adapter videos = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        TestLooper.waitFor(() -> videos.getItemCount() == 2);

        RecyclerView.ViewHolder second = videos.createViewHolder(list, videos.getItemViewType(1));
        videos.bindViewHolder(second, 1);
        second.itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the tap opened nothing", next);
        assertEquals(MP4PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("税法入门第一讲", next.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18787/free/9002.mp4", next.getStringExtra("url"));
    }
}
