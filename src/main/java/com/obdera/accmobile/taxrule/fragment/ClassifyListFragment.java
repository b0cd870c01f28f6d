/*
 * Shows legal-regulation categories grouped under their parent categories, with a header grid of
 * recently chosen categories. loadData takes the network path when connected; loadCategories then
 * replaces the local category store with the response on success. Offline, loadLocalCategories
 * reads that store instead. Both paths pass the flat list through buildClassifyEntities, which
 * groups it by parent id into the entities ClassifyAdapter shows. showState uses the inherited
 * error view for the no-network, failure and empty cases, and onResume reloads the recent-category
 * history each time, adding or removing the header to match.
 */
package com.obdera.accmobile.taxrule.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.RecyclerItemClickListener;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.taxrule.adapter.ClassifyAdapter;
import com.obdera.accmobile.taxrule.adapter.ClassifyTextAdapter;
import com.obdera.accmobile.taxrule.database.CategoryHistoryDao;
import com.obdera.accmobile.taxrule.database.CategoryModelDao;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.ClassifyContentEntity;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.api.task.CategoryDataTask;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassifyListFragment extends AppBaseFragment {
    // 分类adapter
    private ClassifyAdapter classifyAdapter;
    // 分类列表
    List<CategoryContentBean> categories = new ArrayList<>();
    /**
     * Initial empty list given to the adapter; later data reaches the adapter through setData.
     */
    private List<ClassifyContentEntity> classifyEntities = new ArrayList<>();
    // 最近选择分类 的数据源
    private List<CategoryContentBean> recentCategories = new ArrayList<>();
    // 标题对于adapter
    private ClassifyTextAdapter recentAdapter;
    private RecyclerView recentRecyclerView;
    private TextView recentTitle;
    private LRecyclerViewAdapter lRecyclerAdapter;
    // 上半部分视图
    private View headerView;

    private LinearLayout recentLayout;
    /**
     * Tracks whether headerView is in lRecyclerAdapter, so onResume neither adds it twice nor
     * removes it when absent; initViews adds it, so it starts true.
     */
    private boolean headerAdded = false;
    private LRecyclerView listView;

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.tax_fragment_search_classify_layout);
        initViews();
        loadData();
    }

    private void initViews() {
        // 初始化listview
        listView = (LRecyclerView) findView(R.id.lrv_classify);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        classifyAdapter = new ClassifyAdapter(getActivity(), classifyEntities);
        lRecyclerAdapter = new LRecyclerViewAdapter(classifyAdapter);
        // Inflated with listView as parent for layout params but not attached, since the header
        // adapter adds it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.tax_search_classify_item, listView, false);
        recentLayout = (LinearLayout) headerView.findViewById(R.id.ll_root_view);
        lRecyclerAdapter.addHeaderView(headerView);
        headerAdded = true;
        listView.setAdapter(lRecyclerAdapter);
        listView.setLoadMoreEnabled(false);
        listView.setPullRefreshEnabled(false);

        recentTitle = (TextView) headerView.findViewById(R.id.tv_title);
        recentRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_classify_item);

        recentTitle.setText("最近选择的分类");
        recentAdapter = new ClassifyTextAdapter(getActivity(), recentCategories, 1);
        recentAdapter.setItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The clicked position indexes recentCategories, the list passed to this adapter
                // when it was built.
                ClassifyAdapter.openCategory(recentCategories.get(position), getActivity());
            }
        });
        // Three columns; vertical scrolling is turned off so scrolling is left to the outer list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recentRecyclerView.setLayoutManager(layoutManager);
        recentRecyclerView.setAdapter(recentAdapter);
    }

    // 从网络加载分类
    private void loadCategories() {
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // 关闭加载框
                loadingView.hideView();
                // 若网络不可用，显示空白界面提示更换网络
                if (!NetworkUtil.isNetworkAvailable(ModelApplication.context)) {
                    showState(0);
                } else {
                    // 若获取数据不成功，提示网络
                    if (!dataResult.isSuccess()) {
                        // Order of outcomes: offline gives 0, an unsuccessful result gives -1,
                        // empty data gives a toast and 1, a first item without code 1 gives -1,
                        // and an empty list gives 1.
                        showState(-1);
                    } else {
                        if (dataResult.getData() != null && dataResult.getData().size() > 0) {

                            // Only the first element of the result is used, as the whole category
                            // response.
                            CategoryListEntity temp = (CategoryListEntity) dataResult.getData().get(0);
                            if (null != temp && temp.getCode() == 1) {

                                // The field now holds the response list, which the next call
                                // writes to the local category store.
                                categories = temp.getList();
                                if (categories != null && categories.size() > 0) {
                                    errorView.setRetryVisible(false);
                                    classifyAdapter.setData(buildClassifyEntities(categories));
                                    // Writes the freshly received list into the local category
                                    // store that the offline path reads.
                                    saveRecentCategories();

                                } else {
                                    showState(1);
                                }
                            } else {
                                showState(-1);
                            }
                        } else {
                            Toast.makeText(getActivity(), "暂无法规数据", Toast.LENGTH_SHORT).show();
                            showState(1);
                        }
                    }
                }
            }
        };
        CategoryDataTask dataTask = new CategoryDataTask(TaxUrlType.REGULATION, dataCallback);
        dataTask.execute();
    }

    // 检测本地已保存的分类
    private void loadLocalCategories() {
        CategoryModelDao dao = new CategoryModelDao();
        List<CategoryContentBean> localCategories = dao.getCategories();
        // Local rows replace the contents of categories in place before being grouped for the
        // adapter.
        if (localCategories.size() > 0) {
            categories.clear();
            categories.addAll(localCategories);
            classifyAdapter.setData(buildClassifyEntities(categories));
        } else {
            // Offline with an empty store gives the no-network state with its retry button.
            showState(0);
        }
        // The loading view shown by loadData is hidden on both branches.
        loadingView.hideView();
    }

    // 构造分类实体类
    private List<ClassifyContentEntity> buildClassifyEntities(List<CategoryContentBean> categories) {
        List<ClassifyContentEntity> classifyEntities = new ArrayList<>();
        // 解析概要内容数据源
        groupCategories(categories, classifyEntities);
        return classifyEntities;
    }

    /**
     * Builds two levels: a category with pid 0 is a parent; each parent with children becomes a
     * flag 1 entity holding them, and childless parents are gathered into one flag 2 entity added
     * last, even when empty. Example: A(id 1, pid 0), B(id 2, pid 0), C(id 3, pid 1) gives a flag
     * 1 entity A with [C], then a flag 2 entity with [B]. A category whose pid is not a parent's
     * id, such as a child of C, appears in neither.
     */
    private void groupCategories(List<CategoryContentBean> categories, List<ClassifyContentEntity> classifyEntities) {
        List<CategoryContentBean> parents = new ArrayList<>();
        List<CategoryContentBean> leaves = new ArrayList<>();
        for (CategoryContentBean category : categories) {
            if (category.getPid() == 0) { // 0为Parent的PID
                parents.add(category);
            }
        }
        for (CategoryContentBean parent : parents) {
            List<CategoryContentBean> children = new ArrayList<>();
            for (CategoryContentBean category : categories) {
                if (category.getPid() == parent.getId()) {
                    children.add(category);
                }
            }
            if (children.size() > 0) {
                ClassifyContentEntity entity = new ClassifyContentEntity();
                entity.setFlag(1);
                entity.setCategoryContentBean(parent);
                entity.setList(children);
                classifyEntities.add(entity);
            } else {
                leaves.add(parent);
            }
        }
        ClassifyContentEntity leaf = new ClassifyContentEntity();
        leaf.setFlag(2);
        leaf.setList(leaves);
        classifyEntities.add(leaf);
    }

    // 加载最近选择的法规
    private List<CategoryContentBean> loadRecentCategories() {
        CategoryHistoryDao dao = new CategoryHistoryDao(ModelApplication.context);
        List<CategoryContentBean> recentCategories = dao.getHistory();
        String descripTitle = "最近选择的分类";
        CategoryContentBean categoryRecent = new CategoryContentBean();
        categoryRecent.setName(descripTitle);
        ClassifyContentEntity entity = new ClassifyContentEntity();
        entity.setFlag(0);
        entity.setCategoryContentBean(categoryRecent);
        entity.setList(recentCategories);

        return entity.getList();
    }

    // 将获取到的分类保存到本地
    private void saveRecentCategories() {
        // 清空本地已保存的分类
        CategoryModelDao categoryModelDao = new CategoryModelDao();
        // The store is cleared first so categories missing from the new response do not remain.
        categoryModelDao.clearCategories();
        for (CategoryContentBean History : categories) {
            categoryModelDao.saveCategory(History);
        }
    }

    // 显示更新状态
    private void showState(int flag) {
        // 显示及失败布局（用于显示网络提示）
        errorView.showView();
        // Every state shows the error view with retry visible; the flag then picks the text and
        // whether the button works.
        errorView.setRetryVisible(true);
        // Flag 0 means no network and 1 means no data; -1 and any other value fall to the default
        // text.
        switch (flag) {
            case 1:
                errorView.setErrorText("暂无法规数据");
                break;
            // 网络不可用时显示的状态
            case 0:
                errorView.setErrorText("暂无网络，请检查后重试");
                break;

            default:
                errorView.setErrorText("暂无法规数据");
                break;

        }
        // 判断是否显示，使能重试按钮（可点击）
        if (flag == 0 || flag == -1) {
            errorView.setButtonVisible(true);
            errorView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCategories();
                }
            });
        } else {
            // For the empty-data case the text is set again and the button is hidden, since a
            // retry would return the same empty list.
            errorView.setErrorText("暂无法规数据");
            errorView.setButtonVisible(false);
        }

    }

    private void loadData() {
        // Shown here and hidden by whichever load path runs.
        loadingView.showView();
        // 判断网络连接
        if (NetworkUtil.isNetworkAvailable(ModelApplication.context)) { // 网络可用
            loadCategories();
        } else { // 网络不可用
            loadLocalCategories();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is read on every resume so choices made in other screens appear.
        List<CategoryContentBean> categories = loadRecentCategories();
        if (categories.size() > 0) {
            recentLayout.setVisibility(View.VISIBLE);
            // Re-adding the header also resets the adapter on the list so the new header is laid
            // out.
            if (!headerAdded) {
                lRecyclerAdapter.addHeaderView(headerView);
                listView.setAdapter(lRecyclerAdapter);
                headerAdded = true;
            }
            recentAdapter.setData(categories);
        } else {
            recentLayout.setVisibility(View.GONE);
            if (headerAdded) {
                // The header is removed when there is no history and headerAdded is cleared so a
                // later resume can add it back.
                lRecyclerAdapter.removeHeaderView();
                headerAdded = false;
            }
        }
    }
}
