package com.obdera.accmobile.ebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.EbookTestDatabase;
import com.obdera.accmobile.ebook.db.BookShelfDao;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 61, the e-book store as the home screen's book module opens it: the store's categories come
 * from the server, a category opens its book list, which its filter keeps to the format chosen, and a book its details
 * (job 62); its 免费好书 category opens the free books, one of which 加入书架 puts on the store's shelf; the free
 * books' panel of kinds opens the kind chosen; offline, with nothing kept, it says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModelApplication.class)
public class BookCityActivityTest {

    @Before
    public void server() throws Exception {
        StubServer.start();
        EbookTestDatabase.open(RuntimeEnvironment.getApplication());
    }

    private static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    @Test
    public void theStoreShowsItsCategoriesAndACategoryOpensItsBooks() throws Exception {
        final BookCityActivity<?> activity = Robolectric.buildActivity(BookCityActivity.class, new Intent()).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // The categories sit in a header of the store's list: lay the list out to reach them.
        TestLooper.waitFor(() -> {
            layOut(list, 1200);
            RecyclerView categories = (RecyclerView) list.findViewById(R.id.hp_recycler_view);
            return categories != null && categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3;
        });
        RecyclerView categories = (RecyclerView) list.findViewById(R.id.hp_recycler_view);
        layOut(categories, 200);
        RecyclerView.ViewHolder first = categories.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        first.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookCityClassifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("初级会计", next.getStringExtra("courseEduName"));

        // Job 62: a book of a category's row in the store opens its details.
        TestLooper.waitFor(() -> {
            layOut(list, 1200);
            RecyclerView books = (RecyclerView) list.findViewById(R.id.news_recycler_view);
            return books != null && books.getAdapter() != null && books.getAdapter().getItemCount() > 0;
        });
        RecyclerView books = (RecyclerView) list.findViewById(R.id.news_recycler_view);
        layOut(books, 300);
        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101, details.getIntExtra("productID", 0));
        assertEquals(1, details.getIntExtra("isBook", 0));
        // The row's other book opens on its details too.
        books.findViewHolderForAdapterPosition(1).itemView.performClick();
        final DetailsActivity other = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> "经济法基础精讲".equals(
                ((TextView) other.findViewById(R.id.tv_title_content)).getText().toString()));
    }

    /** The store's 中级会计 category opens on its own subject (财务管理), not on another category's. */
    @Test
    public void aCategoryOpensOnItsOwnSubjectsOnly() throws Exception {
        final BookCityActivity<?> store = Robolectric.buildActivity(BookCityActivity.class, new Intent()).setup().get();
        final RecyclerView list = (RecyclerView) store.findViewById(R.id.list);
        TestLooper.waitFor(() -> {
            layOut(list, 1200);
            return ScreenTestSupport.find(list, TextView.class, "中级会计") != null;
        });
        ((View) ScreenTestSupport.find(list, TextView.class, "中级会计").getParent()).performClick();
        BookCityClassifyActivity<?> category = Robolectric.buildActivity(BookCityClassifyActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        android.support.design.widget.TabLayout tabs = category.findViewById(R.id.tablayout);
        TestLooper.waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(1, tabs.getTabCount());
        assertEquals("财务管理", tabs.getTabAt(0).getText().toString());
    }

    /** The cart buttons, which have no word, are drawn as a cart (a basket on two wheels), not as a filled block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theStoresAndACategorysCartButtonsAreDrawnAsACart() throws Exception {
        BookCityActivity<?> store = Robolectric.buildActivity(BookCityActivity.class, new Intent()).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCityClassifyActivity.class);
        intent.putExtra("courseEduName", "初级会计");
        BookCityClassifyActivity<?> category = Robolectric.buildActivity(BookCityClassifyActivity.class, intent).setup().get();
        for (android.graphics.Bitmap cart : new android.graphics.Bitmap[] {
                ScreenTestSupport.picture(store.findViewById(R.id.book_city_shopping_car).getBackground()),
                ScreenTestSupport.picture(((android.widget.ImageView) category.findViewById(R.id.bar_right_btn)).getDrawable())}) {
            int w = cart.getWidth(), h = cart.getHeight();
            assertTrue("no basket", android.graphics.Color.alpha(cart.getPixel(w / 2, h * 10 / 24)) > 0);
            assertEquals("a filled block", 0, android.graphics.Color.alpha(cart.getPixel(w * 13 / 24, h * 20 / 24)));
        }
    }

    @Test
    public void theStoresFreeBooksCategoryOpensAFreeBookThatGoesOnTheShelf() throws Exception {
        final BookCityActivity<?> store = Robolectric.buildActivity(BookCityActivity.class, new Intent()).setup().get();
        final RecyclerView list = (RecyclerView) store.findViewById(R.id.list);
        TestLooper.waitFor(() -> {
            layOut(list, 1200);
            return ScreenTestSupport.findText(list, "免费好书") != null;
        });
        ((View) ScreenTestSupport.findText(list, "免费好书").getParent()).performClick();
        final FreeBookActivity<?> free = Robolectric.buildActivity(FreeBookActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(free), "会计入门一百问") != null);
        ((View) ScreenTestSupport.findText(free.getWindow().getDecorView(), "会计入门一百问").getParent()).performClick();
        final FreeBookDetailsActivity<?> book = Robolectric.buildActivity(FreeBookDetailsActivity.class,
                shadowOf(free).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> "会计入门一百问".equals(
                ((TextView) book.findViewById(R.id.tv_title_content)).getText().toString()));
        book.findViewById(R.id.book_details_intoshelf).performClick();
        // 书架, the store's second tab, lists it.
        store.findViewById(R.id.tv_book_self).performClick();
        final View shelf = store.findViewById(R.id.book_shelf_LRecycler);
        TestLooper.waitFor(() -> {
            ScreenTestSupport.layout(store);
            return ScreenTestSupport.findText(shelf, "会计入门一百问") != null;
        });
    }

    @Test
    public void aCategorysFilterKeepsTheSubjectsBooksToTheChosenFormat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCityClassifyActivity.class);
        intent.putExtra("courseEduName", "初级会计");
        final BookCityClassifyActivity<?> category = Robolectric.buildActivity(BookCityClassifyActivity.class, intent).setup().get();
        // The first subject's tab lists its e-book.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(category, "初级会计实务精讲"));
        category.findViewById(R.id.book_city_classify_screen_tv).performClick();
        TestLooper.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(filter, 1200);
        ((View) ScreenTestSupport.findText(filter, "纸质书").getParent()).performClick();
        ScreenTestSupport.find(filter, TextView.class, "确定").performClick();
        // 纸质书: the subject has none.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(category, category.getString(R.string.not_classifyData)));
    }

    @Test
    public void aCategoryAHomeBannerOpensWithoutTheStoreOpensABooksTrialReading() throws Exception {
        // A fresh start: no store, so no shelf has set the category's callback.
        com.obdera.accmobile.ebook.fragment.BookClassifyFragment.setCallback(null);
        // As the home's 辅导书 banner opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCityClassifyActivity.class);
        intent.putExtra("courseEduID", 11);
        intent.putExtra("courseEduName", "初级职称");
        final BookCityClassifyActivity<?> category = Robolectric.buildActivity(BookCityClassifyActivity.class, intent).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(category, "初级会计实务精讲"));
        ScreenTestSupport.find(category.getWindow().getDecorView(), TextView.class, "试读").performClick();
        Intent read = shadowOf(category).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("初级会计实务精讲", read.getStringExtra("bookName"));
    }

    @Test
    public void theFreeBooksKindsPanelClosesAndOpensTheKindChosen() throws Exception {
        // Opened without the store, as the home's 免费书 banner does: no shelf has set the book page's listener.
        FreeBookDetailsActivity.setRefreshListener(null);
        final FreeBookActivity<?> free = Robolectric.buildActivity(FreeBookActivity.class, new Intent()).setup().get();
        final TabLayout kinds = (TabLayout) free.findViewById(R.id.free_book_tablayout);
        TestLooper.waitFor(() -> kinds.getTabCount() == 2);
        free.findViewById(R.id.free_book_classify_screen_layout).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(panel, 1200);
        assertEquals(R.id.free_book_close_layout, ((View) ScreenTestSupport.findText(panel, "关闭").getParent()).getId());
        ((View) ScreenTestSupport.findText(panel, "法规汇编").getParent()).performClick();
        assertEquals(1, kinds.getSelectedTabPosition());
        // The kind's book goes on the shelf from its page.
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(free), "会计法规选编") != null);
        ((View) ScreenTestSupport.findText(free.getWindow().getDecorView(), "会计法规选编").getParent()).performClick();
        final FreeBookDetailsActivity<?> book = Robolectric.buildActivity(FreeBookDetailsActivity.class,
                shadowOf(free).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> "会计法规选编".equals(((TextView) book.findViewById(R.id.tv_title_content)).getText().toString()));
        book.findViewById(R.id.book_details_intoshelf).performClick();
        assertTrue(new BookShelfDao(book).isShownOnShelf("202"));
    }

    /** The free books' kinds button, which opens the panel of kinds, says 筛选 as a category's does, not a block with no word. */
    @Test
    public void theFreeBooksKindsButtonSaysFilter() throws Exception {
        final FreeBookActivity<?> free = Robolectric.buildActivity(FreeBookActivity.class, new Intent()).setup().get();
        View button = ScreenTestSupport.layout(free).findViewById(R.id.free_book_classify_screen_layout);
        TextView word = ScreenTestSupport.find(button, TextView.class, "筛选");
        assertTrue("no word", word != null && word.getWidth() > 0);
        assertTrue("a block beside it", !free.findViewById(R.id.free_book_classify_screen_tv).isShown());
    }

    @Test
    public void offlineWithNothingKeptTheStoreSaysItsDataFailed() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        final BookCityActivity<?> activity = Robolectric.buildActivity(BookCityActivity.class, new Intent()).setup().get();
        final String failed = activity.getString(R.string.error_data);
        TestLooper.waitFor(() -> shownText(activity.getWindow().getDecorView(), failed));
    }

    /** The store's 分类 page, whose categories the server answers with a failure code, says 暂无数据 instead of loading on. */
    @Test
    public void theCategoriesPageSaysNoDataWhenTheServerAnswersAFailure() throws Exception {
        StubServer server = StubServer.start();
        server.on("/ebook/gettutorship", r -> "{\"code\":0,\"msg\":\"失败\",\"CourseEduTypeList\":[]}");
        try {
            final MyBookShelfActivity activity = Robolectric.buildActivity(MyBookShelfActivity.class, new Intent()).setup().get();
            final String noData = activity.getString(R.string.no_data);
            TestLooper.waitFor(() -> shownText(activity.getWindow().getDecorView(), noData));
        } finally {
            TestLooper.waitForAnswers();
            new com.obdera.stubserver.EbookRoutes().register(server); // the route back (the e-book paths again, on the same seed)
        }
    }

    private static boolean shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
