/*
 * Covers class sign-in by code, starting from the teacher's code screen for course c10 that
 * openCode() builds with the extras the class list passes. The lesson's sign-in results are then
 * opened and checked through their counts, and the teacher signs a student in there. The code
 * drawn on screen is decoded with ZXing and handed to the scan screen as lisi, and a hand-built
 * code is scanned from the class home. Each scan ends in ScanLoadingActivity, and success is read
 * from lisi's entry in the seed's sign-ins for cls1. The SeedRestore rule resets that seed after
 * each test, so a sign-in made in one test does not count in another.
 */
package com.obdera.accmobile.school.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.personal.activity.PersonalQRActivity;
import com.obdera.accmobile.scan.ui.ScanLoadingActivity;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Signing in to a class by code (job 72): the teacher's code screen of a course, as the class list
 * opens it, shows the lesson's code; from there the teacher opens who signed in, and a student's scan
 * of it signs the student in. A student also scans the course's code from the class home and is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolSignResultActivityTest {

    /**
     * Sign-ins change the school seed, so it is put back after each test.
     */
    @Rule
    public SeedRestore seed = new SeedRestore("school");

    /**
     * Started once, before openCode() or the class home ask it for the lesson, the code or the
     * sign-ins.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** The teacher's code screen of a course, as the class list opens it, once the lesson's code is shown. */
    private static PersonalQRActivity openCode() throws Exception {
        // Teacher t100 (uid u100) opens course c10's code; "from" set to "school" is the route the
        // class list uses when it opens this screen.
        AppPreferences.setLogin(true);
        AppPreferences.setUid("u100");
        AppPreferences.setAccountName("t100");
        Intent code = new Intent(BaseApplication.getInstance(), PersonalQRActivity.class);
        code.putExtra("courseID", "c10");
        code.putExtra("courseName", "初级会计实务");
        code.putExtra("from", "school");
        PersonalQRActivity codeScreen = Robolectric.buildActivity(PersonalQRActivity.class, code).setup().get();
        final View signIns = codeScreen.findViewById(R.id.bar_right_btn);
        // The right-hand bar button becomes visible only once the lesson has loaded, which is the
        // point at which the code is shown.
        TestLooper.waitFor(() -> signIns.getVisibility() == View.VISIBLE);
        return codeScreen;
    }

    @Test
    public void theLessonsSignInsAreCountedAndEachStudentShown() throws Exception {
        PersonalQRActivity codeScreen = openCode();
        // The button, labelled 签到结果, passes the lesson's classID and classTime on to the results
        // screen.
        assertEquals("签到结果", ((android.widget.Button) codeScreen.findViewById(R.id.bar_right_btn)).getText().toString());
        codeScreen.findViewById(R.id.bar_right_btn).performClick();
        Intent intent = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals("cls1", intent.getStringExtra("classID"));
        assertEquals("09:00-11:30", intent.getStringExtra("classTime"));
        SchoolSignResultActivity activity =
                Robolectric.buildActivity(SchoolSignResultActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.gv_school_sign);
        // Both of the lesson's students must be in the grid before the counts are read.
        TestLooper.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // One student is signed in and one is not, before the teacher acts.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_sign_num)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_sign_unnum)).getText().toString());
        // each count is labelled beside it
        View counts = (View) activity.findViewById(R.id.tv_sign_num).getParent();
        assertNotNull(ScreenTestSupport.findText(counts, "已签到"));
        assertNotNull(ScreenTestSupport.findText(counts, "未签到"));
        // the teacher signs in 李四, who has not signed in
        ScreenTestSupport.layout(activity).findViewById(R.id.tv_sign_sign).performClick();
        // The signed-in count rises to 2 once the server accepts; contentEquals compares the shown
        // CharSequence without converting it.
        TestLooper.waitFor(() -> "2".contentEquals(((TextView) activity.findViewById(R.id.tv_sign_num)).getText()));
        // The date is shown with each '-' of the classDate extra turned into '/', so "a-b-c" would
        // read "a/b/c".
        assertEquals(intent.getStringExtra("classDate").replace('-', '/'),
                ((TextView) activity.findViewById(R.id.tv_sign_date)).getText().toString());
    }
    @Test
    public void aStudentsScanOfTheCodeSignsThemIn() throws Exception {
        // The code is taken from the bitmap the code screen drew, so the scan reads exactly what
        // the teacher shows.
        Bitmap qr = ((BitmapDrawable) ((ImageView) openCode().findViewById(R.id.iv_personal_qr)).getDrawable()).getBitmap();
        // The pixels are copied row by row with a stride of one image width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells the reader the image holds only the code, unrotated, so it can skip
        // locating the code in a larger picture.
        Result code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true));
        // Student lisi, not signed in yet, reads it on the scan screen.
        AppPreferences.setUid("u101");
        // The session is switched to lisi (uid u101) only after decoding, so the scan is made as
        // the student, not the teacher.
        AppPreferences.setAccountName("lisi");
        ScanMainActivity scan = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        // handleDecode is called directly in place of a camera scan; the decoded result is all the
        // scan screen is given.
        scan.handleDecode(code, null);
        // The scan screen hands the code on to ScanLoadingActivity, which is built here so that it
        // runs.
        Robolectric.buildActivity(ScanLoadingActivity.class, shadowOf(scan).getNextStartedActivity()).setup();
        // Index 1 of cls1's student list is lisi's entry, as the next test asserts by name.
        JsonObject lisi = StubServer.start().seed("school").getAsJsonObject().getAsJsonObject("signIns")
                .getAsJsonObject("cls1").getAsJsonArray("studentList").get(1).getAsJsonObject();
        TestLooper.waitFor(() -> "1".equals(lisi.get("signInStatus").getAsString()));
    }

    @Test
    public void aStudentScansTheCoursesCodeFromTheClassHomeAndIsSignedIn() throws Exception {
        AccountTestSupport.logIn("lisi");
        SchoolActivity home = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        // The wait is for the 扫码签到 cell itself, since it is the one clicked.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(home, "扫码签到"));
        View cell = ScreenTestSupport.findText(ScreenTestSupport.layout(home), "扫码签到");
        while (cell.getParent() != home.findViewById(R.id.gv_school_main)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Intent scanner = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanMainActivity.class.getName(), scanner.getComponent().getClassName());
        ScanMainActivity scan = Robolectric.buildActivity(ScanMainActivity.class, scanner).setup().get();
        // A code is built by hand as JSON naming course c10, the content a course's sign-in code
        // carries.
        scan.handleDecode(new Result("{\"dl\":\"ms\",\"courseID\":\"c10\"}", null, null, BarcodeFormat.QR_CODE), null);
        Robolectric.buildActivity(ScanLoadingActivity.class, shadowOf(scan).getNextStartedActivity()).setup();
        JsonObject student = StubServer.start().seed("school").getAsJsonObject().getAsJsonObject("signIns")
                .getAsJsonObject("cls1").getAsJsonArray("studentList").get(1).getAsJsonObject();
        // Confirms that index 1 is lisi before waiting on his status.
        assertEquals("lisi", student.get("userName").getAsString());
        TestLooper.waitFor(() -> "1".equals(student.get("signInStatus").getAsString()));
    }
}
