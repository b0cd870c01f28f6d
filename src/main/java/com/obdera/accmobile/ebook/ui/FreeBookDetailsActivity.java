/*
 * Shows one free book, requested with the "typeID" and "productID" extras. It lists up to three
 * recommendations, each opening another instance of this same screen, and lets the user read or
 * shelve the book. findViews checks the network and then calls loadDetails. Its callback stores
 * the first DetailNode in bookDetail, and the read button, the shelf button and onResume all do
 * nothing until that field is set. addToShelf writes the book through BookLocalStore, records it
 * through BookShelfDao, then calls the static refresh listener.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter.FreeBookCommendAdapter;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.db.BookShelfDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.b.BookDetail;
import com.obdera.accmobile.ebook.net.request.ClassifyRequest;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.fragment.EBookDetailsFragment;
import com.obdera.framework.util.DateUtil;
import com.obdera.accmobile.ebook.txtread.ReadTxtActivity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the read, more, catalog and shelf buttons registered in
 * initViews.
 */
public class FreeBookDetailsActivity<S> extends BaseModelFragmentActivity implements View.OnClickListener {

  private WebView webView,smallWebView;
  private String typeId;
  private String productId;
  private TextView sellNumText, readButton, serviceText, catalogButton, shelfButton;
  private ImageView coverImage,moreButton;
  private TextView titleText;
  /**
   * Starts false; the more button switches it and swaps which of the two web views is visible.
   */
  private boolean expanded;
  private RecyclerView recommendRecycler;
  private LinearLayout recommendLayout;
  /**
   * Null until the details callback finds a node; click handling and onResume check it first.
   */
  private BookDetail.DetailNode bookDetail;
  private BookShelfDao shelfDao;
  private BookLocalStore bookDao;
  /**
   * Static and shared by every instance: the store's shelf sets it. It stays null where the home's
   * 免费书 banner opens the free books without the store.
   */
  private static EBookDetailsFragment.RefreshListener callback;

  /**
   * Passing null clears the listener, after which addToShelf notifies nobody.
   */
  public static void setRefreshListener(EBookDetailsFragment.RefreshListener listener) {
    callback = listener;
  }

  @Override
  protected void setContentView() {
    Intent intent = getIntent();
    // Either extra may be null; both are put into the request params as they are.
    typeId = intent.getStringExtra("typeID");
    productId = intent.getStringExtra("productID");
    setContentView(R.layout.activity_free_book_details);
    bookDao = new BookLocalStore(this.getApplicationContext());
    shelfDao = new BookShelfDao(this.getApplicationContext());
  }

  @Override
  protected void init() {

  }

  @Override
  protected void findViews() {

    initViews();
    // Without a network no request is made, so bookDetail stays null and the buttons stay inert.
    if (NetworkUtil.isNetworkAvailable(this)) {
      loadDetails();
    } else {
      errorView.showView();
      errorView.setErrorTextRes(R.string.not_net);
      errorView.setRetryVisible(false);
    }
  }

  private void loadDetails() {
    loadingView.showView();
    ClassifyRequest<S> request = new ClassifyRequest<S>(ApiPath.GETBOOKDETAILSANDCOMMEND, new DataCallback<S>() {
      @SuppressWarnings("unchecked")
      @Override
      public void buildDataCallBack(DataResult dr) {
        ArrayList<S> result = (ArrayList<S>) dr.getData();
        if (result != null && result.size() > 0) {
          // Only the first element is read, cast to BookDetail.
          BookDetail bookDetail = (BookDetail) result.get(0);
          if (bookDetail == null) {
            loadingView.hideView();
            errorView.showView();
            errorView.setErrorTextRes(R.string.no_data);
            errorView.setRetryVisible(false);
            return;
          }

          // Any code other than 1 is shown as no data.
          if (bookDetail.getCode() != 1) {
            loadingView.hideView();
            errorView.showView();
            errorView.setErrorTextRes(R.string.no_data);
            errorView.setRetryVisible(false);
          } else {
            loadingView.hideView();
            List<BookDetail.DetailNode> nodeList = bookDetail.getDetailList();
            final List<BookDetail.DetailMeta> comment = bookDetail.getRecommendList();
            BookDetail.DetailNode node;
            if (nodeList == null || nodeList.size() <= 0) {
              node = null;
            } else {
              node = nodeList.get(0);
              // The local variable bookDetail shadows the field here, so the field is written
              // through the explicit FreeBookDetailsActivity.this qualifier.
              FreeBookDetailsActivity.this.bookDetail = node;
            }

            if (node != null) {
              AppUtil.loadTransformedImage(FreeBookDetailsActivity.this, coverImage, node.getCoverUrl());
              titleText.setText(node.getProductName());
              sellNumText.setText(node.getReadCount() + "人阅读");
              // Both web views get the same HTML introduction; the more button toggles between
              // them.
              webView.loadDataWithBaseURL(null, node.getIntroduction(), "text/html", "utf-8", null);
              smallWebView.loadDataWithBaseURL(null, node.getIntroduction(), "text/html", "utf-8", null);
              // Marks the shelf button if the book is already shown on the shelf; unlike onResume,
              // this path leaves the button enabled.
              if (shelfDao.isShownOnShelf(String.valueOf(FreeBookDetailsActivity.this.bookDetail
                  .getProductId()))) {
                shelfButton.setSelected(true);
                shelfButton.setText("已加入书架");
              }
            }

            if (comment != null && comment.size() > 0) {
              GridLayoutManager layoutManager = new GridLayoutManager(FreeBookDetailsActivity.this, 3);
              recommendRecycler.setLayoutManager(layoutManager);
              ArrayList<BookDetail.DetailMeta> subList = new ArrayList<BookDetail.DetailMeta>();
              // Keeps at most the first three: 5 recommendations give items 0 to 2, and 2 give
              // both.
              if (comment.size() > 3) {
                for (int i = 0; i < 3; i++) {
                  subList.add(comment.get(i));
                }
              } else {
                for (int i = 0; i < comment.size(); i++) {
                  subList.add(comment.get(i));
                }
              }
              FreeBookCommendAdapter adapter = new FreeBookCommendAdapter(FreeBookDetailsActivity.this, subList);
              recommendRecycler.setAdapter(adapter);
              adapter.setListener(new FreeBookCommendAdapter.FreeBookCommendClickListener() {
                @Override
                public void onItemClick(int position) {
                  Intent intent = new Intent(FreeBookDetailsActivity.this, FreeBookDetailsActivity.class);
                  // Click positions index into comment, which matches subList for its first three
                  // entries. IDs are passed as strings because setContentView reads them with
                  // getStringExtra.
                  intent.putExtra("typeID", String.valueOf(comment.get(position).getTypeId()));
                  intent.putExtra("productID", String.valueOf(comment.get(position).getProductId()));
                  startActivity(intent);
                }
              });

            } else {
              recommendLayout.setVisibility(View.GONE);
            }
          }
        } else {
          loadingView.hideView();
          errorView.showView();
          errorView.setErrorTextRes(R.string.no_data);
          errorView.setRetryVisible(false);
        }
      }
    });
    // The params are filled after the callback is built but before execute sends the request.
    request.getParams().put("typeID", typeId);
    request.getParams().put("productID", productId);
    request.execute();
  }
  @Override
  protected void onResume() {
    super.onResume();
    // Checked again on each resume, so a book shelved elsewhere, for example by reading it, shows
    // as shelved and its button is disabled.
    if (null != bookDetail) {
      if (shelfDao.isShownOnShelf(String.valueOf(bookDetail.getProductId()))) {
        shelfButton.setSelected(true);
        shelfButton.setText("已加入书架");
        shelfButton.setEnabled(false);
      }
    }
  }

  private void initViews() {
    baseTitleBar.getTitle_text().setText("图书详情");
    baseTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    coverImage = (ImageView) findViewById(R.id.iv_book_cover);
    titleText = (TextView) findViewById(R.id.tv_title_content);
    sellNumText = (TextView) findViewById(R.id.tv_sell_num);
    readButton = (TextView) findViewById(R.id.e_book_bt_readbook);
    serviceText = (TextView) findViewById(R.id.book_details_zzfw);
    catalogButton = (TextView) findViewById(R.id.book_details_catelog);
    shelfButton = (TextView) findViewById(R.id.book_details_intoshelf);
    webView = (WebView) findViewById(R.id.webview);
    smallWebView = (WebView) findViewById(R.id.small_webview);
    moreButton = (ImageView) findViewById(R.id.tv_e_book_more);
    recommendLayout = (LinearLayout) findViewById(R.id.recomment_layout);
    recommendRecycler = (RecyclerView) findViewById(R.id.details_recommend_recyclerView);
    readButton.setOnClickListener(this);
    moreButton.setOnClickListener(this);
    catalogButton.setOnClickListener(this);
    shelfButton.setOnClickListener(this);
  }

  @Override
  protected void setListeners() {

  }

  @Override
  protected void updateUI() {

  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      //书籍详情阅读按钮
      case R.id.e_book_bt_readbook:
        if (bookDetail == null) {
          break;
        }
        String bookURL = bookDetail.getBookUrl();
        // The last path segment becomes the book name: "a/b/c.txt" gives "c.txt". Trailing empty
        // parts are dropped by split, so "a/b/" gives "b".
        String[] bookNameStrings = bookURL.split("/");
        Intent intent = new Intent(this, ReadTxtActivity.class);
        intent.putExtra("bookName", bookNameStrings[bookNameStrings.length - 1]);
        intent.putExtra("productName",bookDetail.getProductName());
        intent.putExtra("productID",productId);
        intent.putExtra("bookUrl", bookURL);
        startActivity(intent);
        // Reading a book also shelves it, after the reader is started.
        addToShelf();
        break;
      //目录
      case R.id.book_details_catelog:
        AppUtil.showToast(this,"免费图书暂无目录");
        break;
      //加入书架
      case R.id.book_details_intoshelf:
        // The shelf check stops the same book from being added twice from this button.
        if (bookDetail != null && !shelfDao.isShownOnShelf(String.valueOf(
                bookDetail.getProductId()))) {
          Toast.makeText(this, "已加入书架",
                  Toast.LENGTH_SHORT).show();
          shelfButton.setSelected(true);
          shelfButton.setText("已加入书架");
          shelfButton.setEnabled(false);
          addToShelf();
        }
        break;
      // 查看更多
      case R.id.tv_e_book_more:
        // Switches between the short and the full introduction, together with the expand or
        // collapse icon.
        if(expanded){
          smallWebView.setVisibility(View.VISIBLE);
          webView.setVisibility(View.GONE);
          moreButton.setImageResource(R.drawable.dzs_xq_btn_zhankai);
          expanded = false;
        }else{
          webView.setVisibility(View.VISIBLE);
          smallWebView.setVisibility(View.GONE);
          moreButton.setImageResource(R.drawable.dzs_xq_btn_shouqi);
          expanded = true;
        }
        break;
      default:
        break;
    }
  }

  /**
   * Needs bookDetail to be non-null; both callers check it first. The reading URL goes into
   * BookMajorName and the cover URL into BookUrl, and the price fields mark the book as free.
   */
  private void addToShelf() {
    Book book = new Book();
    // 更新book实体
    book.setBookId(String.valueOf(bookDetail.getProductId()));
    book.setBookMajorId("");
    book.setBookTopicId("");
    book.setBookMajorName(bookDetail.getBookUrl());
    book.setBookName(bookDetail.getProductName());
    book.setBookUrl(bookDetail.getCoverUrl());
    book.setBookAuthor("");
    book.setBookIntroAuthor("");
    book.setBookPublisher("");
    book.setBookPublishDate("");
    book.setBookPage("");
    book.setBookSubject("0");
    book.setBookContent(bookDetail.getIntroduction());
    book.setBookInitPrice(String.valueOf(bookDetail.getInitPrice()));
    book.setBookPrice("0");
    book.setBookRecommend("");
    book.setBookCanUseCard(0);

    book.setBookOos(0);
    book.setBookIsbn(String.valueOf(bookDetail.getIsbn()));
    book.setGoodRepPer("");
    book.setBookCoverUrl("");

    /** 加入数据库 */
    BookLocalStore dao = new BookLocalStore(this.getApplicationContext());

    // 如果数据库中存在书籍信息，更新，否则添加到数据库
    if (dao.hasBook(String.valueOf(bookDetail.getProductId()))) {
      dao.updateBook(book);
    } else {
      dao.insertBook(book);
    }
    // 检查该书籍是否在书架中
    boolean isOnShelf = shelfDao.isOnShelf(String
            .valueOf(bookDetail.getProductId()));
    // An existing shelf row is shown again; otherwise a new entry is saved with the uid
    // and the current date.
    if (isOnShelf) {
      shelfDao.showOnShelf(book.getBookId());
    } else {
      // 加入到书架
      shelfDao.saveShelfBook(2,
              AppPreferences.getUid(), book.getBookId(), DateUtil.format(new Date()),
              book.getCloseTime());
    }

    // The listener is static and may be null when this screen was opened without one being set.
    if (callback != null) {
      callback.onRefresh();
    }
  }
}
