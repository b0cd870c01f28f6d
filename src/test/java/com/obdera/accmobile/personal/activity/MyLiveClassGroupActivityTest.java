/*
 * Drives the live-class list for uid 100001 against the stub server. openGroups waits for the list
 * to bind. enter climbs from a row's title to the RecyclerView's item view, clicks it and takes
 * the intent it started. The tests build the started screen from that intent, or inspect the row
 * again, to check the QR page, the join label, the error page and its service chat. One test binds
 * the Study tab's live-group holder and measures its delete dialog. The rule puts the player seed
 * back after each case, and one test re-registers the routes it changed.
 */
package com.obdera.accmobile.personal.activity;

import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.helper.CourseHolderFactory;
import com.obdera.accmobile.coursenew.holder.BaseHolder;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 50: my live classes; a grouped class opens its group's QR page, one without a grouping says so and offers the service chat. */
@RunWith(RobolectricTestRunner.class)
public class MyLiveClassGroupActivityTest {

    @Rule
    public final SeedRestore seed = new SeedRestore("player");

    private static MyLiveClassGroupActivity openGroups() throws Exception {
        StubServer.start();
        signIn("100001");
        // As Me's "live class grouping" opens it.
        MyLiveClassGroupActivity groups = Robolectric.buildActivity(MyLiveClassGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyLiveClassGroupActivity.class)).setup().get();
        // The wait ends once the 经济法直播班 row exists, that is once the list answer has been bound.
        TestLooper.waitFor(() -> findText(layout(groups), "经济法直播班") != null);
        return groups;
    }

    private static Intent enter(MyLiveClassGroupActivity groups, String title) throws Exception {
        View row = findText(layout(groups), title);
        // Climbs to the item view, the direct child of the RecyclerView, and clicks that rather
        // than the title text.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // peekNextStartedActivity only looks, so the wait leaves the intent in place for
        // getNextStartedActivity to take.
        TestLooper.waitFor(() -> shadowOf(groups).peekNextStartedActivity() != null);
        return shadowOf(groups).getNextStartedActivity();
    }

    @Test
    public void savingTheQrCodeWithStorageDeniedEndsItsLoading() throws Exception {
        ClassGroupingScanActivity page = Robolectric.buildActivity(ClassGroupingScanActivity.class,
                enter(openGroups(), "中级会计实务直播班")).setup().get();
        page.findViewById(R.id.tv_class_grouping_scan_code).performClick();
        // Saving the QR code asks for storage first; the wait ends once a permission has been
        // requested.
        TestLooper.waitFor(() -> shadowOf(page).getLastRequestedPermission() != null);
        // The member says no to storage.
        page.onRequestPermissionsResult(page.permissionRequestCode,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        // The -1 passed above is PackageManager.PERMISSION_DENIED; after the denial the loading
        // text must no longer be on screen.
        assertFalse(findText(layout(page), "二维码加载中").isShown());
    }

    @Test
    public void anEmptyAnswerForTheClassesLeavesTheScreenOpen() throws Exception {
        StubServer server = StubServer.start();
        // An empty body for the class-info route replaces its usual answer for this test only.
        server.on("/LIVE_GROUP_GET_CLASS_INFO", r -> "");
        try {
            signIn("100001");
            MyLiveClassGroupActivity groups = Robolectric.buildActivity(MyLiveClassGroupActivity.class).setup().get();
            // waitForAnswers lets the empty answer be handled before the check that the screen did
            // not close itself.
            TestLooper.waitForAnswers();
            assertFalse(groups.isFinishing());
        } finally {
            // Re-registering the player routes restores the class-info answer for later tests on
            // this server, even when an assertion above fails.
            new com.obdera.stubserver.PlayerRoutes().register(server);
        }
    }

    @Test
    public void aGroupedClassOpensItsGroupsQrPage() throws Exception {
        Intent group = enter(openGroups(), "中级会计实务直播班");
        assertEquals(ClassGroupingScanActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("中级实务直播一班", group.getStringExtra("live_group_class_name"));
        assertEquals("ZB0001", group.getStringExtra("live_group_student_id"));
        // The page names the number it offers to copy.
        ClassGroupingScanActivity page = Robolectric.buildActivity(ClassGroupingScanActivity.class, group).setup().get();
        TextView number = findText(layout(page), "ZB0001");
        // The label is the first child of the number's parent, so the number and its 学号： label
        // must sit in one row.
        assertEquals("学号：", ((TextView) ((android.view.ViewGroup) number.getParent()).getChildAt(0)).getText().toString());
    }

    @Test
    public void joiningAClassPutsTheMemberInItsGroup() throws Exception {
        // The group page's extras show that the server placed the member in 经济法直播一班 with the
        // number ZB0002.
        Intent group = enter(openGroups(), "经济法直播班");
        assertEquals("经济法直播一班", group.getStringExtra("live_group_class_name"));
        assertEquals("ZB0002", group.getStringExtra("live_group_student_id"));
        assertEquals("http://127.0.0.1:18787/img/zb502-qr.png", group.getStringExtra("live_group_scan_code_url"));
        // A second list, opened after the entry, shows this class with 查看班级, while
        // aClassNotYetGroupedOffersToJoinIt, starting from the restored seed, sees 加入班级.
        View row = findText(layout(openGroups()), "经济法直播班");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("查看班级", ((TextView) row.findViewById(R.id.tv_live_group_join)).getText().toString());
    }

    @Test
    public void aClassWithoutAGroupingSaysSo() throws Exception {
        Intent error = enter(openGroups(), "财务管理直播班");
        assertEquals(ClassGroupingErrorActivity.class.getName(), error.getComponent().getClassName());
        // The default 0 tells a missing extra apart from the -8 the error page is opened with.
        assertEquals(-8, error.getIntExtra("live_group_error_code", 0));
        ClassGroupingErrorActivity screen = Robolectric.buildActivity(ClassGroupingErrorActivity.class, error).setup().get();
        assertEquals("分班出错，请联系客服", ((TextView) screen.findViewById(R.id.tv_class_grouping_error_msg)).getText().toString());
        Button service = screen.findViewById(R.id.btn_class_grouping_service);
        assertEquals("联系客服", service.getText().toString());
        service.performClick();
        // The service button must start the chat screen.
        assertEquals(ChatWebActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void aClassNotYetGroupedOffersToJoinIt() throws Exception {
        View row = findText(layout(openGroups()), "经济法直播班");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("加入班级", ((TextView) row.findViewById(R.id.tv_live_group_join)).getText().toString());
    }

    @Test
    public void theStudyTabsMarqueeNamesTheClasses() throws Exception {
        StubServer.start();
        signIn("100001");
        // As the Study tab's list makes its live-group row (holder type 4) and binds it.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 4 makes the live-group holder; the FrameLayout inside a bare Activity gives it a
        // parent, and bind(0) fills in its classes from the server.
        BaseHolder row = new CourseHolderFactory().createHolder(new FrameLayout(tab), 4);
        row.bind(0);
        TestLooper.waitFor(() -> findText(row.itemView, "中级会计实务直播班") != null);
        // A class's 删除 asks first: the question's title, words, 取消 and 确定 have their height inside its box
        // (lLayout_bg, sized by the code) on a plain ground, not stretched to the screen's height; 确定 closes it.
        View line = (View) findText(row.itemView, "中级会计实务直播班").getParent();
        // The title's parent is the class's marquee line, which is clicked before its delete view.
        line.performClick();
        line.findViewById(R.id.tv_marquee_live_group_delete).performClick();
        android.app.Dialog question = ShadowDialog.getLatestDialog();
        View window = question.getWindow().getDecorView();
        // With AT_MOST specs a wrap_content dialog can come out shorter than 1920, while a window
        // that fills the screen measures the full 1920 and fails the check below.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // layout assigns the tops and heights that getTop and getHeight read; they stay zero until
        // it runs.
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        View box = window.findViewById(R.id.lLayout_bg);
        assertTrue(box.getBackground() instanceof ColorDrawable && window.getHeight() < 1920);
        for (String word : new String[]{"请确定您已加入直播班级群", "关闭后您可以在我的-直播分班再次查看", "取消", "确定"}) {
            View shown = ScreenTestSupport.find(window, TextView.class, word);
            int bottom = shown.getHeight();
            View v = shown;
            // Adds each ancestor's top up to the box to get the text's bottom edge inside the box:
            // a 40-pixel text at top 20, in a row at top 100, gives 40 + 20 + 100 = 160, which
            // must not exceed the box's height.
            for (; v != box && v != window; v = (View) v.getParent()) {
                bottom += v.getTop();
            }
            // v == box proves the text sits inside the box; otherwise the loop stops at window.
            assertTrue(word, v == box && shown.getHeight() > 0 && bottom <= box.getHeight());
        }
        ScreenTestSupport.find(window, Button.class, "确定").performClick();
        // 确定 must also dismiss the dialog, not only be drawn inside it.
        assertFalse(question.isShowing());
    }
}
