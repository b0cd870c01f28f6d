/*
 * Shows an e-book's detail page: it reads the product id, buy flag and subject id from its
 * arguments, fetches the book detail when a network is available, and fills the cover, title,
 * prices, sales count and action buttons from the first result and its first product. Button
 * visibility follows the sale state and buy state. A child fragment built from the same data is
 * added for chapters, trial coursewares and reviews. Clicks open the reader, add to the cart, open
 * the catalog or service pages, or write the book to the local store and shelf, which posts
 * "refreshShelf" on EventBus.
 */
package com.obdera.accmobile.ebook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.db.BookShelfDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.BookDetailResult;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.net.request.BookDetailsRequest;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.framework.util.DateUtil;
import com.obdera.accmobile.ebook.ui.EBookCateLogActivity;
import com.obdera.accmobile.ebook.ui.EbookDetailsZzfw;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 电子书详情
 */

public class EBookDetailsFragment<S> extends AppBaseFragment implements View.OnClickListener {
    /**
     * Holds the most recently created fragment; newInstance overwrites it, and onDestroy clears it
     * only when the fragment being destroyed is that same object.
     */
    private static EBookDetailsFragment instance;
    private int productId;
    /**
     * 1 means bought; it is used only as the reader's "isBuy" fallback when the detail has not
     * loaded and productInfo is still null.
     */
    private int isBuy;
    private String eduSubjectId;
    private Context context;
    private BookDetailsFragment catalogFragment;
    private ImageView coverImage;
    private TextView titleView;
    private TextView originalPriceView;
    private TextView currentPriceView;
    private TextView paperPriceView;
    private TextView sellNumView;
    private TextView freeReadButton;
    private TextView buyButton;
    private TextView serviceButton;
    private TextView catalogButton;
    private TextView addToShelfButton;
    private TextView readButton;
    private TextView reserveButton;
    private ImageView ebookCoverView;
    private BookShelfDao shelfManager;
    private BookDetailResult bookEntity;
    private String bookName;
    private String bookSubtitle;
    /**
     * Linked paper-book product; when it is null or its product id is 0, the paper price line is
     * hidden in showBookDetail.
     */
    private BookDetailResult.EbookInfo otherProductMap;
    /**
     * First product of the detail result; it stays null until the request returns, which is why
     * the click handlers check it before use.
     */
    private BookDetailResult.ProductInfo productInfo;
    /**
     * Created in initData2 with the host activity; the buy and reserve clicks use it to add items
     * to the cart.
     */
    private AppUtil<S> cartManager;
    /**
     * When true, the buy button only shows the "already in cart" toast and does not call the cart
     * again.
     */
    private boolean inCart;

    /**
     * The bundle keys "prodectId", "isbuy" and "eduSubjectID" must match the ones read in onCreate
     * exactly, or getInt falls back to 0 and getString to null.
     */
    public static EBookDetailsFragment newInstance(int productId, int isBuy, String eduSubjectId) {
        instance = new EBookDetailsFragment();
        Bundle args = new Bundle();

        args.putInt("prodectId", productId);
        args.putInt("isbuy", isBuy);
        args.putString("eduSubjectID", eduSubjectId);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Static, so one listener is shared by every instance of this fragment.
     */
    private static RefreshListener refreshListener;

    public static void setRefreshListener(RefreshListener refreshListener) {
        EBookDetailsFragment.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance; getArguments returns null for a fragment
        // created any other way, and the next line would then throw.
        Bundle bundle = getArguments();
        productId = bundle.getInt("prodectId");
        isBuy = bundle.getInt("isbuy");
        eduSubjectId = bundle.getString("eduSubjectID");
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering "joinSucssce"
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Called by EventBus for posts tagged "joinSucssce"; the int payload is ignored. Nothing
     * happens before the detail has loaded, and only a product priced at 0 is passed to
     * AppUtil.submitProductId.
     */
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int play) {
        if (productInfo != null) {
            if (productInfo.getPrice() == 0) {
                AppUtil.submitProductId(productInfo.getProductId());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity; onClick casts it to CatalogJumpListener when the paper price is
        // tapped.
        context = this.getActivity();
    }

    /**
     * The order matters: the layout must be inflated before initViews8 looks up views, and the
     * views must exist before the request callback fills them.
     */
    @Override
    protected void initData2(Bundle savedInstanceSate) {
        initLayout(R.layout.details_e_book);
        cartManager = new AppUtil(context);
        shelfManager = new BookShelfDao(getAppContext());
        initViews8();
        loadBookDetail();
    }

    private void loadBookDetail() {
        // Without a network no request is made; the error view shows the no-network text with
        // retry hidden.
        if (NetworkUtil.isNetworkAvailable(this.getAppContext())) {
            loadingView.showView();
            BookDetailsRequest<BookDetailResult> bookDetailRequest = new BookDetailsRequest<BookDetailResult>(
                    ApiPath.GETBOOKDETAILS, new DataCallback<BookDetailResult>() {
                @Override
                public void buildDataCallBack(
                        DataResult<BookDetailResult> result) {
                    List<BookDetailResult> bookList = result.getData();
                    // The result is dropped if the activity is finishing or destroyed or the
                    // fragment manager has saved state, because showBookDetail commits a child
                    // fragment transaction, and a commit after state is saved throws.
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !getFragmentManager().isStateSaved()) {
                        EBookDetailsFragment.this.showBookDetail(bookList);
                    }
                }
            });
            // The product id goes out as a string under the key "prodectId".
            bookDetailRequest.getParams().put("prodectId", "" + productId);
            bookDetailRequest.execute();
        } else {
            errorView.showView();
            errorView.setErrorTextRes(R.string.not_net);
            errorView.setRetryVisible(false);
        }
    }

    private void showBookDetail(List<BookDetailResult> bookList) {
        // Only the first result is used; a null or empty list hides the loading view and shows the
        // no-data error with retry hidden.
        if (bookList != null && bookList.size() > 0) {
            bookEntity = bookList.get(0);
            if (bookEntity != null) {
                bookName = bookEntity.getBookName();
                bookEntity.getDescription();
                bookSubtitle = bookEntity.getSubtitle();
                List<BookDetailResult.ProductInfo> productInfoList = bookEntity.getProductInfos();
                List<BookDetailResult.BookChapter> bookChapterList = bookEntity.getChapters();
                List<CourseWare> trialCasewareList = bookEntity.getCourseWares();
                List<BookDetailResult.BookReview> bookReviews = bookEntity.getReviews();
                otherProductMap = bookEntity.getEbookInfo();
                Log.d("--->电子书的otherProdectMap", "" + otherProductMap);
                // The first product alone drives the prices, buttons, shelf entry and cart key for
                // the rest of the page.
                productInfo = productInfoList.get(0);
                updateButtonState(bookEntity, productInfo);
                AppUtil.loadTransformedImage(this.context, coverImage, productInfo.getCoverUrl());
                AppUtil.loadImageRes(this.context, ebookCoverView, R.drawable.dzs_icon_dzs);
                titleView.setText(productInfo.getTitle());
                // The strikethrough span runs from 0 to the string's length, so every character of
                // the original price is crossed out, including any decimal part.
                String originalPrice = String.valueOf(productInfo.getInitPrice());
                SpannableString ss = new SpannableString(originalPrice);
                ss.setSpan(new StrikethroughSpan(), 0, originalPrice.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                originalPriceView.setText(ss);
                currentPriceView.setText("￥" + productInfo.getPrice());
                // For example, a linked product with id 0 counts as no paper book, so the line is
                // hidden rather than showing a price.
                if (otherProductMap != null && otherProductMap.getProductId() != 0) {
                    paperPriceView.setText("纸质书 ￥" + otherProductMap.getPrice() + "元");
                } else {
                    paperPriceView.setVisibility(View.GONE);
                }
                sellNumView.setText(productInfo.getSellNum() + "人购买");
                // Runs after updateButtonState and adds to its result: a buy limit above 1 greys
                // out free read, locks the shelf button in its selected state, and disables the
                // catalog with its disabled icon.
                if (productInfo.getBuyLimit() > 1) {

                    freeReadButton.setEnabled(false);
                    freeReadButton.setTextColor(getResources().getColor(R.color.text_gray3));
                    freeReadButton.setBackgroundResource(R.drawable.book_city_read_gray_shape);
                    addToShelfButton.setEnabled(false);
                    addToShelfButton.setSelected(true);
                    catalogButton.setEnabled(false);
                    Drawable drawable = getResources().getDrawable(R.drawable.dzs_xq_btn_ml_d);
                    catalogButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
                // The same check runs in onResume, so the shelf label also updates after returning
                // from the reader, which adds the book to the shelf.
                if (shelfManager.isVisibleOnShelf(String.valueOf(productInfo.getProductId()))) {
                    addToShelfButton.setSelected(true);
                    addToShelfButton.setText("已加入书架");
                }

                // The child fragment receives the whole entity plus its lists and the subject id;
                // the loading view is hidden only after this commit is queued.
                catalogFragment = BookDetailsFragment.newInstance(bookEntity, productInfo, bookChapterList, trialCasewareList, bookReviews, eduSubjectId);
                getChildFragmentManager().beginTransaction().add(R.id.e_book_details_catelog_layout,
                        catalogFragment).commit();
                loadingView.hideView();
            }
        } else {
            loadingView.hideView();
            errorView.showView();
            errorView.setErrorTextRes(R.string.no_data);
            errorView.setRetryVisible(false);
        }
    }

    /**
     * Sale state 1 shows only the reserve button and disables the shelf and catalog buttons.
     * Otherwise buy state 1 shows only the read button, and any other buy state shows free read
     * and buy. For example, sale state 0 with buy state 1 leaves only the read button visible.
     */
    private void updateButtonState(BookDetailResult bookEntity, BookDetailResult.ProductInfo productInfo) {
        if (productInfo.getSaleState() == 1) {
            reserveButton.setVisibility(View.VISIBLE);
            freeReadButton.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
            readButton.setVisibility(View.GONE);
            addToShelfButton.setEnabled(false);
            addToShelfButton.setSelected(true);
            catalogButton.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.dzs_xq_btn_ml_d);
            catalogButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            if (bookEntity.getBuyState() == 1) {
                reserveButton.setVisibility(View.GONE);
                freeReadButton.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
                readButton.setVisibility(View.VISIBLE);
            } else {
                reserveButton.setVisibility(View.GONE);
                freeReadButton.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.VISIBLE);
                readButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The host activity must implement this for the paper price click, since onClick casts the
     * context to it without a check and would throw ClassCastException otherwise.
     */
    public interface CatalogJumpListener {
        void jumpToProduct(int productId);
    }

    /**
     * Hides the shared title bar, binds the views from the inflated layout, and routes all eight
     * clickable views to onClick.
     */
    private void initViews8() {
        titleBar.hideView();
        coverImage = (ImageView) findView(R.id.iv_book_cover);
        ebookCoverView = (ImageView) findView(R.id.iv_ebook_cover);
        titleView = (TextView) findView(R.id.tv_title_content);
        originalPriceView = (TextView) findView(R.id.tv_original_price);
        currentPriceView = (TextView) findView(R.id.tv_current_price);
        paperPriceView = (TextView) findView(R.id.tv_jump_ebook);
        sellNumView = (TextView) findView(R.id.tv_sell_num);
        freeReadButton = (TextView) findView(R.id.tv_free_read);
        buyButton = (TextView) findView(R.id.tv_buy);
        readButton = (TextView) findView(R.id.e_book_bt_readbook);
        reserveButton = (TextView) findView(R.id.e_book_bt_reserve);

        serviceButton = (TextView) findView(R.id.book_details_zzfw);
        catalogButton = (TextView) findView(R.id.book_details_catelog);
        addToShelfButton = (TextView) findView(R.id.book_details_intoshelf);

        paperPriceView.setOnClickListener(this);
        freeReadButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        catalogButton.setOnClickListener(this);
        addToShelfButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump_ebook://跳转到电子书
                // The target id comes from the linked paper product, so nothing happens before the
                // detail has loaded.
                if (otherProductMap != null) {
                    ((CatalogJumpListener) this.context).jumpToProduct(otherProductMap.getProductId());
                }
                break;
            case R.id.tv_free_read://免费阅读
                // 取出对应电子书的图书库中的信息，并转化成字符串存入Intent里
                Intent intent = new Intent(context, ReadActivity.class);
                //如果productInfo不为空，则取其值，否则取传入的购买状态
                if (productInfo != null) {
                    // Free reading also writes the book to the store and shelf before the reader
                    // starts at page 0; the book id is the product id as a string.
                    addToShelf();
                    intent.putExtra("bookId", ("" + productInfo.getProductId()));
                    intent.putExtra("bookPrice", productInfo.getPrice());
                    // Once the detail has loaded, the reader's flag comes from the server's buy
                    // state, true only when it equals 1.
                    intent.putExtra("isBuy", bookEntity.getBuyState() == 1);
                    intent.putExtra("bookName", productInfo.getName());
                } else {
                    // Without loaded detail, the flag from the arguments is used, and no book id
                    // is passed.
                    intent.putExtra("isBuy", isBuy == 1);
                }
                intent.putExtra("pageIndex", 0);
                startActivity(intent);
                break;
            // Adding to the cart requires the login flag; without it the user is sent to login.
            // The cart key is "id" plus the product id, so product 123 gives "id123" with quantity
            // 1.
            case R.id.tv_buy: // 购买
                if (inCart) {
                    // 如果已经在购物车中
                    AppUtil.showToast(context, "已在购物车中");
                } else {
                    // When logged out, the login screen opens and nothing is added.
                    if (AppPreferences.isLogin()) {
                        if (productInfo != null) {
                            JsonBean jsonBean = new JsonBean(1, productInfo.getProductId());
                            HashMap<String, JsonBean> map = new HashMap<>();
                            map.put("id" + productInfo.getProductId(), jsonBean);
                            cartManager.addProductsToCart(map, getActivity(), String.valueOf(productInfo.getMajorId()), 1);
                        }
                    } else {
                        AppUtil.gotoLogin(context);
                    }
                }
                break;
            case R.id.e_book_bt_reserve://预约
                // Uses the same login check and cart call as buying, but without the in-cart
                // check, so repeated taps call the cart each time.
                if (AppPreferences.isLogin()) {
                    if (productInfo != null) {
                        JsonBean jsonBean = new JsonBean(1, productInfo.getProductId());
                        HashMap<String, JsonBean> map = new HashMap<>();
                        map.put("id" + productInfo.getProductId(), jsonBean);
                        cartManager.addProductsToCart(map, getActivity(), String.valueOf(productInfo.getMajorId()), 1);
                    }
                } else {
                    AppUtil.gotoLogin(context);
                }
                break;
            case R.id.e_book_bt_readbook://阅览
                // The read button passes "position" rather than the "pageIndex" extra used by free
                // read, and adds to the shelf only after the reader has been started.
                Intent i = new Intent(context, ReadActivity.class);
                i.putExtra("position", 0);
                //如果productInfo不为空，则取其值，否则取传入的购买状态
                if (productInfo != null) {
                    i.putExtra("bookId", ("" + productInfo.getProductId()));
                    i.putExtra("bookPrice", productInfo.getPrice());
                    i.putExtra("isBuy", bookEntity.getBuyState() == 1);
                    i.putExtra("bookName", productInfo.getName());
                } else {
                    i.putExtra("isBuy", isBuy == 1);
                }
                startActivity(i);
                if (productInfo != null) {
                    addToShelf();
                }
                break;
            case R.id.book_details_zzfw:
                // The service page opens only with a network; otherwise a short toast asks the
                // user to check it.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    Intent intent1 = new Intent(context, EbookDetailsZzfw.class);
                    startActivity(intent1);
                } else {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.book_details_catelog:
                if (NetworkUtil.isNetworkAvailable(context)) {
                    Intent intent1 = new Intent(context, EBookCateLogActivity.class);
                    // The catalog screen gets the product object and the raw buy state int, not a
                    // boolean as the reader does.
                    intent1.putExtra("productListBean", productInfo);
                    intent1.putExtra("isBuy", bookEntity.getBuyState());
                    startActivity(intent1);
                } else {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            // Acts only when the book is not already shown on the shelf, so repeated taps do nothing.
            case R.id.book_details_intoshelf:
                if (productInfo != null && !shelfManager.isVisibleOnShelf("" + productInfo.getProductId())) {
                    // The toast and the selected label are set before the write, so the button
                    // shows the added state at once.
                    Toast.makeText(context, "已加入书架", Toast.LENGTH_SHORT).show();
                    addToShelfButton.setSelected(true);
                    addToShelfButton.setText("已加入书架");
                    addToShelf();

                }
                break;
        }
    }

    /**
     * Writes the current product to the local book store, updating it if it exists and inserting
     * it otherwise. It then shows the book again if it is already on the shelf, or saves a new
     * shelf entry with the uid and today's date. The book id is the product id as a
     * string, and the subject field holds the sale state.
     */
    private void addToShelf() {
        Book book = new Book();
        book.setBookId("" + productInfo.getProductId());
        book.setBookMajorId("" + productInfo.getMajorId());
        book.setBookTopicId("" + productInfo.getTopicId());
        // Fields the product info does not supply are stored as empty strings.
        book.setBookMajorName("");
        book.setBookName(productInfo.getName());
        book.setBookUrl(productInfo.getCoverUrl());
        book.setBookAuthor(productInfo.getAuthor());
        book.setBookIntroAuthor("");
        book.setBookPublisher("");
        book.setBookPublishDate("");
        book.setBookPage("");
        // The sale state is stored in the subject field as a string, for example "1" for a book
        // that can only be reserved.
        book.setBookSubject(String.valueOf(productInfo.getSaleState()));
        book.setBookContent(productInfo.getContent());
        book.setBookInitPrice("" + productInfo.getInitPrice());
        book.setBookPrice("" + productInfo.getPrice());
        book.setBookRecommend("" + productInfo.getRecommend());
        // Boolean flags are stored as 1 for true and 0 for false.
        book.setBookCanUseCard(productInfo.isCanUseCard() ? 1 : 0);
        book.setBookOos(productInfo.isOutOfStock() ? 1 : 0);
        book.setBookIsbn("");
        book.setGoodRepPer("" + productInfo.getGoodRepPer());
        book.setBookCoverUrl("");

        BookLocalStore bookManager = new BookLocalStore(getAppContext());
        // 写入图书库
        if (bookManager.hasBook("" + productInfo.getProductId())) {
            bookManager.updateBook(book);
        } else {
            bookManager.insertBook(book);
        }

        if (shelfManager.isOnShelf(book.getBookId())) {
            shelfManager.showOnShelf(book.getBookId());
        } else {
            // 将此书放在书架上
            shelfManager.saveShelfBook(book.getIsBuy(),
                    AppPreferences.getUid(), book.getBookId(),
                    DateUtil.format(new Date()), book.getCloseTime());
        }
        // Posts 1 under the tag "refreshShelf" so that subscribers to that tag can reload the
        // shelf after every write.
        EventBus.getDefault().post(1, "refreshShelf");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the shelf each time the page returns to the foreground, for example after the
        // reader or the catalog added the book.
        if (productInfo != null && shelfManager.isVisibleOnShelf(String.valueOf(productInfo.getProductId()))) {
            addToShelfButton.setSelected(true);
            addToShelfButton.setText("已加入书架");
        }
    }
}
