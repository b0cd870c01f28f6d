/*
 * Tests the screen that imports course packages from the card's accmobile/zip folder. setUp logs
 * in user 100001, mounts the card with free space, clears the folder, and stores one course ware
 * with one chapter and one video in the course database. Each test writes at most one zip with
 * writePackage, opens ActivationActivity, and reads the first list row's info text. importedRow
 * polls that text while it runs the main looper, because the check and the import finish on their
 * own time. The refusal cases differ from the success case in one input each: the course id, the
 * logged-in uid, the missing cware.json, or a missing network.
 */
package com.obdera.accmobile.course.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.dao.CourseDbHelper;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 47: import an offline course package from the SD card (Me, downloads, import). */
@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {

    /**
     * The card folder that the screen lists, reset by setUp before every test.
     */
    private File zipDir;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        AppPreferences.setLogin(true);
        AppPreferences.setUid("100001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File external = Environment.getExternalStorageDirectory();
        // Registers 90000 free and available blocks for the card path, so a free-space query on
        // the card reads space instead of none.
        ShadowStatFs.registerStats(external, 100000, 90000, 90000);
        zipDir = new File(external, "accmobile/zip");
        zipDir.mkdirs();
        // Removes packages that earlier tests left, so each test sees only its own zip; mkdirs
        // just above makes sure the folder exists, so listFiles has a directory to list.
        for (File old : zipDir.listFiles()) {
            old.delete();
        }
        // The course ware's chapter list was loaded before (the screen asks for that).
        SQLiteDatabase db = CourseDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The course ware belongs to uid 100001, the same id set above. The refusal tests rely on
        // this row: cw2002 has no row, and uid u101 does not match.
        db.execSQL("insert into course_cware (cwID, cwareId, cwareName, uid) values ('cw1001', '5001', '基础精讲', '100001')");
        db.execSQL("insert into chapter (cwID, chapterid, chaptertname, chapterorder) values ('cw1001', 'ch1', '第一章', 1)");
        db.execSQL("insert into video (cwID, videoID, videoname, chapterid, videotype) values ('cw1001', 'v500101', '第一章 总论', 'ch1', '1')");
    }

    /**
     * Writes a zip named name into the card folder. withInfo adds a cware.json entry that holds a
     * one-element array naming cwid, video v500101 and a name and suffix. The four-byte video
     * entry is always written, so a zip without withInfo still has content but no package info.
     */
    private void writePackage(String name, String cwid, boolean withInfo) throws Exception {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(zipDir, name)));
        if (withInfo) {
            zip.putNextEntry(new ZipEntry("cware.json"));
            // The name and suffix given here are the two parts that
            // aPackageBeingCheckedShowsNoNull expects joined in the row's name text.
            zip.write(("[{\"cwid\":\"" + cwid + "\",\"videoid\":\"v500101\",\"type\":0,\"name\":\"中级会计实务\","
                    + "\"suffix\":\"第一章\"}]").getBytes("UTF-8"));
        }
        zip.putNextEntry(new ZipEntry("v500101/videofile.mp4"));
        zip.write(new byte[]{1, 2, 3, 4});
        zip.close();
    }

    /** Runs the main looper until the first row's info reads as expected (or 10 s pass). */
    private String importedRow(ActivationActivity activity, String expected) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.activationList);
        String info = "";
        // Tries up to 200 times with a 50 ms sleep, about 10 s, and stops as soon as the text
        // matches. If it never matches, the last text read is returned, so the assertEquals that
        // calls it reports what the row actually showed.
        for (int i = 0; i < 200 && !expected.equals(info); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                // getView with a null convertView builds a new row each time, so the text comes
                // from the adapter's current data and not from a stale view.
                info = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.infoTextView))
                        .getText().toString();
            }
            Thread.sleep(50);
        }
        return info;
    }

    @Test
    public void importsABoughtPackageIntoTheDownloadFolder() throws Exception {
        writePackage("a.zip", "cw1001", true);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class)).setup().get();

        assertEquals("导入成功", importedRow(activity, "导入成功"));
        // The imported video sits under the download folder of cw1001, and the database gets one
        // download_video row for the same course ware and video.
        File video = new File(Environment.getExternalStorageDirectory(), "accmobile/download/cw1001/v5001010/videofile.mp4");
        assertTrue(video.exists());
        SQLiteDatabase db = CourseDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals(1, db.rawQuery("select _id from download_video where cwID = 'cw1001' and videoID = 'v500101'", null).getCount());
    }

    /** The other courses his Study tab lists as his (习题强化班, 经济法基础精讲班) import too, their chapter lists loaded before. */
    @Test
    public void eachOfHisBoughtCoursesImports() throws Exception {
        SQLiteDatabase db = CourseDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Each course gets its own course_cware row and video row for the same uid before its
        // package is written, and the screen is reopened so that it lists the new zip.
        for (String cwid : new String[]{"cw1002", "cw2001"}) {
            db.execSQL("insert into course_cware (cwID, uid) values (?, '100001')", new Object[]{cwid});
            db.execSQL("insert into video (cwID, videoID, chapterid, videotype) values (?, 'v500101', 'ch1', '1')", new Object[]{cwid});
            // On the first pass nothing is removed. On the second pass it removes the cw1002
            // package written before, so only cw2001.zip is on the card when the screen lists the
            // folder.
            new File(zipDir, "cw1002.zip").delete(); // one package on the card at a time
            writePackage(cwid + ".zip", cwid, true);
            ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();

            assertEquals(cwid, "导入成功", importedRow(activity, "导入成功"));
        }
    }

    /** While the server checks the package, its row reads the course's name and no "null" under it. */
    @Test
    public void aPackageBeingCheckedShowsNoNull() throws Exception {
        writePackage("f.zip", "cw1001", true);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.activationList);
        // The row is read straight after setup, without running the looper, so the name text comes
        // from cware.json alone, for example "中级会计实务" followed by "第一章".
        View row = list.getAdapter().getView(0, null, list);

        assertEquals("中级会计实务第一章", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
        // blank while the check runs, its result once done (the check runs apart, and may end first)
        String info = ((TextView) row.findViewById(R.id.infoTextView)).getText().toString();
        // Only the absence of "null" is checked, because the info may still be blank or may
        // already hold the check's result.
        assertFalse(info, info.contains("null"));
    }

    @Test
    public void aPackageNotBoughtIsRefused() throws Exception {
        writePackage("b.zip", "cw2002", true);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();

        assertEquals("未购买该课程", importedRow(activity, "未购买该课程"));
    }

    @Test
    public void anotherMembersBoughtPackageIsRefused() throws Exception {
        AppPreferences.setUid("u101");
        writePackage("e.zip", "cw1001", true);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();

        assertEquals("未购买该课程", importedRow(activity, "未购买该课程"));
    }

    @Test
    public void aZipWithoutPackageInfoIsAFileError() throws Exception {
        writePackage("c.zip", "cw1001", false);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();

        assertEquals("文件错误，不是课件包", importedRow(activity, "文件错误，不是课件包"));
    }

    /** A card path that cannot be listed (here a file in the folder's place) opens the page with nothing to import. */
    @Test
    public void aFolderThatCannotBeListedImportsNothing() throws Exception {
        // With the folder path replaced by a plain file, listing it yields no packages. The
        // finally block removes the file, so that the next setUp's mkdirs can create the folder
        // again.
        zipDir.delete();
        zipDir.createNewFile();
        try {
            ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();

            // A null adapter shows that the screen set no list at all, rather than an empty one.
            assertEquals(null, ((ListView) activity.findViewById(R.id.activationList)).getAdapter());
        } finally {
            zipDir.delete();
        }
    }

    @Test
    public void withoutANetworkThePackageCannotBeChecked() throws Exception {
        writePackage("d.zip", "cw1001", true);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info set, a connectivity query reports no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();

        assertEquals("网络错误，无法校验课程", importedRow(activity, "网络错误，无法校验课程"));
    }
}
