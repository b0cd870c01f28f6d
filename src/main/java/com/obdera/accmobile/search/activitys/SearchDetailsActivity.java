/*
 * Runs a keyword search and shows the results as category tabs over a pager. If the search fails
 * or comes back empty, it shows a fallback list of recommended items instead. The keyword arrives
 * through the intent and is sent by updateUI when the network is up. A successful response becomes
 * a category list, which gets an extra "全部" entry, is sorted by sortOrder and is bound to the
 * indicator and pager. A failed or empty response calls loadHotWords, whose list fills noDataView.
 * Typing in the search box requests suggestions, and pressing Enter or tapping a suggestion saves
 * history and searches again. currentPos holds the selected tab index and is kept in step by the
 * indicator, the popup grid and the "searchFragmentPos" EventBus event; registration in
 * setContentView is paired with unregistering in onDestroy.
 */
package com.obdera.accmobile.search.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LoadingAnimator;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.ErrorView;
import com.obdera.accmobile.course.entity.CourseBanner;
import com.obdera.accmobile.course.ui.widget.TitlePopupWindow;
import com.obdera.accmobile.search.adapter.FreeCourseAdapter;
import com.obdera.accmobile.search.adapter.KeyWordAdapter;
import com.obdera.accmobile.search.adapter.SearchTabAdapter;
import com.obdera.accmobile.search.adapter.SearchTabAdapter2;
import com.obdera.accmobile.search.db.SearchHistoryDao;
import com.obdera.accmobile.search.model.SearchItem;
import com.obdera.accmobile.search.model.SearchResult2;
import com.obdera.accmobile.search.model.SearchSuggest;
import com.obdera.accmobile.search.request.SearchRequest;
import com.obdera.accmobile.search.api.SearchType;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @DESC:全局搜索详情页
 */
public class SearchDetailsActivity extends BaseModelFragmentActivity {

    private Context context;
    private EditText searchEditText;
    private ScrollIndicatorView indicatorView;
    private IndicatorViewHelper indicatorViewPager;
    private SViewPager viewPager;
    private SearchTabAdapter pagerAdapter;
    private KeyWordAdapter suggestAdapter;
    private SearchRequest request;
    private String keyWord;
    /**
     * Module list sent unchanged with both the full search request and the suggestion request.
     */
    private String module = "1,2,3,4,5,6,7,8,9";
    private LRecyclerView keywordList;
    private RecyclerView titleBarRecycler;
    /**
     * Replaced on each successful suggestion response; the click listener indexes into it, so a
     * tapped position always refers to the latest list.
     */
    List<String> suggestWords;
    private LRecyclerView noDataView;
    private LinearLayout indicatorLayout;
    private RelativeLayout noDataLayout;
    private FreeCourseAdapter hotWordAdapter;
    private LRecyclerViewAdapter hotWordWrapper;
    private RelativeLayout loadingView;
    private FrameLayout errorLayout;
    private ErrorView errorView;
    /**
     * Sorted category list from the last non-empty search result, with the added "全部" entry; pager
     * indexes, popup indexes and currentPos all refer to this order.
     */
    private List<SearchItem> searchCategories;
    private RelativeLayout searchLayout;
    private RelativeLayout titleRootLayout;
    private ImageView clearIcon;
    private TextView rightButton;
    private ImageView editCateIcon;
    /**
     * Null means the popup must be built from scratch on the next showTitlePopup; setupIndicator
     * sets it back to null when a new result arrives.
     */
    private TitlePopupWindow titlePopup;
    private View popView;
    private RelativeLayout popRootLayout;
    private SearchTabAdapter2 popAdapter;
    /**
     * Index into searchCategories, not a sortOrder value; setupIndicator resets it to 0.
     */
    private int currentPos = 0;
    @Override
    protected void setContentView() {
        //输入法不自动弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_HIDDEN);
        this.context = this;
        this.setContentView(R.layout.search_details_activity);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        //接收传递的关键词
        keyWord = getIntent().getStringExtra("keyWord");

    }

    @Override
    protected void findViews() {
        errorLayout = (FrameLayout) findViewById(R.id.fl_search_error);
        errorView = new ErrorView(this);
        errorView.setRetryVisible(false);
        errorLayout.addView(errorView.get_view());

        indicatorView = (ScrollIndicatorView) findViewById(R.id.fi_search_indicator);
        viewPager = (SViewPager) findViewById(R.id.svp_search_detail_main);
        viewPager.setCanScroll(true);
        searchEditText = (EditText) findViewById(R.id.et_search_words);
        // Html.fromHtml turns markup and entities into plain text for display, and the cursor goes
        // to the end of that decoded text.
        String word = Html.fromHtml(keyWord).toString();
        searchEditText.setText(word);
        searchEditText.setSelection(word.length());
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root_layout);

        rightButton = (TextView) findViewById(R.id.tv_right_btn);
        clearIcon = (ImageView) findViewById(R.id.iv_cancle_icon);
        editCateIcon = (ImageView) findViewById(R.id.iv_edit_cate);

        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data_view);
        noDataView = (LRecyclerView) findViewById(R.id.rl_view_no_data);
        // The fallback list is static content, so pull-to-refresh is turned off, as it is for the
        // suggestion list below.
        noDataView.setPullRefreshEnabled(false);
        noDataView.setLayoutManager(new LinearLayoutManager(this));

        //关键词联想
        keywordList = (LRecyclerView) findViewById(R.id.rl_search_keyword_list);
        //正确设置recycleview的layoutmanager
        keywordList.setLayoutManager(new LinearLayoutManager(this));
        keywordList.setPullRefreshEnabled(false);
        //监听键盘软键盘回车键
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                // Only the key-down half of Enter searches, so a single press does not fire two
                // requests.
                if (i == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyWord = searchEditText.getText().toString().trim();
                    // The formatted current time is stored as the id of the history record.
                    String randomId = DateUtil.format(new Date());
                    String word = Html.fromHtml(keyWord).toString();
                    // The emptiness check uses the trimmed raw text, while history stores the
                    // decoded form and the request sends the raw keyWord.
                    if (!StringUtil.isEmpty(keyWord)){
                        SearchHistoryDao.saveHistory(AppPreferences.getUid(), word, randomId);
                        loadSearchInfo();
                    }else{
                        ToastUtil.showToast(SearchDetailsActivity.this,"搜索内容不能为空");
                    }

                }
                // Returning false leaves the key event to the default handling as well.
                return false;
            }
        });


    }

    @Override
    protected void setListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //关键词联想
                if (s.toString().length() > 0) {
                    if (NetworkUtil.isNetworkAvailable(SearchDetailsActivity.this)) {
                        loadSuggestWords();
                        errorLayout.setVisibility(View.GONE);
                        keywordList.setVisibility(View.VISIBLE);
                    } else {
                        // Offline, the suggestion list keeps whatever visibility it had and only
                        // the error view is shown.
                        errorLayout.setVisibility(View.VISIBLE);
                        errorView.setErrorText(getResources().getString(R.string.search_no_net));
                    }
                } else {
                    keywordList.setVisibility(View.GONE);
                }
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text takes the empty branch of the watcher, which hides the
                // suggestion list.
                searchEditText.setText("");
            }
        });
        //取消搜索，返回到上一页
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before leaving, and the word page is started on top; this
                // activity is not finished here.
                hideKeyboard();
                Intent intent = new Intent(SearchDetailsActivity.this, SearchWordsActivity.class);
                startActivity(intent);
            }
        });

        editCateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出textTab选择框
                showTitlePopup();
            }
        });
    }
    //点击系统返回键
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity in the usual way, and then the word page is
        // opened again.
        super.onBackPressed();
        Intent intent = new Intent(this, SearchWordsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void updateUI() {
        // loadingView is looked up here, not in findViews; loadSearchInfo callbacks and
        // loadHotWords use it, so this method must run before any of them.
        loadingView = (RelativeLayout) findViewById(R.id.newexam_loadingView);
        // With the network up, the search is sent and the spinner shows until the callback hides
        // it. Offline, only the error view appears and nothing is requested.
        if (NetworkUtil.isNetworkAvailable(this) == true) {
            loadSearchInfo();
            ImageView ivHomeRefresh = (ImageView) findViewById(R.id.newexam_iv_refresh_circle);
            LoadingAnimator.startLoadingAnimation(context, ivHomeRefresh);
            loadingView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            errorView.setErrorText(getResources().getString(R.string.search_no_net));
        }
    }

    @Override
    public TitleBar createTitleBar() {
        //不设置就不出现
        return null;
    }

    public void loadSearchInfo() {
        // Each call replaces the shared request field, as loadHotWords and loadSuggestWords also
        // do. All three callbacks act on the same views.
        request = new SearchRequest<>(SearchType.GET_SEARCHINFO, new DataCallback() {
            @Override
            public void buildDataCallBack(final DataResult result) {
                loadingView.setVisibility(View.GONE);
                keywordList.setVisibility(View.GONE);
                hideKeyboard();
                //请求失败: 1网络错误，2后台出错
                if (result.isSuccess() != true) {
                    loadHotWords();
                } else {
                    errorLayout.setVisibility(View.GONE);
                    List list = result.getData();
                    if (list != null && list.size() > 0) {
                        //只需要取第一个列表数据即可
                        searchCategories = ((SearchResult2) list.get(0)).getItems();
                        //获取后台返回的结果数
                        String resultCount = ((SearchResult2) list.get(0)).getKeyWord();
                        Map<String, String> map = new HashMap<>();
                        map.put("搜索内容", keyWord);
                        map.put("返回的结果数", resultCount);
                        // The tracking event goes out for every non-empty response, even when the
                        // item list turns out empty.
                        ZhuGeTracker.trackEventWithMap("点击-首页-头部-搜索", map);
                        if (searchCategories != null && searchCategories.size() > 0) {
                            //有数据，则隐藏无数据页面
                            noDataLayout.setVisibility(View.GONE);
                            //添加一个"全部"分类
                            SearchItem searchItem = new SearchItem();
                            searchItem.setTitle("全部");
                            searchItem.setName("0");
                            searchItem.setSortOrder(0);
                            searchCategories.add(searchItem);
                            //排序
                            sortCategories(searchCategories);
                            setupIndicator(searchCategories);//支持指示器
                        } else {
                            loadHotWords();
                        }
                    } else {
                        loadHotWords();
                    }
                }
            }
        });

        // page is fixed at "1", range is sent empty and sort is "2"; the keyword is the raw
        // keyWord field at the moment of the call.
        request.getParams().put("module", module);
        request.getParams().put("keyWord", keyWord);
        request.getParams().put("page", "1");
        request.getParams().put("range", "");
        request.getParams().put("sort", "2");
        request.execute();

    }

    /**
     * Sorts in place in ascending sortOrder. Collections.sort is stable, so equal orders keep
     * their list order, and an existing item with order 0 would stay ahead of the appended "全部".
     */
    public void sortCategories(List<SearchItem> searchCategories) {
        //对searchCategories 按照sortOrder 升序排列
        Collections.sort(searchCategories, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((SearchItem) o1, (SearchItem) o2);
            }

            public int compareItems(SearchItem searchItem, SearchItem searchItem2) {
                // Compares the two values instead of subtracting them, so large or negative orders
                // cannot overflow the result.
                return searchItem.getSortOrder() > searchItem2.getSortOrder() ? 1 :
                        searchItem.getSortOrder() == searchItem2.getSortOrder() ? 0 : -1;
            }
        });
    }

    private void setupIndicator(List<SearchItem> searchCategories) {
        if (getApplicationContext() == null) {
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);
        // A new adapter is built on each result, with the keyword current at this moment.
        pagerAdapter = new SearchTabAdapter(getSupportFragmentManager(), getApplicationContext(), searchCategories,keyWord);
        int selectColor = ContextCompat.getColor(getApplicationContext(), R.color.main_color);
        int normalColor = ContextCompat.getColor(getApplicationContext(), R.color.text_black3_color);
        indicatorView.setOnTransitionListener(new IndicatorTransitionListener()//动画颜色
                .setColor(selectColor, normalColor));
        indicatorView.setSplitAuto(false);
        // The offscreen limit equals the category count, so every tab's page stays alive once
        // created.
        viewPager.setOffscreenPageLimit(searchCategories.size());
        indicatorViewPager = new IndicatorViewHelper(indicatorView, viewPager);
        indicatorViewPager.setAdapter(pagerAdapter);
        // The pager starts on the first tab, which after sorting is normally "全部".
        indicatorViewPager.setCurrentItem(0, true);//第一次加载时在此处设置页面
        currentPos = 0;
        // The old popup grid was built from the previous category list, so it is dismissed and
        // dropped; the next showTitlePopup rebuilds it.
        if (titlePopup != null) {
            titlePopup.dismiss();
            titlePopup = null;
        }
        indicatorViewPager.setOnIndicatorSelectedListener(new IndicatorViewHelper.OnIndicatorSelectedListener() {
            @Override
            public void onIndicatorSelected(int preSelect, int select) {
                // Swiping or tapping the indicator only records the index; the popup reads it the
                // next time it opens.
                currentPos = select;
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册
        EventBus.getDefault().unregister(this);
    }
    //根据收到的searchFragmentPos来更改currentPos的值
    @Subscriber(tag = "searchFragmentPos")
    private void getViewPagePosition(Bundle bundle) {
        if (bundle != null) {
            int searchFragmentPos = bundle.getInt("searchFragmentPos");
            if (searchCategories!=null && searchCategories.size()>0){
                for (int i = 0; i < searchCategories.size(); i++) {
                    int sortOrder = searchCategories.get(i).getSortOrder();
                    if(searchFragmentPos==sortOrder){
                        currentPos = i;
                        indicatorViewPager.setCurrentItem(currentPos, true);
                    }
                }
            }



        }
    }
    //显示titlePopupWindow
    private void showTitlePopup() {
        // Without results there are no tabs to choose, so the popup is not shown.
        if (searchCategories == null || searchCategories.isEmpty()) {
            return;
        }
        // The popup view, adapter and listeners are built once for each set of search results.
        // Later calls just toggle the existing popup.
        if (titlePopup == null) {
            //加载pop的view
            popView = LayoutInflater.from(context).inflate(R.layout.search_title_bar_pop_view, null);
            popRootLayout = (RelativeLayout) popView.findViewById(R.id.root_layout);
            // Focus is needed for the root to receive the BACK key in the listener below.
            popRootLayout.setFocusable(true);
            popRootLayout.setFocusableInTouchMode(true);
            titleBarRecycler = (RecyclerView) popRootLayout.findViewById(R.id.rl_search_title_bar);
            // Categories are laid out four per row.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            titleBarRecycler.setLayoutManager(layoutManager);
            // The adapter shares the searchCategories list and starts with the currently selected
            // index highlighted.
            popAdapter = new SearchTabAdapter2(searchCategories, currentPos);
            titleBarRecycler.setAdapter(popAdapter);
            titlePopup = new TitlePopupWindow(popRootLayout);
            titlePopup.setOutsideTouchable(true);
            // Semi-transparent grey backdrop behind the grid; a tap on it reaches the root click
            // listener and closes the popup.
            popRootLayout.setBackgroundColor(0xa0b2b2b2);
            //点击空白处，退出popView
            popRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titlePopup.dismiss();
                }
            });
            popRootLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // BACK only closes a showing popup, and returning false leaves the event to
                    // other handlers too.
                    if (titlePopup != null && titlePopup.isShowing()) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            titlePopup.dismiss();
                        }
                    }
                    return false;
                }
            });
            //显示
            titlePopup.showAsDropDown(titleRootLayout);

            // The tab listener moves the pager to the tapped index, records it in currentPos, and
            // closes the popup.
            popAdapter.setListener(new SearchTabAdapter2.OnTabClickListener() {
                @Override
                public void onTabClick(int pos) {
                    currentPos = pos;
                    indicatorViewPager.setCurrentItem(currentPos, true);
                    titlePopup.dismiss();
                }
            });
        } else {
            // Later calls toggle the popup. Before it reopens, the highlight is refreshed from
            // currentPos, which may have changed through a swipe or the EventBus event.
            if (titlePopup.isShowing()) {
                titlePopup.dismiss();
            } else {
                popAdapter.setSelected(currentPos);
                popAdapter.notifyDataSetChanged();
                titlePopup.showAsDropDown(titleRootLayout);
            }
        }
    }

    public void loadHotWords() {
        // The spinner shows until the callback hides it, whatever the outcome.
        loadingView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        request = new SearchRequest<>(SearchType.GET_PICTURE, new DataCallback() {
            @Override
            public void buildDataCallBack(final DataResult result) {
                loadingView.setVisibility(View.GONE);
                //请求失败: 1网络错误，2后台出错
                if (result.isSuccess() != true) {
                    //请求数据失败
                    noDataLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorView.setErrorText(getResources().getString(R.string.search_no_data_hot));
                } else {
                    List list = result.getData();
                    if (list != null && list.size() > 0) {
                        showHotWords(list);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorView.setErrorText(getResources().getString(R.string.search_no_data_hot));
                    }
                }
            }
        });
        // categoryID is chosen from the application's domain suffix; a suffix other than these
        // three sends the request without it.
        if (BaseApplication.domainSuffix.equals("@chinaacc.com")) {
            request.getParams().put("categoryID", "14");
        } else if(BaseApplication.domainSuffix.equals("@med66.com")){
            request.getParams().put("categoryID", "22");
        }else if (BaseApplication.domainSuffix.equals("@jianshe99.com")){
            request.getParams().put("categoryID", "23");
        }
        request.execute();

    }

    /**
     * Both branches do the same work: each response gets a new adapter and wrapper with a fresh
     * header, replacing whatever noDataView showed before.
     */
    public void showHotWords(final List<CourseBanner> response) {
        noDataLayout.setVisibility(View.VISIBLE);
        // A header is inflated on every call and attached to the adapter built for this response.
        View header = LayoutInflater.from(this).inflate(R.layout.search_no_data_view, noDataView, false);
        if (hotWordAdapter == null) {
            hotWordAdapter = new FreeCourseAdapter(response);
            hotWordWrapper = new LRecyclerViewAdapter(hotWordAdapter);
            hotWordWrapper.addHeaderView(header);
            noDataView.setAdapter(hotWordWrapper);
        } else {
            hotWordAdapter = new FreeCourseAdapter(response);
            hotWordWrapper = new LRecyclerViewAdapter(hotWordAdapter);
            hotWordWrapper.addHeaderView(header);
            noDataView.setAdapter(hotWordWrapper);
        }
    }


    public void loadSuggestWords() {
        // Overwrites the shared keyWord with the current trimmed text, so the next loadSearchInfo
        // sends what was typed even if Enter was never pressed.
        keyWord = searchEditText.getText().toString().trim();
        request = new SearchRequest<>(SearchType.GET_SUGGESTWORD, new DataCallback() {
            @Override
            public void buildDataCallBack(final DataResult result) {
                //请求失败: 1网络错误，2后台出错
                if (result.isSuccess() != true) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorView.setErrorText(getResources().getString(R.string.search_no_data));
                } else {
                    errorLayout.setVisibility(View.GONE);
                    List list = result.getData();
                    if (list != null && list.size() > 0) {
                        // Only element 0 of the returned data supplies the suggestion strings.
                        suggestWords = ((SearchSuggest) list.get(0)).getSuggestions();
                        // The first response creates the adapter and wrapper; later responses feed
                        // the new list into the same adapter.
                        if (suggestAdapter == null) {
                            suggestAdapter = new KeyWordAdapter(suggestWords);
                            LRecyclerViewAdapter wrapper = new LRecyclerViewAdapter(suggestAdapter);
                            keywordList.setAdapter(wrapper);
                        } else {
                            suggestAdapter.refresh(suggestWords);
                        }
                        // The listener is replaced on each response, and reads suggestWords when
                        // tapped.
                        suggestAdapter.setListener(new KeyWordAdapter.OnKeyWordClickListener() {
                            @Override
                            public void onWordClick(int pos) {
                                // keyWord is first set to the raw suggestion, while history and
                                // the edit box get its decoded form.
                                keyWord = suggestWords.get(pos);
                                //添加到数据库中，并重新搜索
                                String randomId = DateUtil.format(new Date());
                                String word = Html.fromHtml(keyWord).toString();
                                SearchHistoryDao.saveHistory(AppPreferences.getUid(), word, randomId);
                                // setText runs the text watcher at once; with the network up it
                                // calls loadSuggestWords, which sets keyWord to the trimmed
                                // decoded text. The search below therefore sends that value, and a
                                // suggestion request goes out with it.
                                searchEditText.setText(word);
                                searchEditText.setSelection(word.length());
                                loadSearchInfo();
                            }
                        });
                    } else {
                        //不是没数据，而是没联想词
                        errorLayout.setVisibility(View.VISIBLE);
                        errorView.setErrorText(getResources().getString(R.string.search_no_data));
                    }


                }
            }
        });

        request.getParams().put("module", module);
        request.getParams().put("keyWord", keyWord);
        request.execute();


    }

    private void hideKeyboard() {
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists; otherwise nothing happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (imm.isActive()&&getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
