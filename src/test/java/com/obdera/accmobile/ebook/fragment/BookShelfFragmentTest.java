/*
 * Exercises the shelf tab of BookCityActivity against the stub server, an in-memory e-book
 * database and mounted external storage, all set up before each test. Free books reach the shelf
 * through the shelf button of FreeBookDetailsActivity. Bought books come from orders in the
 * server's seed, which buy() can extend and the SeedRestore rule puts back after each test. row()
 * forces a layout of the shelf list and returns its first book row; the tests tap, long-press or
 * rebind rows and then follow the Intent or service the shelf started. After each test, pending
 * answers are handled before the login flags are cleared.
 */
package com.obdera.accmobile.ebook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.EbookTestDatabase;
import com.obdera.accmobile.ebook.adapter.BookshelfAdapter;
import com.obdera.accmobile.ebook.db.BookShelfDao;
import com.obdera.accmobile.ebook.download.BookDownloadService;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.PageSlot;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.ebook.txtread.ReadTxtActivity;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.ebook.ui.FreeBookDetailsActivity;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/**
 * Job 63, the bookshelf (the store's second tab): a free book put on the shelf from its details is
 * listed there and opens in the TXT reader; a bought book is listed from the user's orders,
 * downloads and unpacks, and then opens in the book reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModelApplication.class)
public class BookShelfFragmentTest {

    /**
     * Restores the ebook part of the server's seed after each test, so orders added by buy() do
     * not carry into the next test.
     */
    @Rule
    public final SeedRestore seed = new SeedRestore("ebook");

    /** The order the bought-book tests add to the stand-in's seed (SeedRestore takes it out). */
    private JsonObject order;

    @After
    public void tearDown() throws Exception {
        // the answers the case asked for are handled first (the app's request queue is shared by the cases)
        TestLooper.waitForAnswers();
        // Each test starts with an empty user id and logged out, unless it sets them itself.
        AppPreferences.setUid("");
        AppPreferences.setLogin(false);
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // The e-book DAOs get their tables in memory before any screen reads or writes the shelf.
        EbookTestDatabase.open(RuntimeEnvironment.getApplication());
        // The code that writes downloaded books to external storage finds that storage reported as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The shelf's first book row, once the list is laid out; null while it shows none. */
    private static RecyclerView.ViewHolder row(RecyclerView list) {
        // Nothing lays out the list in these tests, and findViewHolderForAdapterPosition returns
        // holders only for laid-out rows. So the list is first measured and placed at a fixed 480
        // by 800.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The adapter can be missing or empty before the shelf has loaded; in either case the loop
        // ends and null is returned.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Holders whose row has no book-name view are skipped, and the first row that has one
            // is returned.
            if (holder != null && holder.itemView.findViewById(R.id.tv_book_name) != null) {
                return holder;
            }
        }
        return null;
    }

    @Test
    public void aFreeBookPutOnTheShelfIsListedAndOpensInTheReader() throws Exception {
        Intent shelfTab = new Intent();
        // A fromType of 1 opens the store on its shelf tab.
        shelfTab.putExtra("fromType", 1);
        BookCityActivity<?> store = Robolectric.buildActivity(BookCityActivity.class, shelfTab).setup().get();

        Intent detail = new Intent();
        detail.putExtra("typeID", "1");
        detail.putExtra("productID", "201");
        final FreeBookDetailsActivity<?> book = Robolectric.buildActivity(FreeBookDetailsActivity.class, detail).setup().get();
        // The shelf button is tapped only after the title shows the book, that is, once the
        // details have loaded.
        TestLooper.waitFor(() -> "会计入门一百问".equals(
                ((TextView) book.findViewById(R.id.tv_title_content)).getText().toString()));
        book.findViewById(R.id.book_details_intoshelf).performClick();

        RecyclerView list = (RecyclerView) store.findViewById(R.id.book_shelf_LRecycler);
        // The store was built before the book was shelved, and its list is expected to show the
        // book once it is laid out again.
        RecyclerView.ViewHolder row = row(list);
        assertNotNull(row);
        assertEquals("会计入门一百问", ((TextView) row.itemView.findViewById(R.id.tv_book_name)).getText().toString());

        // A tap on a free book's row starts the TXT reader, not the book reader.
        row.itemView.performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(ReadTxtActivity.class.getName(), next.getComponent().getClassName());
        // The text's address and file name are both made from the free book's product id, 201.
        assertEquals("http://127.0.0.1:18787/ebook/free201.txt", next.getStringExtra("bookUrl"));
        assertEquals("free201.txt", next.getStringExtra("bookName"));
        // The reader downloads the book's text and shows it (it also counts the read).
        ReadTxtActivity reader = Robolectric.buildActivity(ReadTxtActivity.class, next).setup().get();
        final View page = reader.findViewById(R.id.readlayout);
        TestLooper.waitFor(() -> page.getVisibility() == View.VISIBLE);
        // Opening the book also counts a read, which shows as the seeded book's read count
        // reaching 322.
        TestLooper.waitFor(() -> StubServer.start().seed("ebook").getAsJsonObject().getAsJsonArray("freeBooks")
                .get(0).getAsJsonObject().get("readNum").getAsInt() == 322);
        // A long press offers the book's actions; 从书架删除 takes it off the shelf.
        row.itemView.performLongClick();
        // The long press shows a dialog, and its actions are looked up in the latest dialog shown.
        View actions = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(ScreenTestSupport.find(actions, TextView.class, "查看详情"));
        ScreenTestSupport.find(actions, TextView.class, "从书架删除").performClick();
        // The list is laid out again so that the removal shows in its rows.
        row(list);
        assertNull(ScreenTestSupport.findText(list, "会计入门一百问"));
    }

    /** Of two books on the shelf, one taken off with 从书架删除: a tap on the row left opens the book that row shows. */
    @Test
    public void aTapAfterABookIsTakenOffTheShelfOpensTheBookLeft() throws Exception {
        Intent shelfTab = new Intent();
        shelfTab.putExtra("fromType", 1);
        BookCityActivity<?> store = Robolectric.buildActivity(BookCityActivity.class, shelfTab).setup().get();
        // Each entry holds the type id, product id and title of one free book to put on the shelf.
        for (final String[] free : new String[][] {{"1", "201", "会计入门一百问"}, {"2", "202", "会计法规选编"}}) {
            Intent detail = new Intent().putExtra("typeID", free[0]).putExtra("productID", free[1]);
            final FreeBookDetailsActivity<?> book = Robolectric.buildActivity(FreeBookDetailsActivity.class, detail).setup().get();
            TestLooper.waitFor(() -> free[2].contentEquals(((TextView) book.findViewById(R.id.tv_title_content)).getText()));
            book.findViewById(R.id.book_details_intoshelf).performClick();
        }
        RecyclerView list = (RecyclerView) store.findViewById(R.id.book_shelf_LRecycler);
        row(list).itemView.performLongClick();
        ScreenTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "从书架删除").performClick();
        RecyclerView.ViewHolder left = row(list);
        // Which book remains depends on the shelf's order, so the expected id, 201 or 202, is
        // taken from the name the remaining row shows.
        String id = "会计入门一百问".contentEquals(((TextView) left.itemView.findViewById(R.id.tv_book_name)).getText()) ? "201" : "202";
        left.itemView.performClick();
        // The tap must open the book that the row now shows, not the book that used to sit at that
        // position.
        assertEquals("http://127.0.0.1:18787/ebook/free" + id + ".txt", shadowOf(store).getNextStartedActivity().getStringExtra("bookUrl"));
    }

    /** The user's order of a book in the stand-in's seed. */
    private void buy(String user, String productId, String name) throws Exception {
        // The order is built fresh on each call, with a close date far ahead.
        order = new JsonObject();
        order.addProperty("productID", productId);
        order.addProperty("shortName", name);
        order.addProperty("price", "39");
        order.addProperty("closeDate", "2099-12-31");
        JsonObject bought = StubServer.start().seed("ebook").getAsJsonObject().getAsJsonObject("boughtBooks");
        // A user with no orders yet gets an empty array first, so several buys for one user add to
        // the same list.
        if (!bought.has(user)) {
            bought.add(user, new JsonArray());
        }
        bought.getAsJsonArray(user).add(order);
    }

    @Test
    public void aBookBoughtByOneMemberIsOnHisShelfOnly() throws Exception {
        // The logged-in user id differs from the id that the order added below is made for.
        AppPreferences.setLogin(true);
        // lisi bought 初级会计实务精讲 (the seed's); another member's book stays off his shelf.
        AppPreferences.setUid("u101");
        // This order belongs to another member, so it must not appear on this shelf.
        buy("100001", "102", "经济法基础精讲");
        Intent shelfTab = new Intent();
        shelfTab.putExtra("fromType", 1);
        BookCityActivity<?> store = Robolectric.buildActivity(BookCityActivity.class, shelfTab).setup().get();
        final RecyclerView list = (RecyclerView) store.findViewById(R.id.book_shelf_LRecycler);
        // The bought books load over the network, so the test waits until a book row exists.
        TestLooper.waitFor(() -> row(list) != null);
        // Every row that has a book name must show the seeded book; rows with no name view are let
        // through.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_book_name);
            assertTrue(name == null || "初级会计实务精讲".contentEquals(name.getText()));
        }
    }

    /** lisi's bought book, long-pressed on his shelf, opens its details with 查看详情: the book, to read (bought), not 暂无数据. */
    @Test
    public void aBoughtBooksDetailsOpenFromTheShelf() throws Exception {
        AppPreferences.setLogin(true);
        AppPreferences.setUid("u101");
        Intent shelfTab = new Intent();
        shelfTab.putExtra("fromType", 1);
        BookCityActivity<?> store = Robolectric.buildActivity(BookCityActivity.class, shelfTab).setup().get();
        final RecyclerView list = (RecyclerView) store.findViewById(R.id.book_shelf_LRecycler);
        TestLooper.waitFor(() -> row(list) != null);
        // The long press opens the book's actions, and 查看详情 starts DetailsActivity, which is built
        // from the captured Intent.
        row(list).itemView.performLongClick();
        ScreenTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "查看详情").performClick();
        com.obdera.accmobile.ebook.ui.DetailsActivity details = Robolectric.buildActivity(
                com.obdera.accmobile.ebook.ui.DetailsActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> "初级会计实务精讲".contentEquals(((TextView) details.findViewById(R.id.tv_title_content)).getText()));
        // A visible read button is how the details show the book as owned, rather than as empty.
        assertEquals(View.VISIBLE, details.findViewById(R.id.e_book_bt_readbook).getVisibility());
    }

    /** lisi's 已购图书 (the shelf's bought-books row) lists his book whole, with a worded button to put it on the shelf or take it off. */
    @Test
    public void theBoughtBooksPageShowsTheBookWholeWithAWordedShelfButton() throws Exception {
        AppPreferences.setLogin(true);
        AppPreferences.setUid("u101");
        Intent shelfTab = new Intent();
        shelfTab.putExtra("fromType", 1);
        BookCityActivity<?> store = Robolectric.buildActivity(BookCityActivity.class, shelfTab).setup().get();
        // The bought-books entry on the shelf starts BookShelfIsbuyActivity, which is built from
        // that Intent.
        store.findViewById(R.id.shelf_book_isbuy_Relative).performClick();
        com.obdera.accmobile.ebook.ui.BookShelfIsbuyActivity<?> bought = Robolectric.buildActivity(
                com.obdera.accmobile.ebook.ui.BookShelfIsbuyActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(bought), "初级会计实务精讲") != null);
        // the row keeps a phone's width (its adapter inflates it with no parent), not its cover's: the name is not one character a line
        assertTrue("a row as narrow as its cover", ScreenTestSupport.findText(bought.getWindow().getDecorView(), "初级会计实务精讲").getWidth()
                > bought.findViewById(R.id.iv_book_cover).getWidth());
        // Whichever of the join and remove buttons is showing is the one that gets checked.
        TextView shelf = bought.findViewById(R.id.tv_join_bookshelf).getVisibility() == View.VISIBLE
                ? bought.findViewById(R.id.tv_join_bookshelf) : bought.findViewById(R.id.tv_remove_bookshelf);
        // That button must carry a word and be at least 48 pixels high.
        assertTrue("a button with no word", shelf.getText().length() > 0 && shelf.getHeight() >= 48);
    }

    /** A 已购图书 row that showed a book with no close date, reused for a book with one, shows that date. */
    @Test
    public void aReusedBoughtBookRowShowsTheNextBooksCloseDate() throws Exception {
        Book open = new Book();
        open.setBookId("101");
        open.setBookName("初级会计实务精讲");
        Book closing = new Book();
        closing.setBookId("102");
        closing.setBookName("经济法基础精讲");
        closing.setCloseTime("2099-12-31");
        BookshelfAdapter adapter = new BookshelfAdapter(RuntimeEnvironment.getApplication(), java.util.Arrays.asList(open, closing));
        // A single holder is created with no parent and bound twice: first to the book without a
        // close time, then to the book with one.
        BookshelfAdapter.BookshelfViewHolder row = adapter.onCreateViewHolder(null, 0);
        adapter.onBindViewHolder(row, 0);
        // Rebinding the same holder shows whether what the first bind left behind, such as a
        // hidden date, is reset for the second book.
        adapter.onBindViewHolder(row, 1);
        TextView expire = row.itemView.findViewById(R.id.tv_expire_time);
        assertEquals(View.VISIBLE, expire.getVisibility());
        // The date shown is the second book's close time, taken exactly as it was set.
        assertEquals("2099-12-31", expire.getText().toString());
    }

    @Test
    public void aBoughtBookDownloadsAndOpensInTheReader() throws Exception {
        AppPreferences.setLogin(true);
        AppPreferences.setUid("u101");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so the download path sees a network when the row is
        // tapped.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Intent shelfTab = new Intent();
        shelfTab.putExtra("fromType", 1);
        BookCityActivity<?> store = Robolectric.buildActivity(BookCityActivity.class, shelfTab).setup().get();
        final RecyclerView list = (RecyclerView) store.findViewById(R.id.book_shelf_LRecycler);
        TestLooper.waitFor(() -> row(list) != null);
        assertEquals("初级会计实务精讲", ((TextView) row(list).itemView.findViewById(R.id.tv_book_name)).getText().toString());

        // On a book that is not yet downloaded, the tap starts the download service rather than a
        // reader.
        row(list).itemView.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services can also have been started, so they are skipped until the download
        // service's Intent turns up.
        while (service != null && !BookDownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(service);
        // Robolectric does not run started services, so the service is built from the captured
        // Intent and its start command is run by hand.
        Robolectric.buildService(BookDownloadService.class, service).create().startCommand(0, 1);
        final File catalog = new File(Environment.getExternalStorageDirectory(), "ebook/101/catalog.xml");
        // The download counts as done when the unpacked catalog file exists and the shelf DAO
        // records state 1 for this book and user.
        TestLooper.waitFor(() -> catalog.exists() && new BookShelfDao(RuntimeEnvironment.getApplication())
                .getDownloadInfo("101", "u101").getLoadState() == 1);

        // The same tap on the now-downloaded book opens the book reader for a bought book.
        row(list).itemView.performClick();
        Intent reader = shadowOf(store).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("101", reader.getStringExtra("bookId"));
        assertTrue(reader.getBooleanExtra("isBuy", false));
        Robolectric.buildActivity(ReadActivity.class, reader).setup();
        // Setting up the reader loads the book's catalog into the shared BookCatalog, two pages
        // here, and leaves page slot 2 ready.
        assertEquals(2, BookCatalog.getInstance().getPages().size());
        assertEquals(PageSlot.STATE_READY, PageSlot.get(2).state);
        // the book's details (查看详情 on the shelf) open the same downloaded book with 阅读
        row(list).itemView.performLongClick();
        ScreenTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "查看详情").performClick();
        com.obdera.accmobile.ebook.ui.DetailsActivity details = Robolectric.buildActivity(
                com.obdera.accmobile.ebook.ui.DetailsActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> details.findViewById(R.id.e_book_bt_readbook).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.e_book_bt_readbook).performClick();
        ReadActivity fromDetails = Robolectric.buildActivity(ReadActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // The reader opened from the details shows the downloaded book, not its empty tip.
        assertEquals(View.GONE, fromDetails.findViewById(R.id.read_empty_tip).getVisibility());
    }
}
