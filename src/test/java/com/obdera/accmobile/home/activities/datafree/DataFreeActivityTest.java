/*
 * Exercises DataFreeActivity and OnlinePreviewActivity under Robolectric against the local
 * StubServer. open() is the shared start for most cases: it launches the screen and waits until
 * the majors list has arrived, so those cases begin with the server's majors loaded. laidOut()
 * measures and lays out a dialog's window so that its lists have built their child views before a
 * case looks inside. Two cases render with native graphics to check that icons contain drawn
 * strokes. The share case repeats the whole flow once for each share target.
 */
package com.obdera.accmobile.home.activities.datafree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/**
 * Job 26, the free data page (home menu card): the majors with a pack come from the server; the
 * major picked in the sheet is shown with its group's WeChat and its kinds of data. A signed-in user
 * who shares the page (to WeChat or QQ) may preview and receive the packs.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFreeActivityTest {

    private static DataFreeActivity open() throws Exception {
        StubServer.start();
        DataFreeActivity screen = Robolectric.buildActivity(DataFreeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DataFreeActivity.class)).setup().get();
        // courseEduList stays null until the majors reply is stored, so a non-null value means the
        // select sheet has majors to offer.
        TestLooper.waitFor(() -> screen.courseEduList != null);
        return screen;
    }

    /**
     * Dialogs in a test are never measured or laid out by a display, and a RecyclerView creates
     * its child rows only during layout; forcing a 1080 by 1920 pass gives getChildAt real rows to
     * return.
     */
    private static View laidOut(Dialog sheet) {
        View root = sheet.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    @Test
    public void aPickedMajorShowsItsKindsOfData() throws Exception {
        DataFreeActivity screen = open();
        // The select row opens the majors sheet, and the major is then tapped by its name as the
        // server lists it.
        screen.findViewById(R.id.rl_data_free_select).performClick();
        View sheet = laidOut(ShadowDialog.getLatestDialog());
        ScreenTestSupport.findText(sheet, "初级会计职称").performClick();

        assertEquals("初级会计职称", ((TextView) screen.findViewById(R.id.tv_data_free_name)).getText().toString());
        // Two kinds of data is what the server lists for this major; the count is polled rather
        // than asserted because it is filled in after the pick returns.
        TestLooper.waitFor(() -> screen.adapter.getItemCount() == 2);
    }

    @Test
    public void theTitlesPictureButtonOpensTheDownloadHistory() throws Exception {
        DataFreeActivity screen = open();
        android.widget.Button history = screen.findViewById(R.id.bar_right_btn);
        // Index 0 of getCompoundDrawables is the left drawable, so the title's right button must
        // carry its picture on its left side.
        org.junit.Assert.assertNotNull("no picture", history.getCompoundDrawables()[0]);
        history.performClick();
        // In a test the click does not really launch anything; getNextStartedActivity returns the
        // intent it would have started.
        assertEquals(DataFreeDownLoadHistoryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** 在线预览's group of files shows a fold sign (up while open, down once folded), not a plain block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theOnlinePreviewsGroupShowsAFoldSign() throws Exception {
        // NATIVE graphics mode makes drawables render real pixels, which the stroke check needs; a
        // signed-in user is set, and the preview receives the same major extras as the accept
        // screen.
        ScreenTestSupport.signIn("1001");
        StubServer.start();
        OnlinePreviewActivity preview = Robolectric.buildActivity(OnlinePreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OnlinePreviewActivity.class).putExtra("data_free_courseeduid", 41).putExtra("data_free_course_eduName", "初级会计职称")).setup().get();
        // Seeing the group named 讲义 means the preview's file groups have loaded from the server.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(preview, "讲义"));
        android.widget.ExpandableListView groups = preview.findViewById(R.id.elv_online_preview);
        // The adapter builds group 0's view once as expanded and once as folded, with no view
        // passed in for reuse, so each state's icon is freshly built and checked.
        for (boolean open : new boolean[]{true, false}) {
            ImageView sign = groups.getExpandableListAdapter().getGroupView(0, open, null, groups).findViewById(R.id.iv_group_online_select);
            // ScreenTestSupport.strokesAcross must find at least one stroke at the 0.5 position
            // for the icon to count as drawn.
            org.junit.Assert.assertTrue("a plain block", ScreenTestSupport.strokesAcross(sign.getDrawable(), 0.5f) > 0);
        }
    }

    /** The share sheet's targets that have no name under them (WeChat, its moments, Qzone) are drawn as what they are, not plain blocks. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theShareSheetsUnnamedTargetsAreNoPlainBlocks() throws Exception {
        DataFreeActivity screen = open();
        screen.findViewById(R.id.btn_data_free_share).performClick();
        // The sheet's RecyclerView is searched for inside the laid-out window; without the layout
        // pass it would have no children to index.
        RecyclerView sheet = ScreenTestSupport.find(laidOut(ShadowDialog.getLatestDialog()), RecyclerView.class, null);
        // Positions follow the sheet's order of WeChat, moments, QQ, Qzone, so index 2, QQ, is
        // skipped as the target shown with a name.
        for (int target : new int[]{0, 1, 3}) {
            ImageView icon = ScreenTestSupport.find(sheet.getChildAt(target), ImageView.class, null);
            org.junit.Assert.assertTrue("target " + target + " is a plain block", ScreenTestSupport.strokesAcross(icon.getDrawable(), 0.5f) > 0);
        }
    }

    @Test
    public void aShareToWeChatOrQqUnlocksThePacks() throws Exception {
        ScreenTestSupport.signIn("1001");
        // Write permission is granted so that each share can store its picture in the device's
        // picture store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the share sheet's targets: WeChat, its moments, QQ, Qzone; the device's picture store takes each
        // share's picture (the n-th picture stored)
        int[] targets = {0, 2};
        // Each pass registers a writable stream for the n-th picture URI, matching the n-th
        // picture stored. It then opens a new screen and first checks that the receive button
        // starts hidden.
        for (int n = 1; n <= targets.length; n++) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(Uri.parse(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + n), ByteArrayOutputStream::new);
            DataFreeActivity screen = open();
            assertEquals(View.GONE, screen.findViewById(R.id.btn_data_free_receive).getVisibility());
            screen.findViewById(R.id.btn_data_free_share).performClick();
            RecyclerView sheet = ScreenTestSupport.find(laidOut(ShadowDialog.getLatestDialog()), RecyclerView.class, null);
            // targets[n - 1] sends pass 1 to WeChat and pass 2 to QQ.
            ScreenTestSupport.find(sheet.getChildAt(targets[n - 1]), ImageView.class, null).performClick();

            // The receive button is polled until it appears, and the preview and share buttons are
            // then checked right away.
            TestLooper.waitFor(() -> screen.findViewById(R.id.btn_data_free_receive).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_data_free_preview).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.btn_data_free_share).getVisibility());
        }
    }
}
