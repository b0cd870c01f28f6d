/*
 * Drives the buy-a-study page through its JavaScript bridge object and checks where each bridge
 * call leads. openBuyPage sets the shared PageExtra ids and the request builder's user id before
 * it builds the intent, so the page's URL and its region extra carry area 21, which a later
 * assertion reads back. Each test looks up a bridge method by name and invokes it by reflection on
 * page.jsInterface. The stub server records the prepay request in its "buy" seed. Where a call
 * posts work to the main thread, the test idles the main looper before it checks toasts or started
 * activities.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.request.ApiRequestBuilder;
import com.obdera.accmobile.jijiao.request.RequestType;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 75b: the buy-a-study page opened as the subject screen opens it. WeChat Pay makes no payment
 * here (its stand-in answers unpaid), so the page stays; a study-card payment the page reports
 * returns to the subject screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyStudyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The same start() call is used inside a test to reach the server's seed, so starting it
        // here has it answering before the first page loads its URL.
        StubServer.start();
    }

    /**
     * setup() runs create, start and resume, so the returned page is live and its bridge object
     * exists for the reflective calls.
     */
    private JijiaoH5Activity<?> openBuyPage() {
        PageExtra.setUid("101");
        PageExtra.setAgentID("11");
        PageExtra.setAreaId("21");
        Region region = new Region();
        region.setId("11");
        region.setAreaId("21");
        // The user id is set on the builder before buildUrl runs, so the NEEDBUYSTUDY address is
        // built with that id already in place.
        ApiRequestBuilder builder = ApiRequestBuilder.getInstance();
        builder.setUserId("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JijiaoH5Activity.class);
        intent.putExtra("region", region);
        intent.putExtra("url", builder.buildUrl(RequestType.NEEDBUYSTUDY));
        intent.putExtra("title", "选购学习类型");
        intent.putExtra("isRetSub", true);
        return Robolectric.buildActivity(JijiaoH5Activity.class, intent).setup().get();
    }

    @Test
    public void weChatPayLeavesTheStudyUnpaid() throws Exception {
        JijiaoH5Activity<?> page = openBuyPage();
        // getMethod finds only public methods, so the bridge method must be public. The JSON
        // argument is what the page's script would pass: the pay channel and a total fee of 90.
        page.jsInterface.getClass().getMethod("startWXPay", String.class)
                .invoke(page.jsInterface, "{\"bankId\":\"WX\",\"totalFee\":\"90\"}");
        // the prepay order is asked for at the settings' address, and no payment follows
        JsonObject buy = StubServer.start().seed("buy").getAsJsonObject();
        // The wait passes only when the seed holds exactly one prepay order, so a repeated prepay
        // request would keep it from passing.
        TestLooper.waitFor(() -> buy.has("prepayOrders") && buy.getAsJsonArray("prepayOrders").size() == 1);
        // No started activity and a page that is not finishing together show that the unpaid
        // answer leaves the user on the buy page.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aStudyCardPaymentReturnsToTheSubjects() throws Exception {
        JijiaoH5Activity<?> page = openBuyPage();
        // The study-card callback is invoked on the test thread, and its started activity is read
        // at once without idling the looper.
        page.jsInterface.getClass().getMethod("jxjyStudyCardPaySuccess").invoke(page.jsInterface);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
        // The region handed on must be the one openBuyPage put in the intent, so its area id is
        // 21.
        assertEquals("21", ((Region) next.getSerializableExtra("region")).getAreaId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCourseChosenOrProfileChangedOnThePageIsToastedAndReturnsToTheSubjects() throws Exception {
        JijiaoH5Activity<?> page = openBuyPage();
        // the page's script calls come on the web view's bridge thread, which has no message loop
        Executors.newSingleThreadExecutor().submit(() -> {
            page.jsInterface.getClass().getMethod("jxjySelectCourseSuccess").invoke(page.jsInterface);
            return page.jsInterface.getClass().getMethod("jxjyModifyUserInfoSuccess").invoke(page.jsInterface);
        }).get();
        // Idling runs what the two bridge calls posted to the main thread: both toasts and the
        // start of the subject screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Both toasts must have been shown, one for each bridge call.
        assertTrue(ShadowToast.showedToast("选课成功") && ShadowToast.showedToast("修改成功"));
        assertEquals(SubjectActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
