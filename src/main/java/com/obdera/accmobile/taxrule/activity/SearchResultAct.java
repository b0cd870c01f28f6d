/*
 * Shows the law search results for the conditions passed in the launching Intent and lets the user
 * narrow them by area, category, issuing organization and sort order. findViews copies the Intent
 * extras into fields and into the shared request object requestType, and loads the filter lists
 * from the local DAO, fetching them over the network when too few are stored. initExtra then
 * starts the first downloadData call. Every later reload, whether pull-to-refresh, load-more,
 * retry, a filter pick or an area change, goes back through downloadData with the current
 * requestType. Each successful non-empty page also saves a search history record on a background
 * thread.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.SearchResultTitleBar;
import com.obdera.accmobile.taxrule.adapter.CategoryAdapter;
import com.obdera.accmobile.taxrule.adapter.FilterOptionAdapter;
import com.obdera.accmobile.taxrule.adapter.LawAdapter;
import com.obdera.accmobile.taxrule.adapter.OrganizationAdapter;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.api.task.CategoryDataTask;
import com.obdera.accmobile.taxrule.api.task.OrganizationDataTask;
import com.obdera.accmobile.taxrule.database.CategoryModelDao;
import com.obdera.accmobile.taxrule.database.LawSearchDao;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.entity.FilterEntity;
import com.obdera.accmobile.taxrule.entity.LawSearchCondition;
import com.obdera.accmobile.taxrule.entity.OrganizationEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.SearchResultEntity;
import com.obdera.accmobile.taxrule.utils.PopupUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.config.StartupConfig;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：法规宝典搜索结果
 */
public class SearchResultAct extends BaseModelActivity implements View.OnClickListener {

    /**
     * Created in createTitleBar and read in setListeners and updateUI, so the base class has to
     * call createTitleBar before those two.
     */
    private SearchResultTitleBar titleBar14;
    private TextView sortView;
    private TextView classesView;
    private TextView bbUnitView;
    /**
     * Found in setListeners; showErrorView shows it in place of recyclerView, and a successful
     * non-empty page hides it again.
     */
    private LoadErrLayout errorLayout;
    private LawAdapter lawAdapter;
    /**
     * Wraps lawAdapter for LRecyclerView; item clicks are registered on this wrapper, not on
     * lawAdapter.
     */
    private LRecyclerViewAdapter wrapperAdapter;
    private LRecyclerView recyclerView;

    private LawSearchDao dataManager;
    /**
     * Kept alongside lawAdapter's rows: appended on load-more and replaced on a reload. The item
     * click handler indexes into this list, so it has to track the adapter's contents.
     */
    private List<LawEntity> lawList = new ArrayList<LawEntity>();
    /**
     * Offset of the most recently requested page. downloadData sets it to 1 on a reload and moves
     * it forward by 10 on each load-more.
     */
    private int pageIndex = 1;//分页起始位置
    /**
     * A single request object filled once in fillRequestParams. The pickers and onActivityResult
     * later call addParam with the same keys, and downloadData sets "start" before each request,
     * so every request carries the latest filter state.
     */
    private RequestParams requestType = TaxUrlType.TAX_SEARCH;
    /**
     * Only compared with "zuji" in saveSearchRecord, where it decides whether the extra nationwide
     * keyword-only record is stored.
     */
    private String fromSource;//搜索来源
    private String keyword;
    private String docNumber;
    private String bbDateStart;
    private String bbDateEnd;
    /**
     * Built from the "area" extra in findViews and not reassigned afterwards. An area picked later
     * changes only the title and the request, while saved history and preferences keep this value.
     */
    private AreaEntity areaEntity;
    private CategoryEntity categoryEntity;
    private OrganizationEntity organizationEntity;

    /**
     * true while the last changed filter differs from the starting condition.
     * saveSearchRecordAsync checks it to skip writing history for filtered results. Each picker
     * sets it by comparing only its own filter.
     */
    private boolean needReload = false;//筛选条件与初始搜索条件不同
    /**
     * Set to true whenever the area selector or any of the three filter pickers is opened.
     */
    private boolean filterPicked = false;//选择过过滤条件

    //类别参数与adapter
    private ArrayList<CategoryEntity> categoryList = new ArrayList<CategoryEntity>();
    /**
     * Built in findViews over categoryList, with the category from the Intent passed as the
     * initial selection.
     */
    private CategoryAdapter categoryAdapter;
    //颁布单位参数与adapter
    private ArrayList<OrganizationEntity> organizationList = new ArrayList<OrganizationEntity>();
    /**
     * Built in findViews over organizationList, with the organization from the Intent passed as
     * the initial selection.
     */
    private OrganizationAdapter organizationAdapter;
    //排序参数与adapter
    private List<FilterEntity> sortOptions;
    private FilterOptionAdapter sortAdapter;
    /**
     * The option handed to sortAdapter as the initial selection. showSortPicker compares picks
     * with its id (0) to decide needReload.
     */
    private FilterEntity defaultSortOption;


    @Override
    protected void init() {
        setContentView(R.layout.tax_activity_search_result_layout);
    }

    @Override
    public TitleBar createTitleBar() {
        // Kept in a field so the location label, back button and title text can be reached later.
        titleBar14 = new SearchResultTitleBar(this);
        return titleBar14;
    }

    @Override
    protected void findViews() {
        // Reads every search condition from the Intent extras. Missing string extras stay null and
        // are passed to requestType as they are.
        dataManager = LawSearchDao.getInstance();
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        String area = intent.getStringExtra("area");
        keyword = intent.getStringExtra("keyword");
        docNumber = intent.getStringExtra("wenhao");
        categoryEntity = (CategoryEntity) intent.getSerializableExtra("categoryEntity");
        organizationEntity = (OrganizationEntity) intent.getSerializableExtra("organizationEntity");
        bbDateStart = intent.getStringExtra("bbdateStart");
        bbDateEnd = intent.getStringExtra("bbdateEnd");

        areaEntity = new AreaEntity();
        // Without an "area" extra, areaEntity keeps whatever a fresh AreaEntity holds. With one,
        // the province id looked up by name must be an integer string, or parseInt throws.
        if (StringUtil.isNotNull(area)) {
            String provinceId = dataManager.getProvinceIdByName(area);
            areaEntity.setName(area);
            areaEntity.setId(Integer.parseInt(provinceId));
        }

        // Has to run after all Intent fields and areaEntity are set, because it copies them into
        // requestType.
        fillRequestParams();

        //筛选条件
        initOrganizations();// 初始化组织机构
        initCategories();   // 初始化法律法规分类
        // 初始化排序
        sortOptions = new FilterEntity().getSortOptions();
        defaultSortOption = new FilterEntity(0, "时间倒序");

        // 初始化adapter
        categoryAdapter = new CategoryAdapter(this, categoryList, categoryEntity);
        organizationAdapter = new OrganizationAdapter(this, organizationList, organizationEntity);
        // 排序
        sortAdapter = new FilterOptionAdapter(this, sortOptions, defaultSortOption);
    }

    private void fillRequestParams() {
        // Category and organization each count as set only when a non-null id other than "-1" is
        // present. Otherwise all of their keys are sent as empty strings, so an earlier value is
        // not kept.
        requestType.addParam("area", areaEntity.getId() + "");
        requestType.addParam("keyword", keyword);
        requestType.addParam("wenhao", docNumber);
        // For example, a category with id "-1", which is the "all" entry in the pickers, sends
        // empty category, columnId and columnLevel, the same as no category at all.
        if (categoryEntity != null && categoryEntity.getId() != null && !categoryEntity.getId().equals("-1")) {
            requestType.addParam("category", categoryEntity.getId());
            requestType.addParam("columnId", categoryEntity.getColumnId());
            requestType.addParam("columnLevel", categoryEntity.getColumnLevel());
        } else {
            requestType.addParam("category", "");
            requestType.addParam("columnId", "");
            requestType.addParam("columnLevel", "");
        }

        // The issuing organization is sent under two keys: its name as "piwen" and its id as
        // "piwenId".
        if (organizationEntity != null && organizationEntity.getId() != null && !organizationEntity.getId().equals("-1")) {
            requestType.addParam("piwen", organizationEntity.getName());
            requestType.addParam("piwenId", organizationEntity.getId());
        } else {
            requestType.addParam("piwen", "");
            requestType.addParam("piwenId", "");
        }
        // Dates are passed through exactly as the Intent supplied them, including null when the
        // extras are absent.
        requestType.addParam("bbdateStart", bbDateStart);
        requestType.addParam("bbdateEnd", bbDateEnd);
        //默认倒序排列
        requestType.addParam("orderType", "2");
    }


    @Override
    protected void setListeners() {
        errorLayout = (LoadErrLayout) findViewById(R.id.lel);
        titleBar14.getTitle_text().setText("搜索结果");
        // Shows the area name from the Intent; onActivityResult replaces this text when a new area
        // is picked.
        titleBar14.getLocation().setText(areaEntity.getName());
        sortView = (TextView) findViewById(R.id.tv_sort);   // 排序
        classesView = (TextView) findViewById(R.id.tv_classes); // 类别
        bbUnitView = (TextView) findViewById(R.id.tv_bbUnit);   // 颁布单位

        // Runs after errorLayout and the filter views are found, since the list callbacks later
        // refer to them.
        initRecyclerView();
    }


    /**
     * 初始化RecyclerView和Adapter
     */
    private void initRecyclerView() {
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_search_result);
        //初始化lawAdapter
        lawAdapter = new LawAdapter(this, lawList);
        wrapperAdapter = new LRecyclerViewAdapter(lawAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        // The adapter is set before the layout manager; both must be in place before initExtra
        // starts the first load.
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        // 设置下拉刷新进度样式
        recyclerView.setRefreshProgressStyle(2);
        // Three footer texts for LRecyclerView's load-more footer, followed by the matching three
        // colors.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);

        // 点击列表item,跳转详情页面
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes lawList directly, so lawList must hold the same rows, in the
                // same order, as the adapter.
                TaxDetailActivity.start(SearchResultAct.this, lawList.get(position));
            }
        });

        // 下拉刷新->重置list
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshType 2 makes downloadData ignore the passed index and request from start
                // 1 again.
                downloadData(pageIndex, 2);
            }
        });

        // 底部加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes the current offset; downloadData adds 10 both to the field and to the
                // "start" parameter.
                downloadData(pageIndex, 1);
            }
        });
    }


    @Override
    protected void updateUI() {
        // Listeners are attached here, after setListeners has found the views, so the views are
        // non-null at this point.
        titleBar14.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar14.getLocation().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchResultAct.this, AreaListActivity.class);
                intent.putExtra("requestCode", 23);
                // The result comes back to onActivityResult under the same request code 23.
                startActivityForResult(intent, 23);
                filterPicked = true;
            }
        });
        sortView.setOnClickListener(this);  // 排序搜索
        classesView.setOnClickListener(this);   // 分类搜索
        bbUnitView.setOnClickListener(this);    // 颁布单位搜索
    }


    @Override
    protected void initExtra() {
        // The first load always goes through the refresh path, so it starts at record 1 and
        // replaces the list.
        loadingView.showView();
        downloadData(pageIndex, 2);
    }


    /**
     * 根据不同的参请求法律法规查询列表
     *
     * @param refreshType 相应刷新状态
     *                    1.上拉加载
     *                    2.下拉刷新
     */
    private void downloadData(final int pageIndex, final int refreshType) {
        // Without a network the request is not sent and this.pageIndex is not advanced, so a later
        // load-more asks for the same offset again.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.context)) {
            loadingView.hideView();
            if (refreshType == 1) {
                Toast.makeText(activity, "请检查您的网络", Toast.LENGTH_SHORT).show();
                // For load-more, the footer is finished and setNoMore(false) leaves load-more
                // enabled, so scrolling down tries again. For other types the full error view with
                // a retry button is shown.
                recyclerView.refreshComplete(10);
                recyclerView.setNoMore(false);
            } else {
                showErrorView(0);
            }
        } else {
            // 加载更多（1）
            if (1 == refreshType) {
                // Worked example: after the first load the field is 1. The first load-more calls
                // downloadData(1, 1), which sets the field to 11 and sends start 11. The next one
                // sets 21 and sends start 21, stepping 10 records per page.
                this.pageIndex = pageIndex + 10;
            } else {
                // 刷新或重新搜索时从第一条开始
                this.pageIndex = 1;
            }

            //获取数据
            DataCallback millionsListCallback = new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    // Loading indicators are stopped and load-more is re-enabled on every response
                    // first. The branches below then show either rows or an error view.
                    loadingView.hideView();
                    recyclerView.refreshComplete(10);
                    recyclerView.setNoMore(false);
                    // 请求失败时显示错误界面
                    if (!result.isSuccess()) {
                        showErrorView(-1);
                    } else {
                        // Only the first element of result.getData() is read, and it is expected
                        // to be a SearchResultEntity whose code 1 marks success.
                        if (result.getData() != null && result.getData().size() > 0) {
                            SearchResultEntity entity = (SearchResultEntity) result.getData().get(0);
                            if (entity != null && entity.getCode() == 1) {
                                List<LawEntity> list = entity.getList();
                                // 返回list大于0时，显示list
                                if (list != null && list.size() > 0) {
                                    errorLayout.setShown(false);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // 当list长度小于10时，不需要继续加载更多
                                    if (list.size() < 10) {
                                        recyclerView.setNoMore(true);
                                    }

                                    // 加载更多时追加到列表中
                                    if (refreshType == 1) {
                                        lawList.addAll(list);
                                        lawAdapter.appendData(list);
                                    } else {
                                        // 其他情况重置list
                                        lawList.clear();
                                        lawList.addAll(list);
                                        lawAdapter.setData(list);
                                    }
                                    // 搜索成功后,异步向数据库添加一条搜索历史
                                    saveSearchRecordAsync();
                                } else {
                                    // 下拉刷新时清空列表并显示空界面，否则显示已全部加载完成
                                    if (refreshType != 1) {
                                        // Every refreshType except 1, including the 101 sent after
                                        // an area change, clears the rows and shows the empty view.
                                        // Type 1 keeps the current rows and only marks the footer
                                        // as complete.
                                        lawAdapter.clearData();
                                        showErrorView(1);
                                    } else {
                                        recyclerView.setNoMore(true);
                                    }
                                }
                            } else {
                                showErrorView(-1);
                            }
                        } else {
                            // Reached when the request succeeded but returned no data element at
                            // all. The toast and the empty view are both shown, with no retry
                            // button.
                            Toast.makeText(activity, "暂无法规数据",
                                    Toast.LENGTH_SHORT).show();
                            showErrorView(1);
                        }
                    }
                }
            };
            // 判断请求状态，设置列表请求条件
            // 加载更多
            if (refreshType == 1) {
                // Uses the parameter, not the field, and adds the same 10 as above, so "start"
                // always equals the new this.pageIndex.
                requestType.addParam("start", (pageIndex + 10) + "");
            } else {
                // 重新请求列表
                requestType.addParam("start", 1 + "");
            }
            //获取列表数据的异步请求
            CategoryDataTask<LawEntity> millionsListDataTask =
                    new CategoryDataTask<LawEntity>(requestType, millionsListCallback);
            // The callback runs when the request finishes. Nothing prevents a second request from
            // being sent before the first one returns.
            millionsListDataTask.execute();
        }
    }


    /**
     * 异步更新搜索历史记录
     */
    private void saveSearchRecordAsync() {
        // Runs off the UI thread so the database inserts and preference writes don't block the UI.
        // The fields are read when the thread runs, not when the page arrived.
        new Thread() {
            @Override
            public void run() {
                //修改过筛选条件时不保存搜索记录
                if (!needReload) {
                    saveSearchRecord();
                }
                // The area preferences are written after every successful non-empty page, even
                // when needReload skips the history record.
                AppPreferences2.getInstance().setSearchLocationName(areaEntity.getName());
                AppPreferences2.getInstance().setSearchLocationNameId(areaEntity.getId() + "");
            }
        }.start();
    }

    /**
     * 保存搜索历史
     */
    private void saveSearchRecord() {
        // Builds the record from the Intent conditions held in the fields, not from later picker
        // choices that were only written into requestType.
        LawSearchCondition condition = new LawSearchCondition();
        condition.setAreaName(areaEntity.getName());
        condition.setKeyword(keyword);
        condition.setDocNumber(docNumber);
        // Nothing is recorded when the search started without a category. Without an
        // organizationEntity the record takes the "all" entry.
        if (categoryEntity != null) {
            // Assumes a non-null id whenever categoryEntity is present; an id of "-1" is stored as
            // an empty category.
            if (categoryEntity.getId().equals("-1")) {
                condition.setCategory("");
            } else {
                condition.setCategory(categoryEntity.getId());
            }
            if (organizationEntity == null || organizationEntity.getId().equals("-1")) {
                condition.setOrganizationName("");
                condition.setOrganizationId("");
            } else {
                condition.setOrganizationName(organizationEntity.getName());
                condition.setOrganizationId(organizationEntity.getId());
            }
            condition.setDateStart(bbDateStart);
            condition.setDateEnd(bbDateEnd);

            // 全国范围时需有关键字或多于一个条件，其他地区至少有一个条件，才算一条有效的搜索记录
            if (areaEntity.getName().equals("全国")
                    ? !StringUtil.isEmpty(condition.getKeyword()) || condition.getConditionCount() > 1
                    : condition.getConditionCount() > 0) {
                // 全国范围且只填写了关键字时,文号和起止时间不保存
                if (areaEntity.getName().equals("全国") && !StringUtil.isEmpty(condition.getKeyword())
                        && condition.getConditionCount() == 1) {
                    condition.setType("0");
                    condition.setDocNumber("");// 文号置空
                    condition.setDateStart("");// 起始时间置空
                    condition.setDateEnd("");// 结束时间置空
                } else {
                    condition.setType("1");
                }
                // 记录插入时的系统时间戳
                long time = new Date().getTime();
                condition.setTime(time);
                dataManager.insertSearchHistory(condition);
                // 另外记录一条只含关键字的全国搜索记录
                if ("1".equals(condition.getSearchType()) && !("zuji".equals(fromSource))) {
                    // 从足迹页面进来的搜索不记录这一条
                    LawSearchCondition otherProvinceCondition = new LawSearchCondition();
                    otherProvinceCondition.setAreaName("全国");
                    otherProvinceCondition.setKeyword(condition.getKeyword());
                    otherProvinceCondition.setDocNumber("");
                    otherProvinceCondition.setCategory("");
                    otherProvinceCondition.setOrganizationId("");
                    otherProvinceCondition.setOrganizationName("");
                    otherProvinceCondition.setDateStart("");
                    otherProvinceCondition.setDateEnd("");
                    otherProvinceCondition.setTime(time);
                    otherProvinceCondition.setType("0");
                    dataManager.insertSearchHistory(otherProvinceCondition);
                }
            }
        }
    }

    /**
     * 显示网络异常等错误界面
     *
     * @param errorType 错误类型
     *                  -1:请求失败,0:网络错误,其他:暂无数据
     */
    private void showErrorView(int errorType) {
        // Hides the list and shows errorLayout. Its text and retry button are chosen from
        // errorType below.
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setShown(true);

        // -1 and 0 get their own texts here. Every other value gets its text in the if below,
        // together with a hidden retry button.
        switch (errorType) {
            case -1:
                errorLayout.setErrText("暂无法规数据");
                break;
            case 0:
                errorLayout.setErrText("暂无网络，请稍后重试");
                break;
            default:
                break;
        }
        // Only failures (-1) and no-network (0) get a retry button. An empty result (1 in this
        // file) hides it.
        if (errorType != -1
                && errorType != 0) {
            errorLayout.setErrText("暂无法规数据");
            errorLayout.setRetryVisible(false);
        } else {
            errorLayout.setRetryVisible(true);
            errorLayout.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry goes through refreshType 2, so it always restarts from record 1 with
                    // the current requestType, whatever page failed.
                    downloadData(pageIndex, 2);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // All three filter labels share this handler; each case opens its picker and marks that a
        // filter was opened.
        switch (v.getId()) {
            // 排序搜索
            case R.id.tv_sort:
                showSortPicker(v);
                filterPicked = true;
                break;

            // 分类搜索
            case R.id.tv_classes:
                showCategoryPicker(v);
                filterPicked = true;
                break;

            // 颁布单位搜索
            case R.id.tv_bbUnit:
                showAreaPicker(v);
                filterPicked = true;
                break;
            default:
                break;
        }
    }

    private void showAreaPicker(View v) {
        // With fewer than 2 organizations loaded, the tap only starts a fetch. The popup is not
        // opened, so the user has to tap again once the data has arrived.
        if (organizationList.size() < 2) {
            loadingView.showView();
            fetchOrganizations();
        } else {
            // The popup shows organizationList through organizationAdapter, whose initial
            // selection is the organization from the Intent.
            OptionSelectPopup popup = new OptionSelectPopup(this, organizationList, organizationAdapter);

            popup.setOnOptionSelectedListener(new OptionSelectPopup.OptionSelectedListener() {

                @Override
                public void onSelected(Object option) {
                    OrganizationEntity organization = (OrganizationEntity) option;
                    // 与初始条件相同时不算修改过筛选条件
                    if (organizationEntity == null ? organization.getId().equals("-1")
                            : organization.getId().equals(organizationEntity.getId())) {
                        needReload = false;
                    } else {
                        needReload = true;
                    }
                    //点了不一定好刷新的，TODO 增加是否刷新的判断
                    if (filterPicked) {

                    }
                    // Picking "-1" restores the placeholder label and clears both organization
                    // keys, the same as fillRequestParams does with no organization.
                    if (organization.getId().equals("-1")) {
                        bbUnitView.setText("颁布单位");
                        requestType.addParam("piwen", "");
                        requestType.addParam("piwenId", "");
                    } else {
                        bbUnitView.setText(organization.getName());
                        requestType.addParam("piwen", organization.getName());
                        requestType.addParam("piwenId", organization.getId());
                    }
                    // Each pick reloads through refreshType 2, so results restart at record 1 with
                    // the new filter.
                    loadingView.showView();
                    downloadData(pageIndex, 2);
                }
            });
            // Dismissing the popup, with or without a pick, restores the gray arrow that
            // highlightArrowStyle replaced just before show.
            popup.setOnDismissListener(new OptionSelectPopup.PopupDismissListener() {
                @Override
                public void onDismiss() {
                    resetArrowStyle(bbUnitView);
                }
            });
            highlightArrowStyle(bbUnitView);
            popup.show(v);
        }
    }

    private void showCategoryPicker(View v) {
        // Any stored category allows the popup. An empty list starts fetchCategories, whose
        // success fills categoryList through initCategories without opening the popup.
        if (categoryList.size() < 1) {
            loadingView.showView();
            fetchCategories();
        } else {
            OptionSelectPopup popup = new OptionSelectPopup(this, categoryList, categoryAdapter);
            popup.setOnOptionSelectedListener(new OptionSelectPopup.OptionSelectedListener() {
                @Override
                public void onSelected(Object option) {
                    CategoryEntity category = (CategoryEntity) option;
                    // Without a categoryEntity from the intent, the initial condition is the "all" entry.
                    if (categoryEntity == null ? category.getId().equals("-1")
                            : category.getId().equals(categoryEntity.getId())) {
                        needReload = false;
                    } else {
                        needReload = true;
                    }
                    //点了不一定好刷新的，TODO 增加是否刷新的判断
                    if (filterPicked) {

                    }
                    // Same rule as fillRequestParams: "-1" clears category, columnId and
                    // columnLevel, and any other pick sends all three.
                    if (category.getId().equals("-1")) {
                        classesView.setText("类别");
                        requestType.addParam("category", "");
                        requestType.addParam("columnId", "");
                        requestType.addParam("columnLevel", "");
                    } else {
                        classesView.setText(category.getName());
                        requestType.addParam("category", category.getId());
                        requestType.addParam("columnId", category.getColumnId());
                        requestType.addParam("columnLevel", category.getColumnLevel());
                    }
                    loadingView.showView();
                    downloadData(pageIndex, 2);
                }
            });
            popup.setOnDismissListener(new OptionSelectPopup.PopupDismissListener() {
                @Override
                public void onDismiss() {
                    resetArrowStyle(classesView);
                }
            });
            highlightArrowStyle(classesView);
            popup.show(v);
        }
    }

    private void showSortPicker(View v) {
        // sortOptions comes from FilterEntity.getSortOptions() in findViews and is not refreshed
        // later, so an empty list keeps showing this message.
        if (sortOptions.size() <= 0) {
            PopupUtils.showPopup(BaseApplication.context,
                    R.drawable.pop_image_tscw, "暂无数据，请稍后重试");
        } else {
            OptionSelectPopup popup = new OptionSelectPopup(this, sortOptions, sortAdapter);
            popup.setOnOptionSelectedListener(new OptionSelectPopup.OptionSelectedListener() {
                @Override
                public void onSelected(Object option) {
                    FilterEntity sortOption = (FilterEntity) option;
                    // 与默认排序相同时不算修改过筛选条件
                    if (sortOption.getId() == defaultSortOption.getId()) {
                        needReload = false;
                    } else {
                        needReload = true;
                    }
                    //点了不一定好刷新的，TODO 增加是否刷新的判断
                    if (filterPicked) {

                    }
                    sortView.setText(sortOption.getName());
                    // The picked option's id is sent as orderType in place of the value set in
                    // fillRequestParams.
                    requestType.addParam("orderType", String.valueOf(sortOption.getId()));
                    loadingView.showView();
                    downloadData(pageIndex, 2);
                }
            });
            popup.setOnDismissListener(new OptionSelectPopup.PopupDismissListener() {
                @Override
                public void onDismiss() {
                    resetArrowStyle(sortView);
                }
            });

            highlightArrowStyle(sortView);
            popup.show(v);
        }
    }

    /**
     * 将箭头样式恢复成原来的样式
     *
     * @param textView 带右侧小箭头的筛选条件文字
     */
    private void resetArrowStyle(TextView textView) {
        if (textView != null) {
            // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set
            // to its minimum size first.
            Drawable down = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.fgk_down_gray);
            down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
            textView.setCompoundDrawables(null, null, down, null);
            // The fixed gray text color here is the one highlightArrowStyle replaces with the
            // theme color.
            textView.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 将箭头样式修改为高亮样式，指示选择框呼出
     *
     * @param textView 带右侧小箭头的筛选条件文字
     */
    private void highlightArrowStyle(TextView textView) {
        if (textView != null) {
            Drawable down = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.fgk_down_blue);
            down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
            textView.setCompoundDrawables(null, null, down, null);
            // Uses the app-wide StartupConfig.themeColor so the open filter matches the theme;
            // resetArrowStyle undoes both the color and the arrow.
            textView.setTextColor(StartupConfig.themeColor);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 23 from the location label is handled. The base implementation is
        // still called afterwards for every code.
        switch (requestCode) {
            case 23:
                // Only a result code of 0 that comes with data is taken as a chosen area; the id
                // falls back to 0 when "areaId" is missing.
                if (resultCode == 0 && data != null) {
                    AreaEntity area = new AreaEntity();
                    area.setId(data.getIntExtra("areaId", 0));
                    area.setName(data.getStringExtra("areaName"));
                    area.setEnName(data.getStringExtra("areaEnname"));
                    titleBar14.getLocation().setText(area.getName());
                    // Only the request and the title change; areaEntity keeps the area from the
                    // Intent.
                    requestType.addParam("area", area.getId() + "");
                    // 切换地区后重新搜索
                    downloadData(pageIndex, 101);
                    // Compared with the original area's id, so picking the starting area again
                    // clears needReload.
                    if (area.getId() == areaEntity.getId()) {
                        needReload = false;
                    } else {
                        needReload = true;
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化颁布单位表
     */
    private void initOrganizations() {
        // Called from findViews before organizationAdapter exists and again after a fetch. The
        // adapter built here is replaced in findViews on the first call.
        ArrayList<OrganizationEntity> organizationList = dataManager.getOrganizations();
        // More than 2 stored organizations count as loaded, while showAreaPicker only needs 2
        // before opening the popup; a smaller list is fetched again.
        if (organizationList != null && organizationList.size() > 2) {
            this.organizationList.clear();
            this.organizationList.addAll(organizationList);
            organizationAdapter = new OrganizationAdapter(this, this.organizationList, organizationEntity);
        } else {
            fetchOrganizations();
        }
    }


    /**
     * 获取颁布单位数据
     */
    public void fetchOrganizations() {
        // Shared by findViews and showAreaPicker. Both outcomes hide the loading view that
        // showAreaPicker may have shown.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.context)) {
            TaxUrlType params = TaxUrlType.Issuing_Organization;
            DataCallback callback = new DataCallback<OrganizationEntity>() {
                @Override
                public void buildDataCallBack(DataResult result) {

                    loadingView.hideView();
                    if (result != null && result.getData() != null && result.getData().size() > 0) {
                        // The response is handed to SearchMainActivity.cacheOrganizations, and
                        // initOrganizations then runs again to reread
                        // dataManager.getOrganizations().
                        SearchMainActivity.cacheOrganizations((ArrayList) result.getData());
                        initOrganizations();
                    } else {
                        PopupUtils.showPopup(activity, R.drawable.pop_image_tscw,
                                "获取颁布单位数据：无数据");
                    }
                }
            };
            OrganizationDataTask<OrganizationEntity> task = new OrganizationDataTask<OrganizationEntity>(params, callback);
            task.execute();
        } else {
            // No request is sent offline. organizationList stays as it was, so the picker keeps
            // asking for a fetch.
            loadingView.hideView();
            PopupUtils.showPopup(BaseApplication.context,
                    R.drawable.pop_image_tscw, "暂时无法获取颁布单位数据，请稍后重试");
        }
    }


    /**
     * 初始化文档类型
     */
    private void initCategories() {
        // Same pattern as initOrganizations, but more than 1 stored category counts as loaded, so
        // an empty or single-entry table triggers a fetch.
        ArrayList<CategoryEntity> categories = dataManager.getCategories();
        if (categories != null && categories.size() > 1) {
            categoryList.clear();
            categoryList.addAll(categories);
            // Replaced in findViews on the first call, as with organizationAdapter.
            categoryAdapter = new CategoryAdapter(this, categoryList, categoryEntity);
        } else {
            fetchCategories();
        }
    }


    /**
     * 获取文档类型数据
     */
    private void fetchCategories() {
        // Unlike fetchOrganizations, there is no network check here; an offline failure arrives
        // through the callback's failure branch.
        RequestParams params = TaxUrlType.REGULATION;
        DataCallback callback = new DataCallback<CategoryListEntity>() {
            @Override
            public void buildDataCallBack(DataResult result) {
                loadingView.hideView();
                // Only the first data element is read, as a CategoryListEntity whose code 1 marks
                // success. A success with code other than 1 or an empty list shows nothing.
                if (result.isSuccess() && result.getData() != null && result.getData().size() != 0) {
                    CategoryListEntity entity = (CategoryListEntity) result.getData().get(0);
                    if (entity != null && entity.getCode() == 1) {
                        List<CategoryContentBean> list = entity.getList();
                        if (list != null && list.size() > 0) {
                            // errorView is a separate view from this activity's errorLayout and is
                            // hidden only when categories arrive.
                            errorView.setShown(false);
                            // deleteAll followed by the inserts replaces the stored categories
                            // with this response, which initCategories then reads back.
                            CategoryModelDao categoryDao = new CategoryModelDao();
                            categoryDao.clearCategories();
                            for (CategoryContentBean bean : list) {
                                categoryDao.saveCategory(bean);
                            }
                            // Rereading the stored categories refills categoryList in place, so
                            // categoryAdapter sees the new rows on the next tap.
                            initCategories();
                        }
                    }
                } else {
                    PopupUtils.showPopup(BaseApplication.context,
                            R.drawable.pop_image_tscw, "暂无数据，请稍后重试");
                }
            }
        };

        // Runs asynchronously; the picker that started it doesn't wait, and the next tap uses
        // whatever categoryList holds by then.
        CategoryDataTask<CategoryListEntity> task = new CategoryDataTask<CategoryListEntity>(params, callback);
        task.execute();
    }
}
