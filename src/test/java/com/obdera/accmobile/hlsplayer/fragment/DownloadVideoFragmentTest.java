package com.obdera.accmobile.hlsplayer.fragment;

import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static com.obdera.accmobile.login.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.obdera.accmobile.R;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.course.ui.DownloadEndActivity;
import com.obdera.accmobile.course.ui.DownloadingActivity;
import com.obdera.accmobile.course.ui.OpenDownloadActivity;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.dialog.ApplyEarlyOpenDialog;
import com.obdera.accmobile.hlsplayer.activity.CoursePlayerActivity;
import com.obdera.accmobile.hlsplayer.activity.CoursePlayerActivityTest;
import com.obdera.accmobile.hlsplayer.activity.PlayerBottomTabActivity;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.PlayCallback;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.classplayer.player.decode.LocalDecoder;
import com.obdera.classroom.cwarepackage.CwareConfig;
import com.obdera.classroom.cwarepackage.download.DownloadService;
import com.obdera.classroom.cwarepackage.download.DownloadState;
import com.obdera.download.task.DownloadIndex;
import com.obdera.player.bean.PlayItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Job 45: in the player of a bought course, 下载 opens the download sheet on the course's chapters;
 * selecting all and downloading fetches the video files through the download service and keeps
 * them as finished downloads.
 */
@RunWith(RobolectricTestRunner.class)
// The download test leaves the course downloaded and open in the app's database (which outlives a
// test), so the closed-course test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DownloadVideoFragmentTest {

    /** The early opening granted goes again (the tests of this JVM share the stand-in). */
    @After
    public void closeTheEarlyOpening() throws Exception {
        // the answers the case asked for are handled first (the app's request queue is shared by the cases)
        TestLooper.waitForAnswers();
        StubServer.start().seed("zikao").getAsJsonObject().add("earlyOpen", new JsonArray());
    }

    /** A lesson ticked, then its chapter's tick, counts the lesson once: the lesson unticked again leaves 全选 unticked. */
    @Test
    public void aChapterTickedAfterOneOfItsLessonsCountsThatLessonOnce() throws Exception {
        PlayerBottomTabActivity sheet = openDownloadSheet();
        android.widget.ExpandableListView list = sheet.findViewById(R.id.videoListView);
        list.performItemClick(null, 1, 0);
        list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.chapterImageView).performClick();
        list.performItemClick(null, 1, 0);
        android.widget.ImageView all = sheet.findViewById(R.id.allImageView);
        assertEquals("全选 ticked", R.drawable.list_btn_duoxuan_uns, shadowOf(all.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void selectAllDownloadsTheCourseVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerBottomTabActivity sheet = openDownloadSheet();
        sheet.findViewById(R.id.allImageView).performClick();
        sheet.findViewById(R.id.downloadTextView).performClick();

        final Intent[] service = {null};
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedService();
            while (started != null && service[0] == null) {
                if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                    service[0] = started;
                }
                started = shadowOf(app).getNextStartedService();
            }
            return service[0] != null;
        });
        Robolectric.buildService(DownloadService.class, service[0]).create().startCommand(0, 1);
        waitFor(() -> DownloadDbUtils.countDownloadedVideos("cw1001", "100001", "0") == 2);

        File first = new File(DownloadDbUtils.getVideoPath("cw1001", "v500101", "0"));
        try (Stream<Path> files = Files.walk(first.toPath())) {
            // The 60,000 bytes served, kept in the video's folder (the app adds a few bytes of its own).
            long kept = files.filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).max().orElse(0);
            assertTrue("kept " + kept, kept >= 60000 && kept < 60100);
        }
    }

    /** 经济法基础精讲班, whose downloads the server has not opened yet: the sheet tells the days left and downloads nothing. */
    @Test
    public void aCourseNotYetOpenTellsTheDaysLeft() throws Exception {
        phone();
        CoursePlayerActivity player = CoursePlayerActivityTest.opensFromTheBoughtCoursePage("1002", "经济法", "202",
                "经济法基础精讲班", "第2讲 法律主体");
        player.findViewById(R.id.tab_main_download).performClick();
        PlayerBottomTabActivity sheet = Robolectric.buildActivity(PlayerBottomTabActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        DownloadVideoFragment fragment = null;
        for (Fragment f : sheet.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof DownloadVideoFragment ? (DownloadVideoFragment) f : fragment;
        }
        // The server's answer on the course's downloads, asked when the sheet opens, has come.
        Field days = DownloadVideoFragment.class.getDeclaredField("distanceDay");
        days.setAccessible(true);
        DownloadVideoFragment shown = fragment;
        waitFor(() -> days.getInt(shown) > 0);
        sheet.findViewById(R.id.allImageView).performClick();
        sheet.findViewById(R.id.downloadTextView).performClick();

        ApplyEarlyOpenDialog dialog = (ApplyEarlyOpenDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的下载文件正在准备中，还有7日即可下载", dialog.getViews().messageView.getText().toString());
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        }
        // 申请提前开通: the member agrees and applies; the server opens his downloads and the screen closes.
        dialog.getViews().confirmView.performClick();
        OpenDownloadActivity apply = Robolectric.buildActivity(OpenDownloadActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.imageView).performClick();
        apply.findViewById(R.id.okButton).performClick();
        waitFor(apply::isFinishing);
        assertTrue(StubServer.start().seed("zikao").getAsJsonObject().getAsJsonArray("earlyOpen").contains(new JsonPrimitive("100001")));
    }

    /** The sheet's close button, which has no word, is drawn as a cross, not as a filled block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theSheetsCloseButtonIsACross() throws Exception {
        PlayerBottomTabActivity sheet = openDownloadSheet();
        android.graphics.drawable.Drawable close = ((android.widget.ImageView) sheet.findViewById(R.id.closeTextView)).getDrawable();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(close.getIntrinsicWidth(),
                close.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        close.setBounds(0, 0, picture.getWidth(), picture.getHeight());
        close.draw(new android.graphics.Canvas(picture));
        int middle = picture.getWidth() / 2;
        assertTrue("no cross at the middle", android.graphics.Color.alpha(picture.getPixel(middle, middle)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(picture.getPixel(middle, picture.getHeight() / 4)));
    }

    /** The select-all tick right after 正在下载, a bare box before, has its word 全选 beside it. */
    @Test
    public void theSheetsSelectAllTickIsNamed() throws Exception {
        PlayerBottomTabActivity sheet = openDownloadSheet();
        android.view.View tick = sheet.findViewById(R.id.allImageView);
        android.widget.TextView word = com.obdera.accmobile.ScreenTestSupport.findText(
                com.obdera.accmobile.ScreenTestSupport.layout(sheet), "全选");
        assertTrue("the select-all tick has no word", word != null && word.getParent() == tick.getParent());
        assertTrue("not beside the tick", word.getLeft() >= tick.getRight() && word.getTop() == tick.getTop());
    }

    /** 全选's tick, like each chapter's and video's, is an empty box and once ticked a ticked box, not a plain grey or orange square. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theTicksAreBoxesNotPlainBlocks() throws Exception {
        PlayerBottomTabActivity sheet = openDownloadSheet();
        android.widget.ImageView all = sheet.findViewById(R.id.allImageView);
        assertTrue("a plain block", com.obdera.accmobile.ScreenTestSupport.strokesAcross(all.getDrawable(), 0.5f) > 0);
        all.performClick();
        assertTrue("a plain block", com.obdera.accmobile.ScreenTestSupport.strokesAcross(all.getDrawable(), 0.5f) > 0);
    }

    /** A chapter row's fold sign is the adapter's own at its right; the list draws no built-in one over its checkbox. */
    @Test
    public void theChapterListDrawsNoBuiltInIndicator() throws Exception {
        PlayerBottomTabActivity sheet = openDownloadSheet();
        Field indicator = android.widget.ExpandableListView.class.getDeclaredField("mGroupIndicator");
        indicator.setAccessible(true);
        assertEquals("a built-in indicator", null, indicator.get(sheet.findViewById(R.id.videoListView)));
    }

    /** 申请提前开通's agree box, once a plain grey or blue square, is an empty box and then a ticked one; 确定 reads on its button once agreed. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theApplyPagesAgreeBoxTicksAndItsButtonReads() throws Exception {
        phone();
        OpenDownloadActivity apply = Robolectric.buildActivity(OpenDownloadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenDownloadActivity.class)).setup().get();
        android.widget.ImageView box = apply.findViewById(R.id.imageView);
        android.graphics.Bitmap empty = com.obdera.accmobile.ScreenTestSupport.picture(box.getDrawable());
        int w = empty.getWidth(), h = empty.getHeight();
        assertTrue("no frame", android.graphics.Color.red(empty.getPixel(w / 12, h / 2)) < 0x80);
        assertTrue("not empty", android.graphics.Color.red(empty.getPixel(w / 2, h / 2)) > 0xF0);
        box.performClick();
        android.graphics.Bitmap ticked = com.obdera.accmobile.ScreenTestSupport.picture(box.getDrawable());
        assertTrue("no tick", android.graphics.Color.red(ticked.getPixel(w * 30 / 72, h * 49 / 72)) > 0xF0);
        assertTrue("not filled", android.graphics.Color.red(ticked.getPixel(w / 2, h / 4)) < 0x80);
        // 确定's dark word on the agreed button's colour: a contrast of 4.5 at least
        android.widget.TextView ok = apply.findViewById(R.id.okButton);
        android.graphics.Bitmap button = android.graphics.Bitmap.createBitmap(ok.getWidth(), ok.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        ok.draw(new android.graphics.Canvas(button));
        double ground = android.graphics.Color.luminance(button.getPixel(2, 2)), word = android.graphics.Color.luminance(ok.getCurrentTextColor());
        double contrast = (Math.max(ground, word) + 0.05) / (Math.min(ground, word) + 0.05);
        assertTrue("确定 unreadable on its button: " + contrast, contrast >= 4.5);
    }

    /** On the old download screen (下载更多), another course's finished download marks none of this course's videos. */
    @Test
    public void anotherCoursesDownloadMarksNoVideoOnTheOldDownloadScreen() throws Exception {
        phone();
        Application app = RuntimeEnvironment.getApplication();
        com.obdera.accmobile.coursenew.entity.CourseWare cware = new com.obdera.accmobile.coursenew.entity.CourseWare();
        cware.setCwId("cw1001");
        cware.setCwareId("5001");
        cware.setCourseId("c45");
        Activity screen = Robolectric.buildActivity(com.obdera.accmobile.course.ui.DownloadVideoActivity.class,
                new Intent(app, com.obdera.accmobile.course.ui.DownloadVideoActivity.class).putExtra("downloadCware", cware)).setup().get();
        android.widget.ExpandableListView list = screen.findViewById(R.id.videoListView);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        com.obdera.accmobile.course.entity.CourseVideo first =
                (com.obdera.accmobile.course.entity.CourseVideo) list.getExpandableListAdapter().getChild(0, 0);
        int status = first.getDownloadStatus();
        android.support.v4.content.LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.obdera.frame.downloadUpdate")
                .putExtra("cmd", 8).putExtra("downloadIndex", new com.obdera.download.task.DownloadIndex("cw9", "v9")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("another course's download marked this one's first video", status, first.getDownloadStatus());
    }

    /** With the proxy off (设置 → 更多's hidden switch), a finished download, on whichever download screen, plays offline. */
    @Test
    public void aVideoDownloadedWithTheProxyOffPlaysOffline() throws Exception {
        openDownloadSheet();
        // A phone has an Android id, the key of the video kept encrypted.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "test-phone");
        CwareConfig.getInstance().setEnabled(false);
        try {
            playsOffline("v500101");
            Robolectric.buildActivity(DownloadingActivity.class).setup();
            playsOffline("v500102");
            com.obdera.accmobile.coursenew.entity.CourseWare cware = new com.obdera.accmobile.coursenew.entity.CourseWare();
            cware.setCwId("cw1001");
            Robolectric.buildActivity(DownloadEndActivity.class, new Intent().putExtra("downloadCware", cware)).setup();
            playsOffline("v500103");
        } finally {
            CwareConfig.getInstance().setEnabled(true);
        }
    }

    /** The screen's download callback takes a finished download; the player reads it from the video's folder. */
    private static void playsOffline(String videoId) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cw1001/" + videoId + "0");
        File download = new File(dir, "videofile");
        assertTrue(dir.mkdirs());
        Files.write(download.toPath(), "video".getBytes());
        assertFalse(DownloadState.getCallback().processDownloadedFile(download, new DownloadIndex("cw1001", videoId)));
        PlayItem[] ready = {null};
        String[] failed = {null};
        new LocalDecoder(RuntimeEnvironment.getApplication(), new com.obdera.classplayer.player.decode.PlayCallback() {
            @Override
            public void onReady(PlayItem item) {
                ready[0] = item;
            }

            @Override
            public void onFailure(int code, String message, boolean needUnlock) {
                failed[0] = message;
            }
        }).decode(dir.getPath(), new PlayItem());
        assertTrue("not ready to play", ready[0] != null);
        assertEquals("video", new String(Files.readAllBytes(new File(ready[0].getTitle()).toPath())));
        // Once it plays, it is not reported timed out three seconds on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(null, failed[0]);
    }

    /** The player of a bought course with its chapters loaded, and its 下载 sheet open. */
    private PlayerBottomTabActivity openDownloadSheet() throws Exception {
        phone();
        Application app = RuntimeEnvironment.getApplication();
        // The course list opens the player of a bought course; the player loads its chapters.
        Activity courseList = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerNavigator.startCoursePlayer(courseList, "cw1001", "5001", "会计基础精讲", "b45", "", "会计基础",
                "", "c45", "会计基础", "", "s45", "", true);
        Intent player = shadowOf(courseList).getNextStartedActivity();
        CoursePlayController.getInstance().loadFromIntent(player, courseList, 0);
        final boolean[] loaded = {false};
        CoursePlayController.getInstance().loadChapters(new PlayCallback() {
            @Override
            public void onLoaded() {
                loaded[0] = true;
            }
        });
        waitFor(() -> loaded[0]);
        assertEquals(1, CoursePlayController.getInstance().getChapters().size());

        // The player's 下载 button opens the bottom sheet with type 1.
        Intent sheetIntent = new Intent(app, PlayerBottomTabActivity.class).putExtra("type", 1);
        PlayerBottomTabActivity sheet = Robolectric.buildActivity(PlayerBottomTabActivity.class, sheetIntent)
                .setup().get();
        waitFor(() -> true);
        return sheet;
    }

    /** Student1 signed in on a phone with storage, on Wi-Fi. */
    private static void phone() throws Exception {
        StubServer.start();
        signIn("100001");
        // A phone whose storage is there to download onto.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 1000000, 900000, 900000);
        // On Wi-Fi, where the app downloads by default.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
