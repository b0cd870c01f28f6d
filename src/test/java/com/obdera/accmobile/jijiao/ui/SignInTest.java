package com.obdera.accmobile.jijiao.ui;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.service.DatabaseManager;
import com.obdera.accmobile.jijiao.service.JiaoDatabaseHelper;
import com.obdera.stubserver.StubServer;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 75a: pick the area, sign in with the area's student account (its agreement readable) and reach the subject screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void freshStorage() throws Exception {
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, JiaoDatabaseHelper.class, UserPrefs.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PageExtra.setUid("");
    }

    /** The area screen as the continuing-education home opens it; returns the login screen it opens. */
    private LoginActivity<?> pickArea() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionActivity.class);
        intent.putExtra("isAddJiJiao", false);
        RegionActivity<?> regions = Robolectric.buildActivity(RegionActivity.class, intent).setup().get();
        final ExpandableListView list = (ExpandableListView) regions.findViewById(R.id.regionList);
        TestLooper.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter provinces = list.getExpandableListAdapter();
        assertEquals("北京", ((Province) provinces.getGroup(0)).getTitle());
        provinces.getChildView(0, 0, true, null, list).performClick();

        Intent toLogin = shadowOf(regions).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("21", ((Region) toLogin.getSerializableExtra("region")).getAreaId());
        return Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
    }

    private void signIn(LoginActivity<?> login, String account, String password) throws Exception {
        final LinearLayout fields = (LinearLayout) login.findViewById(R.id.login_content);
        TestLooper.waitFor(() -> fields.getChildCount() == 2);
        ((EditText) fields.getChildAt(0).findViewById(R.id.field0)).setText(account);
        ((EditText) fields.getChildAt(1).findViewById(R.id.field0)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void aStudentSignsInAndSeesTheSubject() throws Exception {
        final LoginActivity<?> login = pickArea();
        signIn(login, "zhangsan", "jx123456");
        TestLooper.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent toSubject = shadowOf(login).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), toSubject.getComponent().getClassName());
        assertEquals("101", PageExtra.getUid());

        SubjectActivity<?> subject = Robolectric.buildActivity(SubjectActivity.class, toSubject).setup().get();
        final TextView name = (TextView) subject.findViewById(R.id.course_new_study_name);
        TestLooper.waitFor(() -> "会计继续教育".equals(name.getText().toString()));
        // the hours heard stand beside what they are
        assertEquals(subject.findViewById(R.id.course_new_timecount).getParent(),
                ScreenTestSupport.findText(ScreenTestSupport.layout(subject), "听课时间").getParent());

        // Job 75b: the subject screen's functions open the study flow and the page that buys a study.
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(subject), "选购学习类型") != null);
        ScreenTestSupport.findText(subject.getWindow().getDecorView(), "学习流程").performClick();
        assertEquals(FlowActivity.class.getName(), shadowOf(subject).getNextStartedActivity().getComponent().getClassName());
        ScreenTestSupport.findText(subject.getWindow().getDecorView(), "选购学习类型").performClick();
        Intent buy = shadowOf(subject).getNextStartedActivity();
        assertEquals(JijiaoH5Activity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getStringExtra("url").startsWith("http://learning.example/m/AppBuyStudy/Index?"));
    }

    /** The home's 编辑 marks the signed-in account with a remove sign (not a plain block), whose tap removes it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theHomesEditMarksTheAccountWithARemoveSign() throws Exception {
        final LoginActivity<?> login = pickArea();
        signIn(login, "zhangsan", "jx123456");
        TestLooper.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ContinueEduHomeActivity<?> home = Robolectric.buildActivity(ContinueEduHomeActivity.class).setup().get();
        home.findViewById(R.id.bar_right_btn).performClick();
        android.widget.ImageView remove = ScreenTestSupport.layout(home).findViewById(R.id.jixu_remove_iv);
        assertTrue("a plain block", ScreenTestSupport.strokesAcross(remove.getDrawable(), 0.5f) > 0);
        remove.performClick();
        assertEquals(android.view.View.GONE, home.findViewById(R.id.continue_Account_recyclerview).getVisibility());
    }

    /**
     * Two accounts of the area signed in one after the other: the home lists both, and a tap on each row opens the
     * subject screen for its own account (log-in by its uid), also after a finger's pull at the home's top reloads it.
     */
    @Test
    public void theHomeListsBothSavedAccountsAndEachRowOpensItsOwn() throws Exception {
        ActivityController<ContinueEduHomeActivity> screen = homeOfTwoAccounts();
        ContinueEduHomeActivity<?> home = screen.get();
        ListView accounts = home.findViewById(R.id.continue_Account_recyclerview);
        for (boolean pulled : new boolean[]{false, true}) {
            if (pulled) {
                LRecyclerView list = home.findViewById(R.id.lrlv_recomment_list);
                finger(home, home.findViewById(R.id.continue_tv_addAccount), 0, 0, 400);
                assertTrue("the pull reloads the home", list.isRefreshing());
                TestLooper.waitFor(() -> !list.isRefreshing());
                TestLooper.waitForAnswers();
            }
            for (String[] student : new String[][]{{"zhangsan", "101"}, {"lisi", "102"}}) {
                opens(home, row(accounts, student[0]), student[1]);
                // back from the subject screen, the home lists the accounts again, the one just opened first
                screen.pause().stop().restart().start().resume();
            }
        }
    }

    /** A finger drawn left across the top saved account's row shows its 删除, whose tap removes that account only. */
    @Test
    public void aSavedAccountSwipedLeftIsRemovedByItsDelete() throws Exception {
        ContinueEduHomeActivity<?> home = homeOfTwoAccounts().get();
        ListView accounts = home.findViewById(R.id.continue_Account_recyclerview);
        nextFrame();
        // the top row's account, then the other and its uid (the last signed in is on top, the first if both fell in one second)
        String[] top = ScreenTestSupport.findText(accounts.getChildAt(0), "(zhangsan)") != null
                ? new String[]{"zhangsan", "lisi", "102"} : new String[]{"lisi", "zhangsan", "101"};
        View row = row(accounts, top[0]);
        finger(home, accounts, row.getTop() + row.getHeight() / 2, accounts.getWidth() / 2, 0);
        nextFrame();
        TextView delete = ScreenTestSupport.find(row, TextView.class, "删除");
        Rect shown = new Rect();
        boolean visible = delete.getGlobalVisibleRect(shown);
        assertEquals("删除's width shown", 180, visible ? shown.width() : 0);
        finger(home, delete, 0, 0, 0);
        nextFrame();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(top[0] + "'s row removed", ScreenTestSupport.findText(accounts, "(" + top[0] + ")"));
        opens(home, row(accounts, top[1]), top[2]);
    }

    /** Offline, with no home items kept yet, the home still lists the account signed in. */
    @Test
    public void offlineTheHomeListsTheSavedAccount() throws Exception {
        final LoginActivity<?> login = pickArea();
        signIn(login, "zhangsan", "jx123456");
        TestLooper.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ContinueEduHomeActivity<?> home = Robolectric.buildActivity(ContinueEduHomeActivity.class).setup().get();
        assertTrue(ScreenTestSupport.shows(home, "(zhangsan)"));
    }

    /** zhangsan and lisi signed in one after the other from the area pick, then the continuing-education home opened. */
    private ActivityController<ContinueEduHomeActivity> homeOfTwoAccounts() throws Exception {
        for (String[] student : new String[][]{{"zhangsan", "jx123456"}, {"lisi", "jx654321"}}) {
            final LoginActivity<?> login = pickArea();
            signIn(login, student[0], student[1]);
            TestLooper.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            shadowOf(login).getNextStartedActivity();
        }
        ActivityController<ContinueEduHomeActivity> screen = Robolectric.buildActivity(ContinueEduHomeActivity.class).setup();
        TestLooper.waitFor(() -> screen.get().findViewById(R.id.continue_Account_recyclerview) != null);
        TestLooper.waitForAnswers();
        return screen;
    }

    /** The account's row, as the next frame shows it in the list. */
    private static View row(ListView accounts, String account) {
        nextFrame();
        View row = null;
        for (int i = 0; i < accounts.getChildCount(); i++) {
            if (ScreenTestSupport.findText(accounts.getChildAt(i), "(" + account + ")") != null) {
                row = accounts.getChildAt(i);
            }
        }
        assertTrue(account + "'s row shown", row != null && row.getBottom() <= accounts.getHeight());
        return row;
    }

    /** A finger's tap on the row opens the subject screen for the account of that uid. */
    private static void opens(Activity home, View row, String uid) throws Exception {
        finger(home, (View) row.getParent(), row.getTop() + row.getHeight() / 2, 0, 0);
        TestLooper.waitFor(() -> {
            nextFrame();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        assertEquals(SubjectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(uid, PageExtra.getUid());
    }

    /** The screen's next frame drawn, and its timers of a touch run. */
    private static void nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger put on the view (at its middle, or y px from its top), moved left and down by the distances in ten steps and lifted: 0, 0 is a tap. */
    private static void finger(Activity screen, View view, int y, int left, int down) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float from = at[1] + (y > 0 ? y : view.getHeight() / 2f);
        View window = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; left + down > 0 && i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x - left * i / 10f, from + down * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 176, MotionEvent.ACTION_UP, x - left, from + down, 0));
    }

    /** After 听课记录 (its past days kept), 切换科目 still opens 会计继续教育, open till 2027/12/31, instead of saying it is closed. */
    @Test
    public void aSubjectStaysOpenToPickAfterItsHistoryWasRead() throws Exception {
        final LoginActivity<?> login = pickArea();
        signIn(login, "zhangsan", "jx123456");
        TestLooper.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        SubjectActivity<?> subject = Robolectric.buildActivity(SubjectActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(subject), "听课记录") != null);
        ScreenTestSupport.findText(ScreenTestSupport.layout(subject), "听课记录").performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(subject).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(history, "2026/12/01"));
        subject.findViewById(R.id.course_new_study_type).performClick();
        android.widget.ListView subjects = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(subjects).performItemClick(0);
        org.junit.Assert.assertNotEquals("该课程已关闭", ShadowToast.getTextOfLatestToast());
    }

    /** The subject screen opened with no area (as the H5 page's back opens it when it has none) starts and lists its functions. */
    @Test
    public void theSubjectScreenOpensWithoutAnArea() throws Exception {
        SubjectActivity<?> subject = Robolectric.buildActivity(SubjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class)).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(subject), "学习流程") != null);
    }

    @Test
    public void offlineTheAreasReadBeforeAreShown() throws Exception {
        pickArea();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionActivity.class);
        intent.putExtra("isAddJiJiao", false);
        RegionActivity<?> regions = Robolectric.buildActivity(RegionActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) regions.findViewById(R.id.regionList);
        assertEquals("北京", ((Province) list.getExpandableListAdapter().getGroup(0)).getTitle());
        assertEquals("北京市会计人员继续教育",
                ((Region) list.getExpandableListAdapter().getChild(0, 0)).getTitle());
    }

    @Test
    public void theLoginsAgreementOpensItsPage() throws Exception {
        final LoginActivity<?> login = pickArea();
        login.findViewById(R.id.proText).performClick();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        String page = shadowOf(ScreenTestSupport.webView(protocol.getWindow().getDecorView())).getLastLoadedUrl();
        try (java.io.InputStream text = protocol.getAssets().open(page.replace("file:///android_asset/", ""))) {
            assertTrue(new String(text.readAllBytes(), "UTF-8").contains("继续教育用户使用协议"));
        }
    }

    /** On a 320dp phone the area's long name in the login's title bar stays clear of 返回. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h640dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void onANarrowPhoneTheTitleLeavesTheBackButtonClear() throws Exception {
        LoginActivity<?> login = pickArea();
        assertTrue(login.findViewById(R.id.bar_left_btn).getRight() <= login.findViewById(R.id.bar_title).getLeft());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        final LoginActivity<?> login = pickArea();
        signIn(login, "zhangsan", "wrong");
        TestLooper.waitFor(() -> "用户名或密码输入错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
