package com.obdera.accmobile.school.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.hlsplayer.activity.CourseProxyPlayerActivity;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.wzwpractice.activity.PDFViewActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Make-up lessons (job 74), as the class home's grid opens them: the missed lessons of the newest
 * month, a lesson's recorded video listed for the make-up, and its player's 全屏; its handout opened.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeUpLessonActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void theNewestMonthsMissedLessonOpensItsVideo() throws Exception {
        MakeUpLessonActivity activity = openMakeUpLessons();
        ListView lessons = activity.findViewById(R.id.lv_make_up_lessons);
        assertEquals(1, lessons.getAdapter().getCount());
        View row = lessons.getAdapter().getView(0, null, lessons);
        assertEquals("注会会计 第3讲", ((TextView) row.findViewById(R.id.tv_subject_name)).getText().toString());

        row.findViewById(R.id.ll_video_layout).performClick();
        Intent wares = shadowOf(activity).getNextStartedActivity();
        assertEquals(WareListActivity.class.getName(), wares.getComponent().getClassName());
        assertEquals("1", wares.getStringExtra("flag"));
        WareListActivity wareList = Robolectric.buildActivity(WareListActivity.class, wares).setup().get();
        final ListView videos = wareList.findViewById(R.id.lv_ware_list);
        TestLooper.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 1);
        assertEquals("注会会计 第3讲 录像", ((TextView) videos.getAdapter().getView(0, null, videos)
                .findViewById(R.id.tv_ware_name)).getText().toString());
    }

    /**
     * The make-up video plays from an address the server serves; its player shows its own title bar only, with no app
     * bar above it; its 全屏 turns it to landscape, the video over the whole screen; again, back to portrait at 16:9.
     */
    @Test
    public void theMakeUpVideosFullScreenTurnsItsPlayerToLandscapeAndBack() throws Exception {
        WareListActivity wareList = openFirstLessonsWares(R.id.ll_video_layout);
        ((ListView) wareList.findViewById(R.id.lv_ware_list)).performItemClick(null, 0, 0);
        Intent player = shadowOf(wareList).getNextStartedActivity();
        // the video it plays is served
        String video = ((java.util.List<com.obdera.accmobile.school.entity.gson.MakeUpWare.WareListEntity>)
                player.getSerializableExtra("wareListEntityList")).get(0).getCwUrl();
        try (java.io.InputStream in = new java.net.URL(video).openStream()) {
            assertEquals(60000, in.readAllBytes().length);
        }
        ActivityController<CourseProxyPlayerActivity> screen = Robolectric.buildActivity(CourseProxyPlayerActivity.class, player).setup();
        assertNull("an app bar above the player's own", screen.get().getSupportActionBar());
        ScreenTestSupport.fullScreenTurnsToLandscapeAndBack(screen);
    }

    /** The lesson's handout (讲义) is downloaded from its address and opened, not an error. */
    @Test
    public void theMakeUpHandoutIsDownloadedAndOpened() throws Exception {
        WareListActivity wareList = openFirstLessonsWares(R.id.ll_jy_layout);
        ((ListView) wareList.findViewById(R.id.lv_ware_list)).performItemClick(null, 0, 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PDFViewActivity handout = Robolectric.buildActivity(PDFViewActivity.class,
                shadowOf(wareList).getNextStartedActivity()).setup().get();
        if (ShadowDialog.getLatestDialog() != null) {
            // not on Wi-Fi: the download is confirmed
            ScreenTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载").performClick();
        }
        TestLooper.waitFor(() -> ScreenTestSupport.shows(handout, "注会会计 第3讲 讲义cdelmb1.pdf")
                || ScreenTestSupport.shows(handout, "下载失败，请退出重试"));
        assertTrue("the handout's download failed", ScreenTestSupport.shows(handout, "注会会计 第3讲 讲义cdelmb1.pdf"));
    }

    /** student1, teacher of class c10, is offered the months of his class's missed lessons only (not c11's, in October). */
    @Test
    public void theFilterOffersOnlyTheMonthsOfHisClasssMissedLessons() throws Exception {
        MakeUpLessonActivity activity = openMakeUpLessons();
        ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "筛选").performClick();
        View months = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        months.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 1080, 2000);
        assertNotNull(ScreenTestSupport.findText(months, "11月"));
        assertNull(ScreenTestSupport.findText(months, "10月"));
    }

    /** 筛选's picture, which has no word of its own, is ▼ while the month list is folded and ▲ while it shows, not a block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theFiltersPictureIsADownArrowAndAnUpArrowWhileItsListShows() throws Exception {
        MakeUpLessonActivity activity = openMakeUpLessons();
        TextView filter = (TextView) ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "筛选");
        android.graphics.Bitmap folded = ScreenTestSupport.picture(filter.getCompoundDrawables()[2]);
        filter.performClick();
        android.graphics.Bitmap shown = ScreenTestSupport.picture(filter.getCompoundDrawables()[2]);
        int side = folded.getWidth() / 4, upper = folded.getHeight() * 9 / 24, lower = folded.getHeight() * 14 / 24;
        // ▼ is wide at its top and a point below; ▲ the other way up.
        assertTrue("no ▼", android.graphics.Color.alpha(folded.getPixel(side, upper)) > 0
                && android.graphics.Color.alpha(folded.getPixel(side, lower)) == 0);
        assertTrue("no ▲", android.graphics.Color.alpha(shown.getPixel(side, upper)) == 0
                && android.graphics.Color.alpha(shown.getPixel(side, lower)) > 0);
    }

    /** student1 opens the make-up lessons from the class home; returned once their list is loaded. */
    private static MakeUpLessonActivity openMakeUpLessons() throws Exception {
        AccountTestSupport.logIn();
        MakeUpLessonActivity activity = Robolectric.buildActivity(MakeUpLessonActivity.class,
                new Intent(BaseApplication.getInstance(), MakeUpLessonActivity.class)).setup().get();
        final ListView lessons = activity.findViewById(R.id.lv_make_up_lessons);
        TestLooper.waitFor(() -> lessons.getAdapter() != null);
        return activity;
    }

    /** The first missed lesson's video or handout control ({@code control}) opens its list, returned with its one row. */
    private static WareListActivity openFirstLessonsWares(int control) throws Exception {
        MakeUpLessonActivity activity = openMakeUpLessons();
        ListView lessons = activity.findViewById(R.id.lv_make_up_lessons);
        lessons.getAdapter().getView(0, null, lessons).findViewById(control).performClick();
        WareListActivity wareList = Robolectric.buildActivity(WareListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView wares = wareList.findViewById(R.id.lv_ware_list);
        TestLooper.waitFor(() -> wares.getAdapter() != null && wares.getAdapter().getCount() == 1);
        return wareList;
    }
}
