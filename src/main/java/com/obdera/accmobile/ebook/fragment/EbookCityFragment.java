/*
 * Builds the book-city screen: a pull-to-refresh list with two header views, an image banner and a
 * horizontal category strip, then the shop-home entries and an advert footer. initData2 inflates
 * the layout and wires the list, adapters and listeners in a fixed order. loadPageData then waits
 * for BottomImageLoader's onLoaded callback before it starts the category, shop-home and banner
 * loads. Each section fetches over the network when one is available and otherwise reads cached
 * data, refilling a fragment-held list and notifying the matching adapter or banner.
 * Pull-to-refresh and the error view's retry button both rerun the same page load.
 */
package com.obdera.accmobile.ebook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.course.entity.CourseBanner;
import com.obdera.accmobile.ebook.adapter.CategoryAdapter;
import com.obdera.accmobile.ebook.adapter.DelegateAdapter;
import com.obdera.accmobile.ebook.adapter3.BookClassifyHolderFactory;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.entity.BookBundle;
import com.obdera.accmobile.ebook.net.request.BookListRequest2;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.ebook.ui.FreeBookActivity;
import com.obdera.accmobile.ebook.ui.MyBookShelfActivity;
import com.obdera.accmobile.ebook.ui.OtherClassifyActivity;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.banner.BannerImageLoader;
import com.obdera.accmobile.home.display.PictureListParser;
import com.obdera.accmobile.home.net.request.BannerRequest;
import com.obdera.accmobile.home.url.LiveApi;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.home.widget.MyBanner;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.startup.loader.BottomImageLoader;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 书城页
 */
public class EbookCityFragment<S> extends AppBaseFragment {

    /**
     * Backing list for the category strip; showCategories refills it in place, so the adapter
     * built on its first call keeps pointing at this same list.
     */
    private List<BookBundle> categoryList = new ArrayList<>();
    /**
     * Handed to ebookAdapter in initAdapter; showShopHome clears and refills this list rather than
     * replacing it, which is why a plain notifyDataSetChanged is enough.
     */
    private List<BookBundle> shopList = new ArrayList<>();
    /**
     * Kept in step with what the banner displays, so the click handler can map a clicked banner
     * position back to its CourseBanner.
     */
    private List<CourseBanner> bannerList = new ArrayList<CourseBanner>();//banner数据集合
    /**
     * Rebuilt from bannerList by updateBannerTitles, in the same order, and passed to the banner
     * widget.
     */
    private List<String> bannerTitles = new ArrayList<String>();//banner标题
    private MyBanner banner;
    /**
     * Created lazily on the first loadBannerData call and reused after that; only its parameters
     * are reset on each call.
     */
    private BannerRequest<S> bannerRequest;
    private BookListRequest2<S> shopRequest;
    private View blankView;
    private View bannerHeaderView;
    private View categoryHeaderView;
    private ImageView staticImage;
    private CategoryAdapter categoryAdapter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter recyclerViewAdapter;
    private DelegateAdapter ebookAdapter;
    private RecyclerView categoryRecycler;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // The steps must run in this order: the layout must exist before findView works,
        // initRecyclerView creates the list that initAdapter fills, and initAdapter creates the
        // banner that bindListeners attaches to.
        initLayout(R.layout.ebook_city_first_fragment);
        showLoadingView();
        initRecyclerView();
        initAdapter();
        bindListeners();
        // Starts the first data load; the loading view shown above is hidden by whichever section
        // callback finishes first.
        loadPageData();
    }

    private void bindListeners() {
        // A pull-to-refresh reloads all three sections, and each network path calls
        // refreshComplete(1) to end the refresh indicator.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //此处要去重新刷新数据
                loadPageData();
            }
        });

        // Replaces the no-op listener set by clearBannerListener during initAdapter, since
        // bindListeners runs afterwards.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int i) {
                // Guards against clicks before any banner data has arrived; with an empty list the
                // click does nothing.
                if (bannerList.size() > 0) {
                    // Reads the clicked position as one-based, so a click reported as 1 selects
                    // bannerList element 0.
                    CourseBanner item = bannerList.get(i - 1);
                    if (item != null) {
                        String linkType = item.getLinkType();
                        // Type "1" opens the item's link URL in the web detail activity and type
                        // "2" starts the course player with the item's course and video ids; any
                        // other type does nothing.
                        switch (linkType) {
                            case "1"://1 网页
                                Intent intent = new Intent(getActivity(), PubH5DetailAcitivty.class);
                                intent.putExtra("url", item.getLinkUrl());
                                startActivity(intent);
                                break;
                            case "2"://2 课程
                                PlayerNavigator.startCoursePlayer(getActivity(), item.getCourseId(), item.getCourseId(),
                                        "",
                                        "", "",
                                        "",
                                        "",
                                        item.getVideoId(), "", "", "", "", false);

                                break;
                        }
                    }
                }
            }
        });

        // Retry hides the error view and reruns the whole page load, not just the section that
        // failed.
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideErrorView();
                loadPageData();
            }
        });
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        recyclerView = (LRecyclerView) findView(R.id.list);
        recyclerView.setHasFixedSize(true);
        // Installs a vertical layout manager; initAdapter sets a new one again before attaching
        // the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        // Footer texts for the three footer states, passed in the order this library method takes
        // them.
        recyclerView.setFooterViewHint("", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ebookAdapter = new DelegateAdapter(new BookClassifyHolderFactory());
        // The adapter gets the same shopList instance that showShopHome later refills.
        ebookAdapter.setItems(shopList);
        recyclerViewAdapter = new LRecyclerViewAdapter(ebookAdapter);

        bannerHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.ebook_city_home_banner_layout, recyclerView, false);
        categoryHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.book_catory_layout, recyclerView, false);
        // The category strip is a nested horizontal RecyclerView inside the second header;
        // showCategories attaches its adapter once data arrives.
        categoryRecycler = (RecyclerView) categoryHeaderView.findViewById(R.id.hp_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(linearLayoutManager);

        initBannerViews();

        // The banner header is added before the category header, so it appears above it.
        recyclerViewAdapter.addHeaderView(bannerHeaderView);
        recyclerViewAdapter.addHeaderView(categoryHeaderView);        //上方网格

        View adverView = LayoutInflater.from(getActivity()).inflate(R.layout.home_adver_layout, recyclerView, false);
        recyclerViewAdapter.addFooterView(adverView);
        // Attach last, after both headers and the advert footer have been added to the wrapping
        // adapter.
        recyclerView.setAdapter(recyclerViewAdapter);
    }


    private void initBannerViews() {
        staticImage = (ImageView) bannerHeaderView.findViewById(R.id.iv_static);
        staticImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        blankView = bannerHeaderView.findViewById(R.id.v_blank);
        int width = ScreenUtils.getScreenWidth(getActivity());
        banner = (MyBanner) bannerHeaderView.findViewById(R.id.banner);
        // Banner and static image share one size, full screen width by a third of it; for example
        // a width of 1080 gives a height of 360 (integer division).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width / 3);
        blankView.setVisibility(View.GONE);
        staticImage.setLayoutParams(layoutParams);
        banner.setLayoutParams(layoutParams);

        // 依次设置banner属性
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);

        //静态图点击事件
        staticImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBannerData();
            }
        });

        // Gives the banner a no-op click listener; the real handler is set later in bindListeners.
        clearBannerListener();
    }

    /**
     * 加载Banner数据
     */
    private void loadBannerData() {
        // The request and its callback are built once; later calls reuse them and only update the
        // parameters before executing.
        if (bannerRequest == null) {
            bannerRequest = new BannerRequest<>(LiveApi.GET_PICTURE, new DataCallback<S>() {
                @SuppressWarnings("unchecked")
                @Override
                public void buildDataCallBack(DataResult dataResult) {
                    // The loading view is hidden even when the result reports failure; a failed
                    // result leaves the banner and placeholder as they were.
                    hideLoadingView();
                    if (dataResult.isSuccess()) {
                        List<CourseBanner> bannerData = (List<CourseBanner>) dataResult.getData();
                        // A non-empty list shows the banner and hides the placeholder; a null or
                        // empty list does the reverse, so tapping the placeholder can retry.
                        if (bannerData != null && bannerData.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            staticImage.setVisibility(View.GONE);
                            bannerList.clear();
                            bannerList.addAll(bannerData);
                            updateBannerTitles();
                        } else {
                            banner.setVisibility(View.GONE);
                            staticImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        // 设置请求的categoryID
        if (BaseApplication.domain.equals("@first-site.example")) {
            // The categoryID sent depends on BaseApplication.domain; a domain matching none of
            // these branches adds no categoryID on this call.
            bannerRequest.getParams().put("categoryID", "15");
        } else if (BaseApplication.domain.equals("")) {
            bannerRequest.getParams().put("categoryID", "21");
        } else if (BaseApplication.domain.equals("@second-site.example")) {
            bannerRequest.getParams().put("categoryID", "19");
        }

        bannerRequest.getParams().put("", "");

        // 开始请求
        bannerRequest.execute();
    }

    /**
     * Rebuilds the title list from bannerList in order and hands it to the banner so it can
     * redraw.
     */
    private void updateBannerTitles() {
        bannerTitles.clear();
        for (CourseBanner item : bannerList) {
            bannerTitles.add(item.getTitle());
        }
        banner.update(bannerTitles);
    }

    private void clearBannerListener() {
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int i) {

            }
        });
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * The three section loads start only from BottomImageLoader's onLoaded callback, not directly
     * from this method.
     */
    private void loadPageData() {
        BottomImageLoader bottomImageLoader = new BottomImageLoader() {

            @Override
            public void onLoaded() {
                //请求分类数据
                loadCategories();

                //请求书城首页数据
                loadShopSection();

                //请求banner数据
                loadBannerSection();

            }
        };
        bottomImageLoader.load(getActivity(), "1");
    }

    private void loadCategories() {
        // With a network the categories come from the server; without one the cached copy is used.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            requestShopCategory();
        } else {
            loadCachedCategories();
        }
    }

    private void loadCachedCategories() {
        List<BookBundle> cateGoryList = BookLocalStore.loadCachedCart();
        // An empty or missing cache shows the error view with the no-data message, because the
        // strip would otherwise stay blank.
        if (cateGoryList != null && cateGoryList.size() > 0) {
            hideErrorView();
            showCategories(cateGoryList);
        } else {
            errorView.setErrorText(getActivity().getResources().getString(R.string.error_data));
            showErrorView();
        }
    }

    private void loadShopSection() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            requestShopHome();
        } else {
            loadCachedShopSection();
        }
    }

    /**
     * 显示取得的缓存的书城首页数据
     */
    private void loadCachedShopSection() {
        List<BookBundle> shopHomeList = BookLocalStore.loadCachedShelf();
        // Ends any pull-to-refresh even when the cache is empty; unlike the category path, an
        // empty cache shows no error here.
        recyclerView.refreshComplete(1);
        if (shopHomeList != null && shopHomeList.size() > 0) {
            hideErrorView();
            showShopHome(shopHomeList);
        }
    }


    /**
     * 请求网络书城首页数据
     */
    private void requestShopHome() {
        // Shop home and categories go through one shared helper; the API type decides which show
        // method the result reaches.
        requestEbookData(shopRequest, EbookApiType.EBOOK_GET_SHOP_HOME);
    }

    /**
     * 请求书城上方分类信息
     */
    private void requestShopCategory() {
        requestEbookData(shopRequest, EbookApiType.EBOOK_GET_SHOP_CATEGORY);
    }


    private void requestEbookData(BookListRequest2 bookListRequest, final EbookApiType apiType) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {

            // When the passed request is null, a new one is built whose callback captures apiType,
            // so it always routes to the section it was built for.
            if (bookListRequest == null) {
                bookListRequest = new BookListRequest2<>(apiType, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        hideLoadingView();
                        hideErrorView();
                        // The result is read without checking for success; a null or empty list
                        // updates nothing but still clears the loading and error views.
                        List<BookBundle> bookList = (List<BookBundle>) dataResult.getData();
                        if (bookList != null && bookList.size() != 0) {
                            switch (apiType) {
                                case EBOOK_GET_SHOP_CATEGORY:
                                    showCategories(bookList);
                                    break;
                                case EBOOK_GET_SHOP_HOME:
                                    showShopHome(bookList);
                                    break;
                            }
                        }
                        // Runs after every response, including empty ones, so the pull-to-refresh
                        // indicator always stops.
                        recyclerView.refreshComplete(1);
                    }
                });
            }

            bookListRequest.execute();

        } else {
            // Reached only if the network drops between the caller's check and this one; it shows
            // the error view instead of sending a request.
            errorView.setErrorText("");
            showErrorView();
        }
    }

    /**
     * 显示书城首页数据
     *
     * @param bookList
     */
    private void showShopHome(List<BookBundle> bookList) {
        hideLoadingView();
        shopList.clear();
        shopList.addAll(bookList);
        ebookAdapter.notifyDataSetChanged();
    }

    /**
     * 显示分类信息
     *
     * @param categoryData
     */
    private void showCategories(List<BookBundle> categoryData) {
        // The first call creates the adapter over categoryList and its click handler; later calls
        // only refill the list and notify.
        hideLoadingView();
        categoryList.clear();
        categoryList.addAll(categoryData);
        //填充分类信息
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(categoryList);
            categoryRecycler.setAdapter(categoryAdapter);
            categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
                @Override
                public void onCategoryClick(BookBundle bookBundle) {
                    if (bookBundle != null) {
                        String key = bookBundle.getResourceUrl();
                        Intent intent = null;
                        // Entries are routed by resourceUrl: "shopType" opens the bookshelf and
                        // "shopFree" opens the free-book list, but only when a network is
                        // available; otherwise a toast is shown instead.
                        if ("shopType".equals(key)) {
                            intent = new Intent(getActivity(), MyBookShelfActivity.class);

                        } else if ("shopFree".equals(key)) {
                            // Starts its own activity and leaves intent null, so the shared start
                            // at the end is skipped for this case.
                            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                Intent freeIntent = new Intent(getActivity(), FreeBookActivity.class);
                                startActivity(freeIntent);
                            } else {
                                AppUtil.showToast(getActivity(), "");
                            }
                        } else {
                            try {
                                // A resourceType above zero, for example "3", opens the classify
                                // screen with that type and the entry name; zero or a negative
                                // value opens OtherClassifyActivity with resourceId parsed as the
                                // category ID.
                                if (Integer.parseInt(bookBundle.getResourceType()) > 0) {
                                    intent = new Intent(getActivity(), BookCityClassifyActivity.class);
                                    intent.putExtra("", Integer.parseInt(bookBundle.getResourceType()));
                                    intent.putExtra("courseEduName", bookBundle.getResourceName());
                                } else {
                                    intent = new Intent(getActivity(), OtherClassifyActivity.class);
                                    intent.putExtra("categoryID", Integer.parseInt(bookBundle.getResourceId()));
                                    intent.putExtra("titleName", bookBundle.getResourceName());
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            });
        } else {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载banner内容
     */
    private void loadBannerSection() {
        // The blank view is hidden again before each banner load, whichever source is used.
        blankView.setVisibility(View.GONE);
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadBannerData();
        } else {
            loadLocalBannerData();
        }
    }

    /**
     * 没有请求网络的情况下，加载本地缓存的数据
     */
    private void loadLocalBannerData() {
        // Without a network the banner list is parsed from the cached home data held by
        // HomeCacheDao; there is no live result, so null is passed in its place.
        List<CourseBanner> bannerData = new PictureListParser<CourseBanner>().parse((DataResult<CourseBanner>) null, HomeCacheDao.queryHomeCache(""));
        hideLoadingView();
        // Same display rule as the network callback: a non-empty list shows the banner, otherwise
        // the tappable placeholder is shown.
        if (bannerData != null && bannerData.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            staticImage.setVisibility(View.GONE);
            bannerList.clear();
            bannerList.addAll(bannerData);
            updateBannerTitles();
        } else {
            banner.setVisibility(View.GONE);
            staticImage.setVisibility(View.VISIBLE);
        }
    }

}
