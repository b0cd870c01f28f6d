/*
 * Robolectric tests of the TXT reader and its downloader, run against a stub server. setUp mounts
 * the shadowed external storage and writes a 300-line GBK book into the configured download
 * folder, and both tests use that folder. The download test seeds a full-length part file and
 * saved progress for each thread, runs a paused downloader until its onFinished fires, and checks
 * that the progress rows come back unchanged. The reading test turns pages through tap and follows
 * the saved start offset in the "config" preferences. It then sets, lists and deletes a bookmark,
 * and waits for the server's read count.
 */
package com.obdera.accmobile.ebook.txtread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.ebook.txtread.db.BookmarkDao;
import com.obdera.accmobile.ebook.txtread.download.TxtDownloadDao;
import com.obdera.accmobile.ebook.txtread.download.TxtDownloader;
import com.obdera.framework.util.ConfigManager;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reading a TXT book already on the device (the free-book detail screen opens it): the pages
 * turn forward and back, the position is saved per book, a bookmark set on a page is kept and listed
 * (the list's 目录 and 书签 tabs), and the book's read count goes up on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTxtActivityTest {
    @Rule
    public final SeedRestore seed = new SeedRestore("ebook");
    /**
     * The GBK book written in setUp; its parent folder is also where the download test puts its
     * part file.
     */
    private File book;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Storage is marked mounted before any path under it is built, so the folder and file
        // below can be created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder is the "downloadpath" property under external storage; mkdirs just returns
        // false when it already exists.
        File dir = new File(Environment.getExternalStorageDirectory(),
                ConfigManager.getInstance().getProperties().getProperty("downloadpath"));
        dir.mkdirs();
        book = new File(dir, "law.txt");
        StringBuilder text = new StringBuilder();
        // 300 numbered lines make the text run over many pages, so two forward turns each move the
        // start. Because every line holds the same sentence, the bookmark's text check matches
        // whichever page is marked.
        for (int i = 1; i <= 300; i++) {
            text.append("第").append(i).append("条 纳税人应当依照税收法律的规定缴纳税款。\n");
        }
        FileOutputStream out = new FileOutputStream(book);
        out.write(text.toString().getBytes("GBK"));
        out.close();
    }

    @Test
    public void aPausedDownloadKeepsEachThreadsProgressToResumeFrom() throws Exception {
        // free201.txt was begun before: its file has the full length and thread 1 has 10 bytes.
        String name = "free201.txt";
        // The expected length is the UTF-8 byte count of the seeded text stored under key 201, and
        // the part file is sized to that length before any download.
        int length = StubServer.start().seed("ebook").getAsJsonObject().getAsJsonObject("freeTexts")
                .get("201").getAsString().getBytes("UTF-8").length;
        RandomAccessFile part = new RandomAccessFile(new File(book.getParentFile(), name), "rw");
        part.setLength(length);
        part.close();
        // Thread id mapped to bytes done. The final equals fails if the paused downloader writes a
        // different count for either row.
        Map<Integer, Integer> rows = new HashMap<Integer, Integer>();
        rows.put(1, 10);
        rows.put(2, 0);
        TxtDownloadDao.saveProgress(name, rows);
        // An AtomicBoolean lets the callback's write be seen by the polling lambda even when
        // onFinished runs on another thread.
        final AtomicBoolean finished = new AtomicBoolean();
        TxtDownloader downloader = new TxtDownloader(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:18787/ebook/free201.txt", book.getParent() + "/", name) {
            @Override
            public void onFinished() {
                finished.set(true);
            }
        };
        // Paused before start: the test expects the downloader to reach onFinished while the saved
        // rows stay as seeded.
        downloader.setPaused(true);
        downloader.start();
        TestLooper.waitFor(finished::get);
        assertEquals(rows, TxtDownloadDao.getProgress(name));
    }

    /**
     * Sends only an ACTION_DOWN at height 300 with no ACTION_UP. The x value picks the side: near
     * the right edge turns forward, near the left turns back.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0);
        view.dispatchTouchEvent(down);
    }

    @Test
    public void pagesTurnAndABookmarkIsKept() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("bookName", "law.txt");
        intent.putExtra("productName", "税法");
        intent.putExtra("productID", "201");
        intent.putExtra("bookUrl", "http://ebook.example/law.txt");
        ReadTxtActivity activity = Robolectric.buildActivity(ReadTxtActivity.class, intent).setup().get();

        ViewGroup readLayout = (ViewGroup) activity.findViewById(R.id.readlayout);
        View page = readLayout.getChildAt(0);
        // Mode 0 is MODE_PRIVATE; the reader keeps each book's position in this file.
        SharedPreferences prefs = activity.getSharedPreferences("config", 0);
        // The key is the book's absolute path plus "begin", so each book keeps its own saved start
        // offset.
        String key = book.getAbsolutePath() + "begin";

        tap(page, activity.getResources().getDisplayMetrics().widthPixels - 5);
        // After one forward turn, the offset is the second page's start, which must be past 0.
        int second = prefs.getInt(key, 0);
        assertTrue(second > 0);
        tap(page, activity.getResources().getDisplayMetrics().widthPixels - 5);
        assertTrue(prefs.getInt(key, 0) > second);
        // Turning back from the third page must restore exactly the second page's offset, not just
        // a smaller one.
        tap(page, 5);
        assertEquals(second, prefs.getInt(key, 0));

        BookmarkDao marks = new BookmarkDao();
        assertFalse(marks.hasMark(book.getAbsolutePath(), second));
        // Child 0 of the read layout is the page view and child 1 is the menu panel, which is
        // checked for VISIBLE after the menu button is clicked.
        ViewGroup menu = (ViewGroup) readLayout.getChildAt(1);
        // 菜单 lies on the screen and opens the reader's menu.
        View window = activity.getWindow().getDecorView();
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The decor is measured and laid out at full screen size so that getGlobalVisibleRect can
        // tell whether the menu button is really on screen.
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen.widthPixels, screen.heightPixels);
        View menuButton = activity.findViewById(R.id.tv_show_pop);
        assertTrue(menuButton.getGlobalVisibleRect(new android.graphics.Rect()));
        menuButton.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        ViewGroup titleBar = (ViewGroup) menu.getChildAt(1);
        // The second child of the menu's title bar is clicked, and a mark at the current page's
        // offset must then exist.
        titleBar.getChildAt(1).performClick();
        assertTrue(marks.hasMark(book.getAbsolutePath(), second));
        // The mark keeps the page's text, read from the GBK file.
        Cursor cursor = marks.queryMarks(book.getAbsolutePath());
        cursor.moveToFirst();
        assertTrue(cursor.getString(cursor.getColumnIndex("word")).contains("纳税人应当依照税收法律"));
        cursor.close();
        // The menu's 书签 lists the marks; its 目录 tab says a TXT book has none, its 书签 tab lists the mark again.
        ScreenTestSupport.find(menu, TextView.class, "书签").performClick();
        // The intent that 书签 started builds the mark list, so the list opens as the reader opened
        // it.
        TxtMarkActivity list = Robolectric.buildActivity(TxtMarkActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.rl_my_catalog).performClick();
        assertEquals("您还没有目录", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.rl_all_bookMark).performClick();
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_book_marks)).getAdapter().getCount());
        assertTrue(list.findViewById(R.id.lv_book_marks).isShown());
        // A long press on the mark shows its 删除, worded and with room in the row; 删除 takes the mark away.
        ListView rows = list.findViewById(R.id.lv_book_marks);
        // Laying the list out creates its row views. Laying it out again after the long press
        // measures the row with 删除 showing.
        ScreenTestSupport.layout(list);
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        ScreenTestSupport.layout(list);
        TextView delete = ScreenTestSupport.find(rows.getChildAt(0), TextView.class, "删除");
        // The 48 dp minimum is turned into pixels with the screen density before it is compared
        // with the height.
        assertTrue(delete != null && delete.getHeight() >= 48 * list.getResources().getDisplayMetrics().density);
        delete.performClick();
        assertFalse(marks.hasMark(book.getAbsolutePath(), second));
        // The wait ends once the first free book's readNum in the server seed reaches 322, which
        // shows that opening the book was counted.
        TestLooper.waitFor(() -> StubServer.start().seed("ebook").getAsJsonObject().getAsJsonArray("freeBooks")
                .get(0).getAsJsonObject().get("readNum").getAsInt() == 322);
    }
}
