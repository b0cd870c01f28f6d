/*
 * Shows the detail tab of one product: its HTML description, up to three optional lists and a
 * button to publish a review. newInstance puts the product data into the argument bundle, and
 * onCreate reads it back into fields under the same keys. initData2 inflates the layout,
 * initViews7 binds the views and click listeners, and populateViews fills them. Each list section
 * is shown only when its list has items; otherwise its container is hidden. onClick switches
 * between a short and a full web view, tracked by expanded, and handles the publish button, which
 * needs a logged-in user.
 */
package com.obdera.accmobile.ebook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.course.ui.widget.CourseDialog;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.ebook.adapter.CombinationAdapter;
import com.obdera.accmobile.ebook.adapter.GoodLessonAdapter;
import com.obdera.accmobile.ebook.adapter.StudentEvaluateAdapter;
import com.obdera.accmobile.ebook.entity.BookDetailResult;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.PublishSpeechActivity;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.framework.util.DensityUtils;

import java.io.Serializable;
import java.util.List;

public class BookDetailsFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * Static reference that each newInstance call overwrites, so it always holds the most recently
     * made fragment.
     */
    private static BookDetailsFragment instance;
    private ImageView moreButton;
    private TextView publishSpeechButton;
    private RecyclerView recommendRecyclerView;
    private RecyclerView goodLessonRecyclerView;
    private RecyclerView evaluateRecyclerView;
    private BookDetailResult bookDetailsBean;
    private BookDetailResult.ProductInfo productBean;
    private WebView webView;
    private WebView smallWebView;
    /**
     * Starts false, which means the short web view is the one showing; the first tap on the more
     * button shows the full view.
     */
    private boolean expanded;
    private final int type = 1;
    private List<BookDetailResult.BookChapter> likeBookList;
    private List<CourseWare> courseWareList;
    private List<BookDetailResult.BookReview> reviewList;
    private String productId;
    private LinearLayout recommendLayout;
    private LinearLayout goodLessonLayout;
    private LinearLayout evaluateLayout;
    /**
     * Hosting activity, stored on attach; the adapters, intents and dialogs use it as their
     * context.
     */
    private Context context;


    /**
     * Packs the arguments into a Bundle. The lists are cast to Serializable, so their runtime
     * types must be serializable or the cast fails. The productBean is stored under the key
     * "productListBean", and the keys here must match the ones onCreate reads.
     */
    public static BookDetailsFragment newInstance(BookDetailResult bookDetailsBean,
                                                  BookDetailResult.ProductInfo productBean,
                                                  List<BookDetailResult.BookChapter> likeBookList,
                                                  List<CourseWare> courseWareList,
                                                  List<BookDetailResult.BookReview> reviewList, String productId) {
        instance = new BookDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookDetailsBean", bookDetailsBean);
        bundle.putSerializable("productListBean", productBean);
        bundle.putSerializable("likeBookList", (Serializable) likeBookList);
        bundle.putSerializable("cwList", (Serializable) courseWareList);
        bundle.putSerializable("reviewList", (Serializable) reviewList);
        bundle.putString("", productId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; each value is read back with the same key and
        // cast it was stored with.
        Bundle bundle = getArguments();
        bookDetailsBean = (BookDetailResult) bundle.getSerializable("bookDetailsBean");
        productBean = (BookDetailResult.ProductInfo) bundle.getSerializable("productListBean");
        likeBookList = (List<BookDetailResult.BookChapter>) bundle.getSerializable("likeBookList");
        courseWareList = (List<CourseWare>) bundle.getSerializable("cwList");
        reviewList = (List<BookDetailResult.BookReview>) bundle.getSerializable("reviewList");
        productId = bundle.getString("");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores getActivity() for later use as the context.
        context = getActivity();
    }

    @Override
    protected void initData2(Bundle bundle) {
        initLayout(R.layout.bookdetails_into_details_fragmentlayout);
        // Views are bound first because populateViews uses every field that initViews7 sets.
        initViews7();
        populateViews();
    }

    private void populateViews() {
        // The same description HTML goes into both web views with a null base URL; onClick only
        // switches which one is visible.
        webView.loadDataWithBaseURL(null, productBean.getDescription(), "text/html", "utf-8", null);
        smallWebView.loadDataWithBaseURL(null, productBean.getDescription(), "text/html", "utf-8", null);
        // The recommended section is filled only when the list is non-null and non-empty;
        // otherwise the whole layout is hidden.
        if (likeBookList != null && likeBookList.size() > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            recommendRecyclerView.setLayoutManager(manager);
            // Sets the orientation on the manager already attached, so the recommendations scroll
            // sideways.
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            CombinationAdapter adapter = new CombinationAdapter(context, likeBookList, 1);
            recommendRecyclerView.setAdapter(adapter);
            adapter.setListener(new CombinationAdapter.CombinationListener() {
                @Override
                public void onItemClick(int position) {
                    // Opens the details screen for the tapped recommendation with isBook set to 1,
                    // its product id and isbuy set to 0.
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("isBook", 1);
                    Log.d("--->电子书里面的是否是电子书", likeBookList.get(position).getBookType() + "");
                    intent.putExtra("productID", likeBookList.get(position).getProductId());
                    intent.putExtra("isbuy", 0);
                    startActivity(intent);
                }

                @Override
                public void onSelectClick(ImageView imagevew, int position) {
                }
            });
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
        if (courseWareList != null && courseWareList.size() > 0) {
            goodLessonRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            GoodLessonAdapter adapter = new GoodLessonAdapter(context, courseWareList);
            goodLessonRecyclerView.setAdapter(adapter);
            adapter.setListener(new GoodLessonAdapter.GoodLessonClickListener() {
                @Override
                public void onItemClick(int position) {
                    // TextUtils.equals returns false for a null value, so a course-ware whose
                    // mobile-open value is null or anything other than "1" goes to the explanation
                    // dialog instead of the player.
                    if (TextUtils.equals("1", courseWareList.get(position).getMobileOpen())) {
                        CourseWare cw = courseWareList.get(position);
                        if (cw != null) {
                            // Starts the course player with the course-ware's ids, board, link,
                            // title, image, course and subject.
                            PlayerNavigator.startCoursePlayer(context, cw.getCwId(), cw.getCwareId(), cw.getCwareName(), cw.getBoardId(), cw.getCwareLink(), cw.getCwareTitle(), cw.getCwareImg(), cw.getCourseId(), cw.getCwareSubject(), "", "", "", false
                            );

                        }
                    } else {
                        // Shows the course-ware's open explanation as left-aligned text. The
                        // padding is 15, 20, 15 and 40 dp converted to pixels. The cancel button
                        // is hidden and confirm only closes the dialog.
                        final CourseDialog dialog = new CourseDialog(context);
                        dialog.show();
                        dialog.getTitleView().setVisibility(View.GONE);
                        dialog.getContentView().setText(courseWareList.get(position).getCourseOpenExplain());
                        dialog.getContentView().setGravity(Gravity.LEFT);
                        dialog.getContentView().setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(20),
                                DensityUtils.dip2px(15), DensityUtils.dip2px(40));
                        dialog.getCancelView().setVisibility(View.GONE);
                        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.getTitleView().setVisibility(View.GONE);
                    }

                }
            });
        } else {
            goodLessonLayout.setVisibility(View.GONE);
        }
        // Reviews are shown in a plain vertical list with no click handling.
        if (reviewList != null && reviewList.size() > 0) {
            evaluateRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            StudentEvaluateAdapter adapter = new StudentEvaluateAdapter(context, reviewList);
            evaluateRecyclerView.setAdapter(adapter);
        } else {
            evaluateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view field and sets this fragment as the click listener for the more and publish
     * buttons, so onClick can tell them apart by view id.
     */
    private void initViews7() {
        titleBar.hideView();
        recommendLayout = (LinearLayout) findView(R.id.recomment_layout);
        goodLessonLayout = (LinearLayout) findView(R.id.goodlesson_layout);
        evaluateLayout = (LinearLayout) findView(R.id.student_evaluate_layout);
        webView = (WebView) findView(R.id.webview);
        smallWebView = (WebView) findView(R.id.small_webview);
        moreButton = (ImageView) findView(R.id.tv_e_book_more);
        recommendRecyclerView = (RecyclerView) findView(R.id.details_recommend_recyclerView);
        goodLessonRecyclerView = (RecyclerView) findView(R.id.details_good_lesson_recyclerView);
        evaluateRecyclerView = (RecyclerView) findView(R.id.details_student_evaluate_recyclerView);
        publishSpeechButton = (TextView) findView(R.id.p_book_bt_publish_speech);
        moreButton.setOnClickListener(this);
        publishSpeechButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_e_book_more:
                // Toggles the two web views and the icon. For example, when expanded is false a
                // tap shows the full view, sets the collapse icon and sets expanded to true; the
                // next tap reverses each step.
                if (expanded) {
                    smallWebView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    moreButton.setImageResource(R.drawable.dzs_xq_btn_zhankai);
                    expanded = false;
                } else {
                    webView.setVisibility(View.VISIBLE);
                    smallWebView.setVisibility(View.GONE);
                    moreButton.setImageResource(R.drawable.dzs_xq_btn_shouqi);
                    expanded = true;
                }
                break;
            case R.id.p_book_bt_publish_speech:
                // A user who is not logged in is sent to the login screen. When bookDetailsBean is
                // null, a logged-in tap does nothing.
                if (AppPreferences.isLogin()) {
                    if (bookDetailsBean != null) {
                        // Publish state 1 opens PublishSpeechActivity with the product. Any other
                        // value shows a custom dialog instead.
                        if (bookDetailsBean.getPublishState() == 1) {
                            Intent intent = new Intent(context, PublishSpeechActivity.class);
                            intent.putExtra("productListBean", productBean);
                            startActivity(intent);
                        } else {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            final View dialog_item = View.inflate(context, R.layout.speech_doalog_item, null);
                            Button btn_dialog_item = (Button) dialog_item.findViewById(R.id.speech_dialog_ok);
                            dialog.setView(dialog_item);
                            // Keeps the dialog returned by show() so the OK button inside the
                            // inflated view can close it.
                            final AlertDialog show = dialog.show();
                            btn_dialog_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    show.dismiss();
                                }
                            });
                        }
                    }
                } else {
                    LoginHelper.openLoginAccount(context);
                }


                break;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
