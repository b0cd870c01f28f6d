package com.obdera.accmobile.ebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.EbookTestDatabase;
import com.obdera.accmobile.ebook.db.BookShelfDao;
import com.obdera.accmobile.ebook.entity.BookDetailResult;
import com.obdera.accmobile.ebook.fragment.DetailsFragment;
import com.obdera.accmobile.shopping.activities.ConfirmOrderH5Act;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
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

/**
 * Job 62, an e-book's details as a store list opens them: the book's title and price come from
 * the server, it goes onto the shelf, its catalog opens, bought it is ordered from the cart, and its
 * paper edition shows in place and goes into the cart, its package only when selected (a paper book
 * with no package shows no package add-to-cart); a bought book's review is rated with three stars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModelApplication.class)
public class DetailsActivityTest {

    @Rule
    public SeedRestore seeds = new SeedRestore("buy", "ebook");

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        EbookTestDatabase.open(RuntimeEnvironment.getApplication());
    }

    private static DetailsActivity open() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("isBook", 1);
        intent.putExtra("productID", 101);
        intent.putExtra("isbuy", 0);
        intent.putExtra("eduSubjectID", "401");
        final DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TestLooper.waitFor(() -> "初级会计实务精讲".equals(
                ((TextView) activity.findViewById(R.id.tv_title_content)).getText().toString()));
        return activity;
    }

    /** The paper edition's page, as the details' link to it opens it in place, laid out once its package's sum (45.0) shows. */
    private static View openPaperEdition() throws Exception {
        DetailsActivity activity = open();
        activity.findViewById(R.id.tv_jump_ebook).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof DetailsFragment ? fragment.getView() : page;
        }
        TextView total = page.findViewById(R.id.tv_prices);
        TestLooper.waitFor(() -> "45.0".equals(total.getText().toString()));
        ScreenTestSupport.layout(activity);
        return page;
    }

    /** The description's 展开 / 收起, which has no word, points down while folded and up once open. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theDescriptionsMoreButtonPointsDownWhileFoldedAndUpOnceOpen() throws Exception {
        ImageView more = (ImageView) open().findViewById(R.id.tv_e_book_more);
        Bitmap down = ScreenTestSupport.picture(more.getDrawable());
        more.performClick();
        Bitmap up = ScreenTestSupport.picture(more.getDrawable());
        int size = down.getWidth();
        // a chevron ∨: drawn low in the middle, clear above; ∧ the other way up
        assertTrue("no point at the bottom", Color.alpha(down.getPixel(size / 2, size * 5 / 8)) > 0);
        assertEquals("a filled block", 0, Color.alpha(down.getPixel(size / 2, size / 3)));
        assertTrue("no point at the top", Color.alpha(up.getPixel(size / 2, size * 3 / 8)) > 0);
        assertEquals("a filled block", 0, Color.alpha(up.getPixel(size / 2, size * 2 / 3)));
    }

    @Test
    public void theBookShowsGoesOnTheShelfAndOpensItsCatalog() throws Exception {
        DetailsActivity activity = open();
        assertEquals("￥39.0", ((TextView) activity.findViewById(R.id.tv_current_price)).getText().toString());

        BookShelfDao shelf = new BookShelfDao(activity);
        assertFalse(shelf.isOnShelf("101"));
        assertTrue(activity.findViewById(R.id.book_details_intoshelf).isEnabled());
        activity.findViewById(R.id.book_details_intoshelf).performClick();
        assertTrue(shelf.isOnShelf("101"));
        assertEquals("已加入书架", ((TextView) activity.findViewById(R.id.book_details_intoshelf)).getText().toString());

        activity.findViewById(R.id.book_details_catelog).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EBookCateLogActivity.class.getName(), next.getComponent().getClassName());
        // The catalog names each volume over its chapters.
        EBookCateLogActivity catalog = Robolectric.buildActivity(EBookCateLogActivity.class, next).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(catalog, "第一卷 总论"));
        View page = ScreenTestSupport.layout(catalog);
        int[] volume = new int[2];
        int[] chapter = new int[2];
        ScreenTestSupport.findText(page, "第一卷 总论").getLocationOnScreen(volume);
        ScreenTestSupport.findText(page, "第一章 会计概述").getLocationOnScreen(chapter);
        assertTrue(volume[1] < chapter[1]);
        // The book is not bought: a free section tapped (第二节 会计要素, the first chapter's second) opens the trial reading there.
        android.widget.ExpandableListView chapters = ScreenTestSupport.find(page, android.widget.ExpandableListView.class, null);
        chapters.expandGroup(0);
        ScreenTestSupport.layout(catalog);
        chapters.performItemClick(chapters.getChildAt(2), 2, 0);
        Intent read = shadowOf(catalog).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1, read.getIntExtra("pageIndex", -1));
        assertFalse(read.getBooleanExtra("isBuy", true));
        // 第二章 会计科目, past the free pages, asks to buy with worded buttons; 取消 closes the question.
        chapters.performItemClick(chapters.getChildAt(3), 3, 1);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
        TextView buy = ScreenTestSupport.find(dialog, TextView.class, "购买");
        TextView cancel = ScreenTestSupport.find(dialog, TextView.class, "取消");
        float dp = catalog.getResources().getDisplayMetrics().density;
        assertTrue("no worded buttons", buy != null && cancel != null && buy.getHeight() >= 48 * dp);
        // The words and the row of 取消 / 购买 have their height in the dialog.
        assertTrue(ScreenTestSupport.findText(dialog, "试读已结束，购买后可继续阅读").getHeight() > 0);
        assertTrue(((View) buy.getParent()).getHeight() >= 48 * dp);
        cancel.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Another book's catalog, opened while the first book's stays in the back stack, lists that other book's chapters. */
    @Test
    public void anotherBooksCatalogOpensWhileTheFirstStaysBehind() throws Exception {
        BookDetailResult.ProductInfo first = new BookDetailResult.ProductInfo();
        first.setProductId(101);
        first.setPrice(39.0);
        Robolectric.buildActivity(EBookCateLogActivity.class, new Intent().putExtra("productListBean", first)).setup().pause().stop();
        BookDetailResult.ProductInfo other = new BookDetailResult.ProductInfo();
        other.setProductId(102);
        other.setPrice(36.0);
        EBookCateLogActivity catalog = Robolectric.buildActivity(EBookCateLogActivity.class,
                new Intent().putExtra("productListBean", other)).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(catalog, "第一卷 经济法律制度"));
    }

    /** 免费阅读 of a book not on the phone: the reader fetches its trial copy and shows the first free page. */
    @Test
    public void freeReadingOpensTheBooksTrialCopy() throws Exception {
        DetailsActivity activity = open();
        activity.findViewById(R.id.tv_free_read).performClick();
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> "第一节 会计的概念".equals(((TextView) reader.findViewById(R.id.read_title)).getText().toString()));
        assertEquals(View.GONE, reader.findViewById(R.id.read_empty_tip).getVisibility());
    }

    /** 免费阅读 of a book whose details the server did not give (it knows no book 999): the reader opens, the screen stays. */
    @Test
    public void freeReadingOfABookWhoseDetailsFailedOpensTheReader() throws Exception {
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("isBook", 1).putExtra("productID", 999)).setup().get();
        TestLooper.waitForAnswers();
        activity.findViewById(R.id.tv_free_read).performClick();
        assertEquals(ReadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** 阅览 and 加入书架 of a book whose details the server did not give: the reader opens, the screen stays. */
    @Test
    public void readingOrShelvingABookWhoseDetailsFailedKeepsTheScreen() throws Exception {
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("isBook", 1).putExtra("productID", 999)).setup().get();
        TestLooper.waitForAnswers();
        activity.findViewById(R.id.book_details_intoshelf).performClick();
        activity.findViewById(R.id.e_book_bt_readbook).performClick();
        assertEquals(ReadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A chapter's fold sign in the book's catalog, an orange and a red block before, is a ⌃ while its sections show and a ⌄ once folded. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aChaptersFoldSignInTheCatalogPointsUpWhileOpenAndDownOnceFolded() throws Exception {
        DetailsActivity activity = open();
        activity.findViewById(R.id.book_details_catelog).performClick();
        EBookCateLogActivity catalog = Robolectric.buildActivity(EBookCateLogActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(catalog, "第一章 会计概述"));
        android.widget.ExpandableListView chapters = ScreenTestSupport.find(ScreenTestSupport.layout(catalog),
                android.widget.ExpandableListView.class, null); // the first volume's chapters, 第一章 with its sections first
        android.graphics.Bitmap open = ScreenTestSupport.picture(((android.widget.ImageView) chapters.getExpandableListAdapter()
                .getGroupView(0, true, null, chapters).findViewById(R.id.expan_group_iv)).getDrawable());
        android.graphics.Bitmap folded = ScreenTestSupport.picture(((android.widget.ImageView) chapters.getExpandableListAdapter()
                .getGroupView(0, false, null, chapters).findViewById(R.id.expan_group_iv)).getDrawable());
        int middle = open.getWidth() / 2, high = open.getHeight() / 3, low = open.getHeight() * 2 / 3;
        // ⌃: its point high in the middle, clear below it; ⌄ the other way up.
        assertTrue("no point", android.graphics.Color.alpha(open.getPixel(middle, high)) > 0
                && android.graphics.Color.alpha(folded.getPixel(middle, low)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(open.getPixel(middle, low)));
        assertEquals("not turned", 0, android.graphics.Color.alpha(folded.getPixel(middle, high)));
    }

    @Test
    public void aBookTheMemberBoughtOpensToReadNotToBuy() throws Exception {
        ScreenTestSupport.signIn("u62");
        JsonObject order = new JsonObject();
        order.addProperty("productID", "101");
        JsonArray orders = new JsonArray();
        orders.add(order);
        StubServer.start().seed("ebook").getAsJsonObject().getAsJsonObject("boughtBooks").add("u62", orders);
        DetailsActivity activity = open();
        assertTrue(activity.findViewById(R.id.e_book_bt_readbook).isShown());
        assertFalse(activity.findViewById(R.id.tv_buy).isShown());
    }

    @Test
    public void aReviewOfABookNotBoughtIsRefusedWithTheReason() throws Exception {
        ScreenTestSupport.signIn("u62");
        DetailsActivity activity = open();
        activity.findViewById(R.id.p_book_bt_publish_speech).performClick();
        assertTrue(ScreenTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "购买本书后才能发表书评") != null);
    }

    @Test
    public void buyingPutsTheBookInTheServersCart() throws Exception {
        ScreenTestSupport.signIn("100001");
        DetailsActivity activity = open();
        activity.findViewById(R.id.tv_buy).performClick();
        JsonObject carts = StubServer.start().seed("buy").getAsJsonObject().getAsJsonObject("carts");
        TestLooper.waitFor(() -> carts.toString().contains("\"productID\":\"101\""));

        // The cart settles the book into an unpaid order, confirmed on the order page.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(cart, "初级会计实务精讲"));
        cart.findViewById(R.id.tv_close_account).performClick();
        TestLooper.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(ConfirmOrderH5Act.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theReviewOfABoughtBookIsRatedWithThreeStars() throws Exception {
        BookDetailResult.ProductInfo book = new BookDetailResult.ProductInfo();
        book.setProductName("初级会计实务精讲");
        // As the details of a bought book open it for 发表书评.
        PublishSpeechActivity review = Robolectric.buildActivity(PublishSpeechActivity.class,
                new Intent().putExtra("productListBean", book)).setup().get();
        ScreenTestSupport.layout(review);
        RatingBar stars = review.findViewById(R.id.publish_ratingBar);
        assertEquals(3, stars.getNumStars());
        // the three stars, not a row of them across the screen
        assertTrue(stars.getWidth() < ((View) stars.getParent()).getWidth());
    }

    @Test
    public void leavingAnUnpublishedReviewAsksWithWordsAndRoom() throws Exception {
        BookDetailResult.ProductInfo book = new BookDetailResult.ProductInfo();
        book.setProductName("初级会计实务精讲");
        PublishSpeechActivity review = Robolectric.buildActivity(PublishSpeechActivity.class,
                new Intent().putExtra("productListBean", book)).setup().get();
        review.findViewById(R.id.bar_left_btn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
        TextView leave = ScreenTestSupport.find(dialog, TextView.class, "退出");
        assertTrue(leave != null && leave.getHeight() >= 48 * review.getResources().getDisplayMetrics().density);
        leave.performClick();
        assertTrue(review.isFinishing());
    }

    @Test
    public void thePaperEditionOpensInPlace() throws Exception {
        DetailsActivity activity = open();
        activity.findViewById(R.id.tv_jump_ebook).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean shown = false;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof DetailsFragment && !fragment.isHidden();
        }
        assertTrue(shown);
        // The paper edition's own answer names its promotion, shown as the book's privilege.
        TestLooper.waitFor(() -> "满两本八折".equals(
                ((TextView) activity.findViewById(R.id.tv_privilege)).getText().toString()));
        // Its link back names the e-book edition.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DetailsFragment) {
                assertEquals("初级会计实务精讲", ((TextView) fragment.getView().findViewById(R.id.tv_jump_ebook)).getText().toString());
            }
        }
    }

    @Test
    public void aPaperBookWithNoPackageShowsNoPackageAddToCart() throws Exception {
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("productID", 103)).setup().get();
        TestLooper.waitFor(() -> "中级财务管理习题".equals(
                ((TextView) activity.findViewById(R.id.tv_title_content)).getText().toString()));
        assertFalse(activity.findViewById(R.id.bt_join_shopping_car).isShown());
    }

    @Test
    public void thePaperEditionsPackageGoesIntoTheCartWhenSelected() throws Exception {
        ScreenTestSupport.signIn("100001");
        View page = openPaperEdition();
        TextView total = page.findViewById(R.id.tv_prices);
        TextView title = page.findViewById(R.id.pbook_combination_tv_title);
        assertEquals("中级财务管理习题", title.getText().toString());
        View select = page.findViewById(R.id.pbook_combination_iv_select);
        assertTrue(select.isShown());

        // Deselected, the package adds nothing to the cart.
        JsonObject carts = StubServer.start().seed("buy").getAsJsonObject().getAsJsonObject("carts");
        select.performClick();
        assertEquals("0.0", total.getText().toString());
        page.findViewById(R.id.bt_join_shopping_car).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(carts.toString().contains("\"productID\":\"103\""));

        select.performClick();
        page.findViewById(R.id.bt_join_shopping_car).performClick();
        TestLooper.waitFor(() -> carts.toString().contains("\"productID\":\"103\"")
                && !ShadowDialog.getLatestDialog().isShowing());
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(cart, "中级财务管理习题"));
    }

    /** A paper edition whose answer gives no product of its own (a bought one): its package still goes into the cart, 发表书评 opens nothing. */
    @Test
    public void aPaperEditionWithoutItsProductStillPutsItsPackageInTheCart() throws Exception {
        ScreenTestSupport.signIn("100001");
        JsonObject ebook = StubServer.start().seed("ebook").getAsJsonObject();
        ebook.getAsJsonObject("details").getAsJsonObject("104").add("productList", new JsonArray());
        JsonObject book = new JsonObject();
        book.addProperty("productID", 104);
        book.addProperty("eBookID", 104);
        ebook.getAsJsonArray("books").add(book);
        JsonObject order = new JsonObject();
        order.addProperty("productID", "104");
        JsonArray orders = new JsonArray();
        orders.add(order);
        ebook.getAsJsonObject("boughtBooks").add("100001", orders);
        View page = openPaperEdition();
        page.findViewById(R.id.bt_join_shopping_car).performClick();
        JsonObject carts = StubServer.start().seed("buy").getAsJsonObject().getAsJsonObject("carts");
        TestLooper.waitFor(() -> carts.toString().contains("\"productID\":\"103\"")
                && !ShadowDialog.getLatestDialog().isShowing());
        page.findViewById(R.id.p_book_bt_publish_speech).performClick();
        assertEquals(null, shadowOf((android.app.Activity) page.getContext()).getNextStartedActivity());
    }

    /** The package's select control, which has no word, is a ticked box while selected and an empty one once not. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void thePackagesSelectIsATickedBoxAndOnceDeselectedAnEmptyOne() throws Exception {
        View page = openPaperEdition();
        ImageView select = page.findViewById(R.id.pbook_combination_iv_select);
        Bitmap ticked = ScreenTestSupport.picture(select.getDrawable());
        select.performClick();
        Bitmap empty = ScreenTestSupport.picture(select.getDrawable());
        int inside = 0, insideEmpty = 0, size = ticked.getWidth();
        for (int y = size * 5 / 24; y < size * 19 / 24; y++) {
            for (int x = size * 5 / 24; x < size * 19 / 24; x++) {
                inside += Color.alpha(ticked.getPixel(x, y)) > 0 ? 1 : 0;
                insideEmpty += Color.alpha(empty.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        assertTrue("no tick in the selected box", inside > 0 && inside < size * size / 4);
        assertEquals("the deselected box is not empty", 0, insideEmpty);
        assertTrue("no box drawn", Color.alpha(empty.getPixel(size / 8, size / 2)) > 0);
    }

    @Test
    public void thePaperEditionIsBoughtIntoTheServersCart() throws Exception {
        ScreenTestSupport.signIn("100001");
        DetailsActivity activity = open();
        activity.findViewById(R.id.tv_jump_ebook).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestLooper.waitFor(() -> "满两本八折".equals(
                ((TextView) activity.findViewById(R.id.tv_privilege)).getText().toString()));
        activity.findViewById(R.id.bt_buy_book).performClick();
        JsonObject carts = StubServer.start().seed("buy").getAsJsonObject().getAsJsonObject("carts");
        // the app takes the answer (its loading dialog closes), so none is left for the next test
        TestLooper.waitFor(() -> carts.toString().contains("\"productID\":\"104\"")
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
