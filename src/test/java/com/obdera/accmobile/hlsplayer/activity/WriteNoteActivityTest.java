package com.obdera.accmobile.hlsplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseNote;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.request.PlayerUrlFactory;
import com.obdera.accmobile.player.signing.NoteRequester;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.accmobile.player.net.loader.NoteLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 43: a note written on the playing video is saved on the server, the screen closes, and the
 * note list asks for the video's notes and gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteNoteActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("player");

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /** As the note list's write button starts it (state 1, courseware, video, node). */
    private static ActivityController<WriteNoteActivity> open() {
        return open(1, "d1");
    }

    /** As the note list starts it: its write button (state 1, the handout's node) or a note's edit (state 0, its node). */
    private static ActivityController<WriteNoteActivity> open(int state, String nodeId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WriteNoteActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("cwareID", "cware1");
        intent.putExtra("videoID", "v1");
        intent.putExtra("nodeID", nodeId);
        return Robolectric.buildActivity(WriteNoteActivity.class, intent).setup();
    }

    /** Types the words and taps save; waits for the screen to close. */
    private static void write(int state, String nodeId, String words) throws Exception {
        WriteNoteActivity activity = open(state, nodeId).get();
        ((EditText) activity.findViewById(R.id.feedbackMessageEditText)).setText(words);
        activity.findViewById(R.id.bar_right_btn).performClick();
        TestLooper.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return activity.isFinishing();
        });
    }

    /** The notes the player's note list gets for the courseware and video. */
    private static List<CourseNote> listed() throws Exception {
        RequestParams list = PlayerApiType.GET_NODE;
        list.addParam("cwareID", "cware1");
        list.addParam("videoID", "v1");
        final List<CourseNote> listed = new ArrayList<>();
        final boolean[] done = {false};
        NoteLoader loader = new NoteLoader(list, new DataCallback<CourseNote>() {
            @Override
            public void buildDataCallBack(DataResult<CourseNote> result) {
                listed.addAll(result.getData());
                done[0] = true;
            }
        });
        loader.setLoadTypes(new int[]{0});
        loader.execute();
        TestLooper.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return done[0];
        });
        return listed;
    }

    @Test
    public void savedNoteReachesTheServerAndClosesTheScreen() throws Exception {
        final WriteNoteActivity activity = open().get();
        final JsonArray notes = server.seed("player").getAsJsonObject().getAsJsonArray("notes");
        int before = notes.size();

        ((EditText) activity.findViewById(R.id.feedbackMessageEditText)).setText("资产 = 负债 + 所有者权益");
        activity.findViewById(R.id.bar_right_btn).performClick();
        TestLooper.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return activity.isFinishing();
        });

        assertEquals(before + 1, notes.size());
        JsonObject note = notes.get(before).getAsJsonObject();
        assertEquals("v1", note.get("videoID").getAsString());
        assertEquals("d1", note.get("nodeID").getAsString());
        assertEquals("资产 = 负债 + 所有者权益", note.get("nodeContent").getAsString());
        assertEquals(1, shadowOf(activity).getResultCode());

        // As the player's note list asks for the notes of its courseware and video.
        List<CourseNote> listed = listed();
        assertEquals("资产 = 负债 + 所有者权益", listed.get(0).getContent());
        assertEquals("d1", listed.get(0).getNodeId());
    }

    /**
     * On a video whose handout has no time points the notes go with no node: after one is deleted, a new
     * one and its edit leave the other note as written.
     */
    @Test
    public void aNoteWrittenAfterADeleteIsEditedAlone() throws Exception {
        write(1, "", "第一条");
        write(1, "", "第二条");
        // As the note list's 删除 sends it for the first note.
        RequestParams delete = PlayerApiType.DELETE_NOTE;
        delete.addParam("nodeID", listed().get(0).getNodeId());
        delete.addParam("cwareID", "cware1");
        delete.addParam("videoID", "v1");
        final boolean[] deleted = {false};
        NoteRequester.deleteNote(org.robolectric.RuntimeEnvironment.getApplication(),
                new PlayerUrlFactory().buildUrl(delete), new ResultCallback() {
                    public void onSuccess(Object response) {
                        deleted[0] = true;
                    }

                    public void onComplete() {
                    }

                    public void onError(String error) {
                    }
                });
        TestLooper.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return deleted[0];
        });
        write(1, "", "第三条");
        List<CourseNote> notes = listed();
        assertEquals("第三条", notes.get(1).getContent());
        write(0, notes.get(1).getNodeId(), "第三条 改");

        notes = listed();
        assertEquals("第二条", notes.get(0).getContent());
        assertEquals("第三条 改", notes.get(1).getContent());
    }

    @Test
    public void emptyNoteIsNotSent() throws Exception {
        WriteNoteActivity activity = open().get();
        JsonArray notes = server.seed("player").getAsJsonObject().getAsJsonArray("notes");
        int before = notes.size();

        ((EditText) activity.findViewById(R.id.feedbackMessageEditText)).setText("");
        activity.findViewById(R.id.bar_right_btn).performClick();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals(before, notes.size());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请输入内容"));
    }
}
