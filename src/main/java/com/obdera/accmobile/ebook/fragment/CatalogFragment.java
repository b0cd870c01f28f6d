/*
 * Shows the chapter list of one product. newInstance stores the product and a purchase flag in the
 * arguments. onCreate reads them back and registers with the EventBus, and onDestroy unregisters.
 * initData2 binds the recycler view and requests the catalog by product id. The callback takes the
 * audition id and the chapters from the first result and passes them, with isBuy, to
 * CatalogAdapter. A bus event tagged joinSucssce makes the fragment submit the product id when the
 * product's price is zero.
 */
package com.obdera.accmobile.ebook.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.ebook.adapter.CatalogAdapter;
import com.obdera.accmobile.home.utils.DividerItemDecoration;
import com.obdera.accmobile.ebook.entity.BookDetailResult;
import com.obdera.accmobile.ebook.entity.c.CatalogInfo;
import com.obdera.accmobile.ebook.entity.c.EbookInfo;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.net.request.CatalogRequest;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 目录
 */
public class CatalogFragment<S> extends AppBaseFragment {
    /**
     * Static reference that each newInstance call overwrites.
     */
    private static CatalogFragment<Object> instance;
    private BookDetailResult.ProductInfo productBean;
    private RecyclerView catalogRecyclerView;
    private int isBuy;
    /**
     * Id of the audition section from the last reply. It stays null when the reply has no audition
     * entry.
     */
    private String classId;

    /**
     * Stores the product under "productListBean" and the purchase flag under "isBuy", the keys
     * onCreate reads.
     */
    public static CatalogFragment newInstance(BookDetailResult.ProductInfo productBean, int isBuy) {
        instance = new CatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("productListBean", productBean);
        bundle.putInt("isBuy", isBuy);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        productBean = (BookDetailResult.ProductInfo) bundle.getSerializable("productListBean");
        isBuy = bundle.getInt("isBuy");
        // Registering here and unregistering in onDestroy keeps the bus from delivering events to
        // a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData2(Bundle bundle) {
        initLayout(R.layout.bookdetails_into_catelog_fragment);
        initViews6();
        //加载目录
        loadCatalog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //加入成功后，价格为0的图书提交商品id
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int join) {
        if (productBean != null) {
            // Exact comparison with zero: a price of 0 submits the product id, while a price such
            // as 9.9 sends nothing.
            if (productBean.getPrice() == 0.00) {
                AppUtil.submitProductId(productBean.getProductId());
            }
        }
    }

    /**
     * 加载目录
     */
    private void loadCatalog() {
        // When offline, the not_net error is shown with no retry, and the loading view is never
        // shown.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingView.showView();
            CatalogRequest<S> request = new CatalogRequest<S>(ApiPath.GETBOOKCATELOG, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult body) {

                    // Only the first element is used, as an EbookInfo. A null or empty list shows
                    // the not_cateLog error.
                    ArrayList list = (ArrayList) body.getData();
                    if (null != list && list.size() > 0) {
                        EbookInfo bookCatalog = (EbookInfo) list.get(0);
                        if (bookCatalog != null) {
                            //试听节的id
                            if (bookCatalog.audition != null) {
                                // Sets classId only when the reply has an audition entry;
                                // otherwise it keeps its previous value.
                                classId = bookCatalog.audition.id;
                            }
                            CatalogInfo catalogInfo = bookCatalog.catalog;
                            if (catalogInfo != null) {
                                // The adapter is installed before the loading view is hidden.
                                showCatalog(catalogInfo, classId, isBuy);
                                loadingView.hideView();
                            } else {
                                //没有搜索到数据
                                loadingView.hideView();
                                errorView.showView();
                                errorView.setErrorTextRes(R.string.not_cateLog);
                                // A missing catalog gives no retry button, so the user has to
                                // reopen the screen.
                                errorView.setRetryVisible(false);
                            }
                        }
                    } else {
                        //没有搜索到数据
                        loadingView.hideView();
                        errorView.showView();
                        errorView.setErrorTextRes(R.string.not_cateLog);
                        errorView.setRetryVisible(false);
                    }
                }
            });
            // The product id is added as a string parameter before execute, so the request carries
            // it.
            request.getParams().put("", String.valueOf(productBean.getProductId()));
            request.execute();
        } else {
            errorView.showView();
            errorView.setErrorTextRes(R.string.not_net);
            errorView.setRetryVisible(false);

        }

    }

    /**
     * Sets a vertical layout manager with a divider and the default animator, then gives the
     * adapter the chapters, the product, the audition id and isBuy.
     */
    private void showCatalog(CatalogInfo catalogInfo, String classId, int isBuy) {
        catalogRecyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        catalogRecyclerView.addItemDecoration(new DividerItemDecoration(getAppContext(), 1));
        catalogRecyclerView.setItemAnimator(new DefaultItemAnimator());
        CatalogAdapter adapter = new CatalogAdapter(getActivity(), catalogInfo.chapters, productBean, classId, isBuy);
        catalogRecyclerView.setAdapter(adapter);


    }

    /**
     * Hides the shared title bar and binds the one recycler view that showCatalog fills.
     */
    private void initViews6() {
        titleBar.hideView();
        catalogRecyclerView = (RecyclerView) findView(R.id.catalog_recyclerView);
    }
}
