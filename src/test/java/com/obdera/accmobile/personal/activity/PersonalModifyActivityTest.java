/*
 * Covers the profile editor PersonalModifyActivity and the MyInfoMainActivity page. open passes a
 * ModifyInfo holding a field flag (12 e-mail, 13 name, 15 phone, 16 signature in these tests) and
 * the current value. save idles the main looper, types into the form's first EditText and presses
 * the title bar's right button. Results are read back from the server's seeds, from the activity's
 * result and toasts, or by reopening my info page through openMyInfo, which waits until the follow
 * count shows.
 */
package com.obdera.accmobile.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.UserSession;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.ui.LoginPhoneActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.view.AreaPickerDialog;
import com.obdera.accmobile.personal.view.wheel.WheelView;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: edit a profile field; my info page opens this screen with the field to change (modify_info), and shows the member's home page (jobs 11, 13). */
@RunWith(RobolectricTestRunner.class)
public class PersonalModifyActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("personal", "account");

    private static PersonalModifyActivity open(int flag, String value) {
        MyInfoMainActivity.ModifyInfo info = new MyInfoMainActivity.ModifyInfo();
        info.flag = flag;
        info.value = value;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalModifyActivity.class);
        intent.putExtra("modify_info", info);
        return Robolectric.buildActivity(PersonalModifyActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText box(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = box(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void save(PersonalModifyActivity modify, String text) {
        // Idling first finishes what the screen posted during setup before the box is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        box(modify.findViewById(com.obdera.accmobile.R.id.all_Layout)).setText(text);
        modify.titleBar.getRight_button().performClick();
    }

    @Test
    public void savedNameIsOnTheServerAndGoesBackToMyInfo() throws Exception {
        StubServer server = StubServer.start();
        AccountTestSupport.logIn();
        final PersonalModifyActivity modify = open(13, "王小明");
        save(modify, "王大明");
        AccountTestSupport.waitFor(modify::isFinishing);

        JsonObject profiles = server.seed("personal").getAsJsonObject().getAsJsonObject("profiles");
        // The profile is read under the member's uid, falling back to the "default" entry when the
        // seed has none for 100001.
        JsonObject profile = profiles.getAsJsonObject(profiles.has("100001") ? "100001" : "default");
        assertEquals("王大明", profile.get("fullName").getAsString());
        // RESULT_OK with the new value in modify_info is what my info page receives when the
        // editor closes.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("王大明", ((MyInfoMainActivity.ModifyInfo) shadowOf(modify).getResultIntent()
                .getSerializableExtra("modify_info")).value);
    }

    @Test
    public void aNewPhoneIsSavedWithTheCodeSentToIt() throws Exception {
        StubServer server = StubServer.start();
        AccountTestSupport.logIn();
        PersonalModifyActivity modify = open(15, "13800000001");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The wait below needs this array to grow as codes are sent; the code used is the one at
        // index before, the first sent during this test.
        com.google.gson.JsonArray inbox = server.seed("account").getAsJsonObject().getAsJsonArray("sms");
        int before = inbox.size();
        // the phone box, 获取验证码 and the code box
        ViewGroup form = (ViewGroup) box(modify.findViewById(R.id.all_Layout)).getParent();
        ((EditText) form.getChildAt(0)).setText("13900000015");
        // Counting toasts first lets the wait tell a new toast from earlier ones.
        int shown = ShadowToast.shownToastCount();
        form.getChildAt(1).performClick();
        // 保存 checks the code against the digest the app keeps when the answer comes, then says so
        AccountTestSupport.waitFor(() -> inbox.size() > before && ShadowToast.shownToastCount() > shown);
        ((EditText) form.getChildAt(2)).setText(inbox.get(before).getAsJsonObject().get("code").getAsString());
        modify.titleBar.getRight_button().performClick();
        AccountTestSupport.waitFor(modify::isFinishing);
        // The new number must be stored on the server under uid 100001.
        assertEquals("13900000015", server.seed("personal").getAsJsonObject().getAsJsonObject("profiles")
                .getAsJsonObject("100001").get("mobilePhone").getAsString());

        // the new phone's SMS code logs him in
        LoginHelper.logout();
        // Logging out and back in by SMS with the new number checks that the change reached the
        // account the login looks up: the signed-in uid must be 100001 again.
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText("13900000015");
        int sent = inbox.size();
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        AccountTestSupport.pause();
        login.findViewById(R.id.tv_message_state).performClick();
        // the app keeps the code's digest when the answer comes, then says so
        AccountTestSupport.waitFor(() -> inbox.size() > sent && org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);
        ((EditText) login.findViewById(R.id.et_login_ver)).setText(inbox.get(sent).getAsJsonObject().get("code").getAsString());
        AccountTestSupport.pause();
        login.findViewById(R.id.btn_login).performClick();
        AccountTestSupport.waitFor(login::isFinishing);
        assertEquals("100001", AppPreferences.getUid());
    }

    @Test
    public void aCodeSentToOnePhoneDoesNotSaveAnother() throws Exception {
        StubServer server = StubServer.start();
        AccountTestSupport.logIn();
        PersonalModifyActivity modify = open(15, "13800000001");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.google.gson.JsonArray inbox = server.seed("account").getAsJsonObject().getAsJsonArray("sms");
        int before = inbox.size();
        ViewGroup form = (ViewGroup) box(modify.findViewById(R.id.all_Layout)).getParent();
        ((EditText) form.getChildAt(0)).setText("13900000015");
        int shown = ShadowToast.shownToastCount();
        form.getChildAt(1).performClick();
        AccountTestSupport.waitFor(() -> inbox.size() > before && ShadowToast.shownToastCount() > shown);
        ((EditText) form.getChildAt(0)).setText("13900000016");
        ((EditText) form.getChildAt(2)).setText(inbox.get(before).getAsJsonObject().get("code").getAsString());
        // The phone box now holds a different number from the one the code was sent to, so saving
        // must fail with 验证码错误 and keep the screen open.
        modify.titleBar.getRight_button().performClick();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
    }

    @Test
    public void infoMadePrivateStaysPrivateOnTheNextVisit() throws Exception {
        MyInfoMainActivity page = openMyInfo(null).get();
        page.findViewById(R.id.isShow_img).performClick();
        ((android.widget.CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.isshow_cb)).setChecked(false);
        // Unchecking the dialog's box is the only step taken; the wait ends on the success toast.
        AccountTestSupport.waitFor(() -> "个人信息状态修改成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        openMyInfo(null);
        // The stored show setting must still be "2", the value unchecking produced, after the page
        // opens again.
        assertEquals("2", com.obdera.accmobile.app.session.AppPreferences2.getInstance().getShowPersonInfo());
    }

    /** A member's info page (the user's own for null), as the Me tab's header opens it, once it shows the server's home page. */
    /** My info page's button that sets who sees the page, which has no word, is drawn as ⋯, not as a blue block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theShowSettingButtonIsDrawnAsThreeDots() throws Exception {
        // Native graphics mode draws the drawable into a real bitmap, so its pixels can be read.
        android.graphics.Bitmap more = com.obdera.accmobile.ScreenTestSupport.picture(
                ((ImageView) openMyInfo(null).get().findViewById(R.id.isShow_img)).getDrawable());
        int size = more.getWidth();
        // For a 48-pixel picture: the middle dot at (24, 24) must be drawn, (24, 12) above it must
        // be clear, and (16, 24) between the middle and left dots must be clear.
        org.junit.Assert.assertTrue("no dot at the middle", android.graphics.Color.alpha(more.getPixel(size / 2, size / 2)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(more.getPixel(size / 2, size / 4)));
        assertEquals("no gap between the dots", 0, android.graphics.Color.alpha(more.getPixel(size * 8 / 24, size / 2)));
    }

    /**
     * A null uid opens the page for the signed-in member; the page is returned once the follow
     * count text starts with 关注 and two spaces, which the server's answer fills in.
     */
    private static ActivityController<MyInfoMainActivity> openMyInfo(String uid) throws Exception {
        StubServer.start();
        AccountTestSupport.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoMainActivity.class);
        intent.putExtra("uid", uid == null ? UserSession.getUid() : uid);
        ActivityController<MyInfoMainActivity> page = Robolectric.buildActivity(MyInfoMainActivity.class, intent).setup();
        TextView follows = page.get().findViewById(R.id.carenum_tv);
        AccountTestSupport.waitFor(() -> follows.getText().toString().startsWith("关注  "));
        return page;
    }

    @Test
    public void aSavedSignatureReloadsMyInfoPage() throws Exception {
        ActivityController<MyInfoMainActivity> page = openMyInfo(null);
        // The signature is saved from a separate editor while my info page stays open; the page
        // must update its own tv_sign without being reopened.
        save(open(16, "每天进步一点点"), "今天也要学习");
        TextView sign = page.get().findViewById(R.id.tv_sign);
        AccountTestSupport.waitFor(() -> "今天也要学习".contentEquals(sign.getText()));
        // destroy ends the page so it does not keep running into the next case.
        page.destroy();
    }

    /** A new member's info page, as the Me tab's header opens it, once it shows his 完成度. */
    private static String completion() throws Exception {
        // Builds a fresh page on each call and returns the 完成度 text once it ends in %.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoMainActivity.class).putExtra("uid", UserSession.getUid());
        TextView degree = Robolectric.buildActivity(MyInfoMainActivity.class, intent).setup().get().findViewById(R.id.degree_tv);
        AccountTestSupport.waitFor(() -> degree.getText().toString().endsWith("%"));
        return degree.getText().toString();
    }

    @Test
    public void aNewMembersCompletionRisesAsHeFillsHisInfoPage() throws Exception {
        StubServer.start();
        AccountTestSupport.logIn("lisi");
        // his account gives 5 of the page's 8 fields: phone, e-mail, name, sex, nickname
        assertEquals("个人资料完成度：62%", completion());
        PersonalModifyActivity sign = open(16, "");
        save(sign, "今天也要学习");
        AccountTestSupport.waitFor(sign::isFinishing);
        assertEquals("个人资料完成度：75%", completion());
    }

    @Test
    public void aPickedAreaIsShownByItsNamesWhenMyInfoPageOpensAgain() throws Exception {
        ActivityController<MyInfoMainActivity> page = openMyInfo(null);
        page.get().findViewById(R.id.address_layout).performClick();
        AreaPickerDialog picker = (AreaPickerDialog) ShadowDialog.getLatestDialog();
        WheelView provinces = picker.findViewById(R.id.year);
        // The first wheel, with id year, lists the provinces; the click below waits until the
        // wheel has an adapter.
        AccountTestSupport.waitFor(() -> provinces.getViewAdapter() != null);
        ((ViewGroup) provinces.getChildAt(0)).getChildAt(1).performClick();
        // Picking the wheel's second item and confirming must show 上海浦东, and a page opened afresh
        // must show the same names again.
        picker.findViewById(R.id.tv_ok).performClick();
        TextView area = page.get().findViewById(R.id.address_tv);
        AccountTestSupport.waitFor(() -> "上海浦东".contentEquals(area.getText()));
        page.destroy();
        TextView again = openMyInfo(null).get().findViewById(R.id.address_tv);
        AccountTestSupport.waitFor(() -> "上海浦东".contentEquals(again.getText()));
    }

    @Test
    public void myInfoPageShowsTheAvatarPictureTheServerNames() throws Exception {
        ActivityController<MyInfoMainActivity> page = openMyInfo(null);
        ImageView avatar = page.get().findViewById(R.id.iv_user_touxiang);
        // Glide's picture, not the placeholder it shows when the address gives no picture.
        AccountTestSupport.waitFor(() -> avatar.getDrawable() instanceof GlideDrawable);
        page.destroy();
    }

    @Test
    public void anotherMembersPageListsTheirPostsAndThatTheUserFollowsThem() throws Exception {
        ActivityController<MyInfoMainActivity> page = openMyInfo("2001");
        // The other member's page must show both the post text and 已关注 for the signed-in user.
        AccountTestSupport.waitFor(() -> ScreenTestSupport.shows(page.get(), "今天的每日一练讲的是增值税")
                && ScreenTestSupport.shows(page.get(), "已关注"));
        page.destroy();
    }

    @Test
    public void aBadEmailIsRefusedWithoutARequest() throws Exception {
        PersonalModifyActivity modify = open(12, "");
        // The e-mail check must reject the text with a toast and keep the screen open; this test
        // starts no server.
        save(modify, "not-an-email");

        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        // Runs after every case, even a failed one, so no answer is left pending for the next
        // case.
        TestLooper.waitForAnswers();
    }
}
