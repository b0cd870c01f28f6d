/*
 * Shows a paged list of law entries for one category and lets the user search within it, sort it
 * and open an entry's detail. Category filters from the intent go into ownParams. Each request
 * from loadList clears the RequestParams taken from TaxUrlType.TAX_SEARCH, replays ownParams into
 * it, adds a "start" offset and runs a CategoryDataTask, whose callback fills both the results
 * list and LawAdapter. Pull-to-refresh, load-more, sorting, searching and the error page's retry
 * all go through loadList, with a message type that decides whether rows are replaced or appended.
 * In search mode, a user who is not logged in may open three entries before a login dialog
 * appears.
 */
package com.obdera.accmobile.taxrule.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.taxrule.adapter.LawAdapter;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.SearchResultEntity;
import com.obdera.accmobile.taxrule.api.task.CategoryDataTask;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.utils.PopupUtils;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :列表界面
 */

public class ClassesListActivity extends BaseModelActivity implements View.OnClickListener {
    /**
     * 结果集
     */
    private List<LawEntity> results = new ArrayList<>();
    /**
     * 列表适配器
     */
    private LawAdapter lawAdapter;
    /**
     * 分页加载
     */
    private int page = 1;
    /**
     * 向服务器请求数据的
     */
    private RequestParams searchParams = TaxUrlType.TAX_SEARCH;
    /**
     * 本界面自己的请求参数，每次请求前写回searchParams
     */
    private final Map<String, String> ownParams = new LinkedHashMap<>();
    /**
     * 页面刷新
     */
    private LRecyclerView recyclerView;
    /**
     * 用上面的Adapter对其进行包裹
     */
    private LRecyclerViewAdapter headerAdapter;
    /**
     * 错误view
     */
    private LoadErrLayout errorLayout;
    /**
     * 清空搜索框图标
     */
    private ImageView clearButton;
    /**
     * 搜索框
     */
    private EditText searchEdit;
    /**
     * 搜索按钮
     */
    private TextView searchButton;
    /**
     * 搜索框布局
     */
    private LinearLayout searchLayout;

    /**
     * 登录弹出框
     */
    private PopupWindow loginPopup;

    /**
     * 未登录时搜索模式下已查看的条数
     */
    private int loginPromptCount = 0;
    /**
     * 排序弹出框
     */
    private PopupWindow sortPopup;
    /**
     * 登录弹出框取消按钮
     */
    private TextView loginCancelButton;
    /**
     * 登录弹出框确定按钮
     */
    private TextView loginConfirmButton;
    /**
     * 降序排序
     */
    private TextView sortDescView;
    /**
     * 升序排序
     */
    private TextView sortAscView;


    /**
     * Text of the last search, also sent as the "keyword" request parameter; it becomes empty when
     * the clear icon is tapped.
     */
    private String keyword;


    /**
     * 0 while browsing and 1 after the search button is tapped; only mode 1 counts detail opens
     * toward the login prompt.
     */
    private int searchMode = 0;

    /**
     * Taken from the "option" extra; the value "1" gets a regulation-specific hint and is then
     * stored as "0".
     */
    private String searchOption;//搜索查询范围


    /**
     * Copies every extra in the bundle onto the intent. setListeners calls equals on the "option"
     * extra, so the bundle needs it, and "title" feeds the title bar and the search hint.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ClassesListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.tax_activity_category_list);
    }

    @Override
    public ErrorView createErrorView() {
        return super.createErrorView();
    }

    @Override
    protected void findViews() {
        // Fills ownParams and searchParams with the default order and the category filters before
        // any list request.
        readIntentParams();
    }

    @Override
    protected void setListeners() {
        errorLayout = (LoadErrLayout) findViewById(R.id.lel);
        titleBar.getRight_button().setBackgroundResource(R.drawable.tax_title_qiehuan_selector);
        titleBar.getRight_button().setText("排序");
        clearButton = (ImageView) findViewById(R.id.imageView);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        // Both popups are built once from their layouts and reused; their buttons get listeners in
        // updateUI.
        View loginLayout = LayoutInflater.from(this).inflate(R.layout.tax_search_please_login_popupwindow, null);
        loginCancelButton = (TextView) loginLayout.findViewById(R.id.tv_please_login_btn_cancel);
        loginConfirmButton = (TextView) loginLayout.findViewById(R.id.tv_please_login_btn_login);
        loginPopup = new PopupWindow(loginLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View sortLayout = LayoutInflater.from(this).inflate(R.layout.tax_popwindow_sorting, null);
        sortDescView = (TextView) sortLayout.findViewById(R.id.sorting_desc);
        sortAscView = (TextView) sortLayout.findViewById(R.id.sorting_asc);
        sortPopup = new PopupWindow(sortLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background pairs with setOutsideTouchable when shown, letting touches
        // outside the sort popup close it.
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        PopupUtils.expandTouchArea(titleBar.getRight_button(), 20, 20, 25, 50);
        clearButton.setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        if (StringUtil.isNotNull(title)) {
            titleBar.getTitle_text().setText(title);
        }
        searchOption = getIntent().getStringExtra("option");
        if (searchOption.equals("1")) {//按照法规
            searchEdit.setHint("在" + title + "法规下搜索");
            searchOption = "0";
        } else {
            searchEdit.setHint("在" + title + "下搜索");
        }
        searchEdit.setHintTextColor(getResources().getColor(R.color.hint_color));
        // Search starts disabled and the search bar hidden; the text watcher enables the button
        // and scrolling down reveals the bar.
        searchButton.setEnabled(false);
        searchLayout.setVisibility(View.GONE);
        initList();

    }

    private void initList() {
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_search_result);
        lawAdapter = new LawAdapter(this, results);
        // LRecyclerViewAdapter wraps LawAdapter to add the library's refresh header and load-more
        // footer, so tap listeners are set on the wrapper.
        headerAdapter = new LRecyclerViewAdapter(lawAdapter);
        recyclerView.setAdapter(headerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        //设置头部加载样式
        recyclerView.setRefreshProgressStyle(2);
        //设置底部加载提示
        recyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");
        // Colours for the footer's loading, finished and error states, in the same order as the
        // three hints above.
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        headerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //搜索模式
                if (searchMode == 1) {
                    if (AppPreferences.isLogin()) {
                        openDetail(position);
                    } else {
                        // Not logged in while searching: taps with count 0, 1 and 2 open details
                        // and raise the count to 3; from then on each tap shows the login dialog
                        // instead.
                        if (loginPromptCount >= 3) {
                            showLoginDialog();
                        } else {
                            openDetail(position);
                            loginPromptCount++;
                        }

                    }
                } else {
                    openDetail(position);
                }
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more both pass the current page; loadList resets it to 1 for a
                // refresh or advances it by 10 for load-more.
                loadList(page, 2);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadList(page, 1);
            }
        });
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {
                // Scrolling down reveals the search bar hidden in setListeners; nothing here hides
                // it again.
                searchLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void updateUI() {

        //返回键
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Made focusable before showing so the popup takes focus, and shown just below the
                // sort button, offset by -10 and 10.
                sortPopup.setFocusable(true);
                sortPopup.showAsDropDown(titleBar.getRight_button(), -10, 10);
                sortPopup.setOutsideTouchable(true);
            }
        });
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so "  " keeps search disabled and hides
                // the clear icon.
                if (s.toString().trim().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    clearButton.setEnabled(false);
                    searchButton.setTextColor(getResources().getColor(R.color.user_login_text));
                    searchButton.setClickable(false);
                    searchButton.setEnabled(false);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    clearButton.setEnabled(true);
                    searchButton.setTextColor(getResources().getColor(R.color.title_bg));
                    searchButton.setVisibility(View.VISIBLE);
                    searchButton.setClickable(true);
                    searchButton.setEnabled(true);
                }
            }
        });
        searchButton.setOnClickListener(this);
        loginCancelButton.setOnClickListener(this);
        loginConfirmButton.setOnClickListener(this);
        sortDescView.setOnClickListener(this);
        sortAscView.setOnClickListener(this);

    }

    @Override
    protected void initExtra() {
        // The first load is a refresh from page 1 behind the loading view, which both the response
        // callback and the offline path hide.
        loadingView.showView();
        loadList(page, 2);
    }

    /**
     * 列表项详情
     */
    private void openDetail(int position) {
        // Reads from results, which loadList updates alongside the adapter's data, so the tapped
        // position picks the matching entry.
        TaxDetailActivity.start(this, results.get(position));
    }

    /**
     * 搜索时 登录弹框
     */
    private void showLoginDialog() {
        // Built fresh on each call and not cancelable, so only its two buttons close it.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // 设置窗口里的内容
        window.setContentView(R.layout.tax_search_please_login_popupwindow);
        TextView loginCancelBtn = (TextView) window.findViewById(R.id.tv_please_login_btn_cancel);
        TextView loginConfirmBtn = (TextView) window.findViewById(R.id.tv_please_login_btn_login);
        loginCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        loginConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginPromptCount is not reset here; once the login succeeds, the isLogin check
                // lets later taps open details directly.
                LoginHelper.openLoginAccount(ClassesListActivity.this.activity);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Clear icon: empties the box, sends an empty keyword and reloads as a refresh, then
            // leaves search mode and resets the prompt count.
            case R.id.imageView:
                searchEdit.setText("");
                keyword = searchEdit.getText().toString();
                searchButton.setVisibility(View.VISIBLE);
                putParam("keyword", keyword);
                loadList(page, 2);
                searchMode = 0;
                loginPromptCount = 0;
                break;
            case R.id.tv_search:
                // Entering search mode restarts the count of entries opened without login.
                searchMode = 1;
                loginPromptCount = 0;
                searchButton.setVisibility(View.GONE);
                if (!searchEdit.getText().equals("")) {
                    keyword = searchEdit.getText().toString();
                    putParam("keyword", keyword);
                    // Type 3 replaces the rows like a refresh, with page reset to 1.
                    loadList(page, 3);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard with HIDE_NOT_ALWAYS once the search request is
                    // sent.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            //排序加载
            case R.id.sorting_desc:
                sortPopup.dismiss();
                // Sorting restarts from the first page; orderType "2" is descending and "1"
                // ascending, replacing the "0" set from the intent.
                page = 1;
                putParam("orderType", "2");
                loadList(page, 2);

                break;
            case R.id.sorting_asc:
                sortPopup.dismiss();
                page = 1;
                putParam("orderType", "1");
                loadList(page, 2);
                break;
            // These cases handle loginPopup's buttons, which are separate from the dialog built in
            // showLoginDialog.
            case R.id.tv_please_login_btn_cancel:
                loginPopup.dismiss();
                break;
            case R.id.tv_please_login_btn_login:

                loginPopup.dismiss();
                LoginHelper.openLoginAccount(this);

                break;
            default:
                break;
        }
    }

    /**
     * messageType: 1 加载更多，2 刷新，3 搜索
     */
    private void loadList(int page, final int messageType) {

        // Offline, a load-more only ends the footer and shows a toast, keeping the loaded rows; a
        // refresh or search swaps the list for the no-network error page with retry.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.context)) {
            loadingView.hideView();
            if (messageType == 1) {
                Toast.makeText(activity, "请检查您的网络", Toast.LENGTH_SHORT).show();
                recyclerView.refreshComplete(10);
                recyclerView.setNoMore(false);
            } else {
                showError(0);
            }
            return;
        }
        // Refresh and search reset page to 1; load-more sets it to the passed page plus 10, e.g. 1
        // becomes 11, then 11 becomes 21.
        if (1 != messageType) {
            this.page = 1;
        } else {
            this.page = page + 10;
        }
        DataCallback callback = new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                loadingView.hideView();
                // Every response first ends the header or footer animation and clears the no-more
                // state, which the branches below may set again.
                recyclerView.refreshComplete(10);
                recyclerView.setNoMore(false);
                if (dataResult.isSuccess()) {
                    if (dataResult.getData() != null && dataResult.getData().size() > 0) {
                        // The payload is a list whose first item is a SearchResultEntity; code 1
                        // means it holds the rows.
                        SearchResultEntity categoryInfo = (SearchResultEntity) dataResult.getData().get(0);
                        if (categoryInfo != null && categoryInfo.getCode() == 1) {
                            List<LawEntity> result = categoryInfo.getList();
                            if (result != null && result.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                errorLayout.setShown(false);
                                // A page shorter than 10 rows, e.g. 7, marks the footer as
                                // finished.
                                if (result.size() < 10) {
                                    recyclerView.setNoMore(true);
                                }
                                // results and the adapter change together so openDetail's
                                // positions keep matching; load-more appends, while refresh and
                                // search replace.
                                if (messageType == 1) {
                                    results.addAll(result);
                                    lawAdapter.appendData(result);
                                } else {
                                    results.clear();
                                    results.addAll(result);
                                    lawAdapter.setData(result);
                                }
                            } else if (messageType == 2) {
                                lawAdapter.clearData();
                                showError(1);
                            } else {
                                recyclerView.setNoMore(true);
                            }
                        } else {
                            showError(-1);
                        }
                    } else {
                        // A success with no payload items is shown as empty data, without retry.
                        showError(1);
                    }
                } else {
                    // 显示错误页面
                    showError(-1);
                }
            }
        };
        // This RequestParams comes from TaxUrlType rather than from this activity, so it is
        // cleared and refilled from ownParams before each request.
        searchParams.getParams().clear();
        for (Map.Entry<String, String> entry : ownParams.entrySet()) {
            searchParams.addParam(entry.getKey(), entry.getValue());
        }
        if (1 == messageType) {
            //加载更多时传入页码
            searchParams.addParam("start", page + 10 + "");
        } else {
            searchParams.addParam("start", "1");
        }
        // Sends the rebuilt params; the outcome arrives in the callback defined above.
        CategoryDataTask<List<SearchResultEntity>> dataTask = new CategoryDataTask<List<SearchResultEntity>>(searchParams, callback);
        dataTask.execute();
    }


    /**
     * 显示错误页面
     */
    private void showError(int result) {
        // Every call hides the list and shows the error layout; the code only picks the text and
        // whether retry appears.
        recyclerView.setVisibility(View.GONE);
        errorLayout.setShown(true);
        switch (result) {
            case -1:
                errorLayout.setErrText("暂无法规数据");
                break;
            case 0:
                errorLayout.setErrText("暂无网络，稍后重试");
                break;
            default:
                break;
        }
        // -1 (bad response) and 0 (offline) offer retry, which reloads as a refresh from page 1;
        // other codes such as 1 show the empty text with no retry.
        if (result == -1 || result == 0) {
            errorLayout.setRetryVisible(true);
            errorLayout.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadList(page, 2);
                }
            });
        } else {
            errorLayout.setErrText("暂无法规数据");
            errorLayout.setRetryVisible(false);
        }
    }

    /**
     * 从intent中拿出参数
     */
    private void readIntentParams() {
        Intent intent = getIntent();
        // Starts from an empty parameter set and orderType "0", then adds columnLevel, columnId
        // and area only when StringUtil.isNotNull accepts the extra.
        searchParams.getParams().clear();
        putParam("orderType", "0");
        if (StringUtil.isNotNull(intent.getStringExtra("columnLevel"))) {
            putParam("columnLevel", intent.getStringExtra("columnLevel"));
        }
        if (StringUtil.isNotNull(intent.getStringExtra("columnId"))) {
            putParam("columnId", intent.getStringExtra("columnId"));
        }
        if (StringUtil.isNotNull(intent.getStringExtra("area"))) {
            putParam("area", intent.getStringExtra("area"));
        }
    }

    private void putParam(String key, String value) {
        // Writing to both keeps ownParams, which loadList replays, in step with searchParams; a
        // repeated key replaces the earlier value in ownParams.
        ownParams.put(key, value);
        searchParams.addParam(key, value);
    }

}
