package com.obdera.accmobile.hlsplayer.activity;

import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Job 40: the course-ware list of a bought course opens the player; it lists the course's chapters
 * from the server, plays the first video under its title, and where the user stopped is kept and
 * synced to the server when the player is left.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerActivityTest {

    private StubServer server;

    @After
    public void forgetTheSyncedPosition() {
        JsonArray history = server.seed("study").getAsJsonObject().getAsJsonArray("history");
        for (int i = history.size() - 1; i >= 0; i--) {
            if ("v451".equals(history.get(i).getAsJsonObject().get("videoid").getAsString())) {
                history.remove(i);
            }
        }
    }

    @Test
    public void firstVideoPlaysAndWhereTheUserStoppedIsSynced() throws Exception {
        server = StubServer.start();
        signIn("100001");
        // The phone plays with the system player (the player settings' choice when the fast one is off);
        // Robolectric's media player decodes nothing: every source is a ten-minute video, ready at once.
        PlayerPreferences.getInstance().setSpeedPlayer(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Activity courseList = Robolectric.buildActivity(Activity.class).setup().get();
        // As the course page's course-ware list of a bought course opens a course ware.
        PlayerNavigator.startCoursePlayer(courseList, "cw45", "45", "会计基础精讲", "b45", "", "会计基础",
                "", "c45", "会计基础", "", "s45", "", true);
        Intent intent = shadowOf(courseList).getNextStartedActivity();
        ActivityController<CoursePlayerActivity> screen = Robolectric.buildActivity(CoursePlayerActivity.class, intent)
                .setup();
        CoursePlayerActivity player = screen.get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(player, "第2讲 会计等式"));

        // Android makes the video's surface; the first video starts under its title.
        SurfaceView surface = find(player.getWindow().getDecorView(), SurfaceView.class);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        TestLooper.waitFor(() -> player.getDuration() == 600);
        assertEquals("第1讲 会计要素", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());

        // Half a minute in, the user pauses and leaves the player.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        player.findViewById(R.id.iv_pb_play).performClick();
        screen.pause().stop();

        JsonArray history = server.seed("study").getAsJsonObject().getAsJsonArray("history");
        TestLooper.waitFor(() -> synced(history) != null);
        assertEquals("45", synced(history).get("cwareid").getAsString());
        assertEquals(30, synced(history).get("nextBeginTime").getAsInt());
    }

    private static JsonObject synced(JsonArray history) {
        for (JsonElement e : history) {
            if ("v451".equals(e.getAsJsonObject().get("videoid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
