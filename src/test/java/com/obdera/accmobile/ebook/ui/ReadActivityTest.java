/*
 * Tests the e-book reader against a two-chapter book that is written to emulated external storage
 * before each case, once in the bought folder and once in the free folder. Each case builds
 * ReadActivity from an intent made by open, drives it with synthetic touch sequences, and reads
 * the position back through ReadView's static html and page indexes and the BookCatalog singleton.
 * The first chapter's page count is measured by loading its page breaks against the running
 * activity, so the chapter-crossing checks do not depend on a fixed count. Some cases reopen the
 * reader, or hand CatalogAndBookMark's result back to it, so the order of lifecycle and result
 * calls matters.
 */
package com.obdera.accmobile.ebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.EbookTestDatabase;
import com.obdera.accmobile.ebook.common.BookPaths;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.PageSlot;
import com.obdera.accmobile.ebook.widget.ReadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 64, an EPUB/HTML book on the device: the reader opens its catalog and chapters, the pages turn
 * with a swipe, across chapters for a bought book and up to the free pages for one not bought, and
 * the position is kept for the next opening; a bookmarked page is found again from the bookmark list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModelApplication.class)
public class ReadActivityTest {
    /**
     * The same id is used in three places: the directory name, the catalog's Id element and the
     * intent's bookId extra, so all three must agree.
     */
    private static final String BOOK_ID = "901";

    /**
     * The storage state is set to mounted before any file is written, and the database is opened
     * before any activity is built. Writing the book into both folders lets cases with either
     * isBuy value find the same files.
     */
    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EbookTestDatabase.open(RuntimeEnvironment.getApplication());
        writeBook(BookPaths.getBuyBookDir());
        writeBook(BookPaths.getFreeBookDir());
    }

    /** Chapter 1 runs over several pages, chapter 2 is short; no chapter beyond the first is free. */
    private static void writeBook(String folder) throws Exception {
        // The folder from BookPaths is appended to the storage root by plain concatenation, and
        // the book id is added as its own directory.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + folder + "/" + BOOK_ID);
        // mkdirs makes the book directory and its htm child in one call, and it leaves directories
        // from an earlier case in place.
        new File(dir, "htm").mkdirs();
        // Chapter 1 reaches its link through a nested section, while chapter 2 carries the link
        // itself, so the catalog mixes both shapes; the first test expects exactly two page
        // entries from it.
        write(new File(dir, "catalog.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><book><Id>" + BOOK_ID
                + "</Id><Name>会计基础</Name><Audition>0</Audition><Catalog>"
                + "<chapter id=\"c1\" name=\"第一章 总论\"><section id=\"s1\" name=\"第一节 会计概念\" link=\"OEBPS/htm/c1.htm\" size=\"300\"/></chapter>"
                + "<chapter id=\"c2\" name=\"第二章 会计要素\" link=\"OEBPS/htm/c2.htm\" size=\"100\"/>"
                + "</Catalog></book>");
        StringBuilder first = new StringBuilder("<html><head><title>c1</title></head><body><h1>第一节 会计概念</h1>");
        // Sixty long paragraphs make chapter 1 span several screen pages. The bookmark case needs
        // at least four of them, because it reaches page index 3 while still in chapter 0.
        for (int i = 1; i <= 60; i++) {
            first.append("<p>第").append(i).append("段 会计是以货币为主要计量单位，反映和监督一个单位经济活动的一种经济管理工作。</p>");
        }
        write(new File(dir, "htm/c1.htm"), first.append("</body></html>").toString());
        // The ampersand is written as an entity so that the chapter stays well-formed markup.
        write(new File(dir, "htm/c2.htm"), "<html><body><h1>第二章</h1><p>资产、负债&amp;所有者权益。</p></body></html>");
    }

    /**
     * Text is encoded as UTF-8 to match the encoding the catalog declares, since every name in it
     * is Chinese.
     */
    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Without a pageIndex extra the reader is left to pick its own starting position, and
     * thePositionIsKeptForTheNextOpening relies on that.
     */
    private static Intent open(boolean bought, boolean fromStart) {
        Intent intent = new Intent();
        intent.putExtra("bookId", BOOK_ID);
        intent.putExtra("bookName", "会计基础");
        intent.putExtra("bookPrice", 30.0);
        intent.putExtra("isBuy", bought);
        if (fromStart) {
            intent.putExtra("pageIndex", 0);
        }
        return intent;
    }

    /** A swipe from right to left: the next page. */
    private static void swipeLeft(View view) {
        // All four events share one down time, so they form a single gesture. The finger moves
        // from x 280 to 100 at a fixed y of 200, a 180-pixel leftward drag over 30 ms.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 280, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void aBoughtBookPagesThroughItsChapters() {
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, open(true, true)).setup().get();
        ReadView view = (ReadView) activity.findViewById(R.id.read_view);
        assertEquals(2, BookCatalog.getInstance().getPages().size());
        // These are the page breaks of chapter 1 as laid out on this activity, and the case's
        // swipe counts are derived from them.
        int pages = BookCatalog.getInstance().getPages().get(0).loadPageBreaks(activity).size();
        assertTrue(pages > 1);
        assertEquals(0, ReadView.getHtmlIndex());
        assertEquals(0, ReadView.getPageIndex());
        // The checks on slots 1 and 3 show that slot 1 holds the page before the current one and
        // slot 3 the page after it.
        assertEquals(PageSlot.STATE_READY, PageSlot.get(2).state);
        // The book's first page has nothing before it.
        assertEquals(PageSlot.STATE_NONE, PageSlot.get(1).state);

        // One swipe here plus pages − 1 in the loop makes pages swipes in all. For example, with 5
        // pages the indexes go 1, 2, 3, 4, and the fifth swipe crosses into chapter 2 at page 0.
        swipeLeft(view);
        assertEquals(1, ReadView.getPageIndex());
        for (int i = 1; i < pages; i++) {
            swipeLeft(view);
        }
        assertEquals(1, ReadView.getHtmlIndex());
        assertEquals(0, ReadView.getPageIndex());
        assertEquals("第二章 会计要素", ((android.widget.TextView) activity.findViewById(R.id.read_title)).getText().toString());
        // The last page of the book has nothing after it.
        assertEquals(PageSlot.STATE_NONE, PageSlot.get(3).state);
    }

    @Test
    public void anUnboughtBookStopsWhereItsFreePagesEnd() {
        // With isBuy false only chapter 1 is readable, so the first chapter's last page is the end
        // of the trial.
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, open(false, true)).setup().get();
        ReadView view = (ReadView) activity.findViewById(R.id.read_view);
        int pages = BookCatalog.getInstance().getPages().get(0).loadPageBreaks(activity).size();
        for (int i = 1; i < pages; i++) {
            swipeLeft(view);
        }
        // pages − 1 swipes land on the last page of chapter 1, which is still allowed.
        assertEquals(pages - 1, ReadView.getPageIndex());
        // The one swipe past the last free page must leave both indexes unchanged and show the
        // trial-end toast instead.
        swipeLeft(view);
        assertEquals(0, ReadView.getHtmlIndex());
        assertEquals(pages - 1, ReadView.getPageIndex());
        assertEquals(activity.getString(R.string.read_trial_end), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePositionIsKeptForTheNextOpening() {
        // Two swipes reach page 2. Pausing, stopping and destroying the reader in full gives it
        // the chance to store that position.
        ActivityController<ReadActivity> first = Robolectric.buildActivity(ReadActivity.class, open(true, true)).setup();
        ReadView view = (ReadView) first.get().findViewById(R.id.read_view);
        swipeLeft(view);
        swipeLeft(view);
        first.pause().stop().destroy();

        // Opened without pageIndex, the reader has to restore page 2 of chapter 0 from what it
        // stored.
        Robolectric.buildActivity(ReadActivity.class, open(true, false)).setup();
        assertEquals(0, ReadView.getHtmlIndex());
        assertEquals(2, ReadView.getPageIndex());
    }

    @Test
    public void aTapShowsTheMenuAndTheCatalogOpensForThisBook() {
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, open(true, true)).setup().get();
        View view = activity.findViewById(R.id.read_view);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point with no move between them is read as a tap rather
        // than a swipe, so it opens the menu instead of turning a page.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 160, 200, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.read_menu).getVisibility());

        activity.findViewById(R.id.read_catalog).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The class name is compared as a string, without referring to the class itself.
        assertEquals("com.obdera.accmobile.ebook.ui.CatalogAndBookMark", next.getComponent().getClassName());
        assertEquals(BOOK_ID, next.getStringExtra("bookId"));
    }

    @Test
    public void aBookNotOnTheDeviceSaysSo() {
        Intent intent = open(true, true);
        // No folder exists for this id, so the reader finds no book on the device.
        intent.putExtra("bookId", "404");
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.read_empty_tip).getVisibility());
        assertEquals(activity.getString(R.string.read_book_missing), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.read_menu).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBookmarkedPageIsFoundAgainFromTheBookmarkList() throws Exception {
        // The bookmark is set on page 2, then the reader moves to page 3, so that returning to
        // page 2 afterwards shows the bookmark was followed.
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, open(true, true)).setup().get();
        ReadView view = (ReadView) reader.findViewById(R.id.read_view);
        swipeLeft(view);
        swipeLeft(view);
        reader.findViewById(R.id.read_bookmark).performClick();
        assertEquals(reader.getString(R.string.read_bookmark_added), ShadowToast.getTextOfLatestToast());
        swipeLeft(view);
        assertEquals(3, ReadView.getPageIndex());

        reader.findViewById(R.id.read_catalog).performClick();
        Intent catalogIntent = org.robolectric.Shadows.shadowOf(reader).getNextStartedActivity();
        final CatalogAndBookMark catalog = Robolectric.buildActivity(CatalogAndBookMark.class, catalogIntent).setup().get();
        // The bookmark list is chosen before it is read; only the one mark added above should be
        // in it.
        catalog.findViewById(R.id.rl_all_bookMark).performClick();
        ListView marks = (ListView) catalog.findViewById(R.id.mark_list);
        assertEquals(1, marks.getAdapter().getCount());
        // A fresh row view is built only so that it can be passed as the clicked item.
        marks.performItemClick(marks.getAdapter().getView(0, null, marks), 0, 0);
        org.robolectric.shadows.ShadowActivity shadowCatalog = org.robolectric.Shadows.shadowOf(catalog);
        assertEquals(android.app.Activity.RESULT_OK, shadowCatalog.getResultCode());

        // receiveResult hands the catalog's result code and intent to the reader, as the platform
        // would when the catalog finishes.
        org.robolectric.Shadows.shadowOf(reader).receiveResult(catalogIntent, shadowCatalog.getResultCode(),
                shadowCatalog.getResultIntent());
        assertEquals(0, ReadView.getHtmlIndex());
        assertEquals(2, ReadView.getPageIndex());
    }

    /** A page that holds only an exercise is bookmarked like any other. */
    @Test
    public void aPageOfOnlyAnExerciseIsBookmarked() throws Exception {
        // Book 902 is written only to the bought folder, so this case must open it with isBuy
        // true.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BookPaths.getBuyBookDir() + "/902");
        new File(dir, "htm").mkdirs();
        write(new File(dir, "catalog.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><book><Id>902</Id><Name>练习册</Name>"
                + "<Audition>0</Audition><Catalog><chapter id=\"e1\" name=\"第一章 练习\" link=\"OEBPS/htm/e1.htm\" size=\"10\"/></Catalog></book>");
        // The only chapter holds a single question element and no text, so the page has no words
        // on it.
        write(new File(dir, "htm/e1.htm"), "<html><body><cdel_question id=\"q1\"></cdel_question></body></html>");
        Intent intent = open(true, true);
        intent.putExtra("bookId", "902");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        reader.findViewById(R.id.read_bookmark).performClick();
        assertEquals(reader.getString(R.string.read_bookmark_added), ShadowToast.getTextOfLatestToast());
    }

    /** The bookmarks' delete-mode button, which has no word, shows its done state as a ✓, not as a block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theBookmarksDoneButtonIsDrawnAsATick() throws Exception {
        // The bookmark screen is built without any extras.
        BookmarkActivity marks = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        View edit = marks.findViewById(R.id.right);
        // The click switches the screen into delete mode, so the background read next is the done
        // state.
        edit.performClick();
        android.graphics.Bitmap done = com.obdera.accmobile.ScreenTestSupport.picture(edit.getBackground());
        int size = done.getWidth();
        // Both coordinates are scaled by the width, which assumes a square picture; on a 48-pixel
        // icon the points are (19, 35), where the tick's lower corner should be drawn, and (12,
        // 12), which must stay clear.
        assertTrue("no tick's corner", android.graphics.Color.alpha(done.getPixel(size * 19 / 48, size * 35 / 48)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(done.getPixel(size / 4, size / 4)));
    }
}
