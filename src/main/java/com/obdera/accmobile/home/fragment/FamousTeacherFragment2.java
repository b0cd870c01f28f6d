/*
 * Shows a two-column list of teachers under a header that holds a picture carousel and a subject
 * chooser, filtered by a major and sub-subject that are restored from and saved to preferences.
 * initData2 builds the views, wires the listeners and starts three independent loads: display
 * items (which yield the carousel category and then its pictures), the subject tree, and the first
 * page of teachers. Paging is a ten-item index window in startIndex and endIndex, shared by
 * refresh, load-more and subject changes. The request callbacks read these fields and the
 * isRefreshing and isLoadingMore flags to decide whether to append, replace or roll back. Offline,
 * carousel data comes from the home cache store, and a "main_refresh" event reloads the screen.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ValueHolder;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.course.entity.CourseBanner;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.ebook.ui.FreeBookActivity;
import com.obdera.accmobile.home.adapter.FamousTeacherAdapter;
import com.obdera.accmobile.home.activities.LiveClassActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.banner.BannerImageLoader;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.display.PictureListParser;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.HomeSection;
import com.obdera.accmobile.home.entity.TeacherInfo;
import com.obdera.accmobile.home.net.request.BannerRequest;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.LiveApi;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.home.widget.MyBanner;
import com.obdera.accmobile.home.widget.SubjectPopupWindow;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.personal.activity.ShareWebActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.common.helper.PageNavigator;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 会计首页-财税名师首页
 */
public class FamousTeacherFragment2<S> extends HomeFragmentBase {
    /**
     * Pull-to-refresh list whose wrapping adapter carries headerView as its header row.
     */
    private LRecyclerView listView;
    private GridLayoutManager layoutManager;

    /**
     * Backing list handed to teacherAdapter once; it is never reassigned here, only cleared and
     * refilled in place.
     */
    private List<TeacherInfo> teachers = new ArrayList<>();
    private FamousTeacherAdapter teacherAdapter;
    private LRecyclerViewAdapter adapter;

    private View headerView;
    private MyBanner banner;
    private ImageView staticImage;
    private AutofitTextView subjectNameView;
    private TextView changeView;

    /**
     * 科目ID
     */
    private String tutorshipId = "";
    /**
     * 子科目ID
     */
    private String subjectId = "";

    /**
     * 开始下标
     */
    private int startIndex = 1;
    /**
     * 结束下标
     */
    private int endIndex = 10;

    /**
     * Set by onRefresh and cleared only on an empty or offline result, where it also ends the
     * refresh spinner.
     */
    private boolean isRefreshing;
    /**
     * Set by onLoadMore; the teacher callback reads it to append instead of replace, then clears
     * it.
     */
    private boolean isLoadingMore;
    /**
     * 大科目
     */
    private List<HomeSection> categories;
    /**
     * 选择的大科目和小科目
     */
    private HomeSection.HomeSectionItem selectedOption;


    /**
     * Order matters: the saved subject must be read before initContentViews sets the header label,
     * and the views must exist before setListeners and refreshAdapter use listView, changeView,
     * banner and headerView. Registering here pairs with the unregister in onDestroy.
     */
    @Override
    protected void initData2(Bundle savedInstanceState) {
        initLayout(R.layout.home_famous_teacher_fragment);
        EventBus.getDefault().register(this);
        loadSavedSubject();
        initContentViews();
        setListeners();
        // Attaching the adapter before any data arrives lets the header with carousel and subject
        // chooser show while the list is still empty.
        refreshAdapter();
        loadData();
    }

    private void loadSavedSubject() {
        // The saved value has the form tutorshipId-subjectId-label, so "12-34-Tax" restores 12, 34
        // and Tax. String.split keeps leading empty parts, so an all-subjects entry with empty ids
        // still gives three parts. A label containing a hyphen gives more than three parts, and
        // then nothing is restored.
        String categoryAndTeacher = AppPreferences2.getInstance().getFamousTeacher();
        if (!StringUtil.isEmpty(categoryAndTeacher)) {
            String[] ct = categoryAndTeacher.split("-");
            if (ct != null && ct.length == 3) {
                tutorshipId = ct[0];
                subjectId = ct[1];
                subjectName = ct[2];
            }
        }
    }

    private void setListeners() {
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadingMore = true;
                // Moves the window one page forward, so 1–10 becomes 11–20. The callback or the
                // offline branch moves it back if no rows arrive.
                startIndex = startIndex + 10;
                endIndex = endIndex + 10;
                loadTeachers();
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at the first page and also reloads the display items, which
                // in turn reload the carousel.
                isRefreshing = true;
                startIndex = 1;
                endIndex = 10;
                loadTeachers();
                loadDisplayItems();
            }
        });
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryPopup();
            }
        });
        setBannerClickListener();
    }

    /**
     * 切换科目
     */
    private void showCategoryPopup() {
        // With no subject tree yet, this only starts a fetch and returns. The user must tap again
        // after categories has arrived, and nothing is shown meanwhile.
        if (categories == null || categories.size() == 0) {
            loadMajorIds();
            return;
        }
        // The popup is rebuilt when loadMajorIds has put a new list object into categories; the
        // check compares references, not contents.
        if (categoryPopup == null || popupCategories != categories) {
            popupCategories = categories;
            categoryPopup = new SubjectPopupWindow(getActivity(), categories);
            categoryPopup.setOnSubjectSelectListener(new SubjectPopupWindow.OnSubjectSelectListener() {
                @Override
                public void onSubjectSelect(HomeSection.HomeSectionItem option) {
                    selectedOption = option;
                    subjectId = option.getSubjectId();
                    tutorshipId = option.getTutorshipId();

                    // An empty tutorshipId means no filter, so the label reads all. A major
                    // without a sub-subject shows the major's name. The label text is then saved
                    // as the third part of the preference string.
                    if (StringUtil.isEmpty(tutorshipId)) {
                        subjectNameView.setText("全部");
                    } else if (StringUtil.isEmpty(subjectId)) {
                        subjectNameView.setText(option.getTutorshipName());
                    } else {
                        subjectNameView.setText(option.getSubjectName());
                    }
                    // 记住选择的科目，方便下次进入时直接显示
                    AppPreferences2.getInstance().setFamousTeacher(selectedOption.getTutorshipId() + "-"
                            + selectedOption.getSubjectId() + "-"
                            + subjectNameView.getText().toString().trim());

                    // Each option keeps the teachers already fetched for it in its children, so
                    // revisiting a subject shows them without a request. The window is set to the
                    // last cached page so that load-more continues after it. With 23 cached
                    // teachers, startIndex becomes 14 and endIndex 23, and the next load-more asks
                    // for 24 to 33. Ten or fewer cached rows count as the whole list, so load-more
                    // is turned off.
                    if (selectedOption.getChildren().size() > 0) {
                        // 直接显示缓存中的数据
                        teachers.clear();
                        teachers.addAll(selectedOption.getChildren());
                        if (teachers.size() <= 10) {
                            startIndex = 1;
                            endIndex = 10;
                            listView.setLoadMoreEnabled(false);
                        } else {
                            startIndex = teachers.size() - 9;
                            endIndex = teachers.size();
                            listView.setLoadMoreEnabled(true);
                        }
                        refreshAdapter();
                    } else {
                        // 请求服务器数据
                        startIndex = 1;
                        endIndex = 10;
                        listView.setLoadMoreEnabled(true);
                        // No cache for this option: fetch the first page; the callback fills both
                        // teachers and the option's children.
                        loadTeachers();
                    }
                    // 弹窗消失
                    categoryPopup.dismiss();
                }
            });
        }
        // Dims the activity while the popup is up. The dismiss listener, set again on every show,
        // restores full opacity.
        categoryPopup.setBackgroundAlpha(getActivity(), 0.4f);
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                categoryPopup.setBackgroundAlpha(getActivity(), 1.0f);
            }
        });
        // The anchor is the host's rootView, so this fragment must sit in a MainActivity or the
        // cast throws ClassCastException.
        categoryPopup.showAtLocation(((MainActivity) getActivity()).rootView, Gravity.TOP, 0, 0);
    }

    /**
     * The three loads run independently and none waits on another, so their callbacks can arrive
     * in any order.
     */
    private void loadData() {
        loadDisplayItems();
        loadMajorIds();
        loadTeachers();
    }

    /**
     * 当网络正常时请求服务器获取 categoryId 以获取 Banner 图
     * 网络异常时从数据库获取缓存 categoryId
     */
    private void loadDisplayItems() {
        // Online, the first display item titled rotate_select supplies categoryId for the
        // carousel. If the reply has items but none with that title, nothing further happens.
        if (NetworkUtil.isNetworkAvailable(getAppContext())) {
            if (displayRequest == null) {
                // Built once and reused; later calls only overwrite its parameters and execute it
                // again.
                displayRequest = new DataRequest<>(HomeRequestType.GET_ESSEL_DISPLAY_ITEM, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        List<HomeItem> items = dataResult.getData();
                        if (items != null && items.size() > 0) {
                            for (HomeItem item : items) {
                                String disName = item.getTitle();
                                if ("rotate_select".equals(disName)) {
                                    categoryId = item.getCategoryId();
                                    // 更新轮播图
                                    loadPictures();
                                    break;
                                }
                            }
                        } else {
                            // 未获取到组件，从数据库取数据
                            loadDisplayItemsFromDao();
                        }
                    }
                });
            }
            displayRequest.getParams().put("disID", "wangxiaomingshi");
            // type comes from the fragment arguments and defaults to "3", so getArguments() must
            // not be null here.
            displayRequest.getParams().put("type", getArguments().getString("type", "3"));
            displayRequest.execute();
        } else {
            // 网络异常，从数据库缓存获取
            loadDisplayItemsFromDao();
        }
    }

    private void loadDisplayItemsFromDao() {
        // Same search as the online path, over the JSON cached under the same display id. No cache
        // or no items leaves categoryId and the carousel as they are.
        String cache = HomeCacheDao.queryHomeCache("wangxiaomingshi");
        List<HomeItem> items = new MessageJsonParser<HomeItem>().parseEsselItems(cache);
        if (items == null || items.size() == 0) {
            return;
        }
        for (HomeItem item : items) {
            String disName = item.getTitle();
            if ("rotate_select".equals(disName)) {
                categoryId = item.getCategoryId();
                // 更新轮播图
                loadPictures();
                break;
            }
        }
    }

    /**
     * 加载科目
     */
    private void loadMajorIds() {
        // Unlike the other loaders, this makes no network check.
        if (majorRequest == null) {
            majorRequest = new DataRequest<>(HomeRequestType.HOME_GET_MAJOR_ID_LIST,
                    new DataCallback() {
                        @Override
                        public void buildDataCallBack(DataResult dataResult) {
                            // Each reply replaces categories with a new list object, which is what
                            // makes showCategoryPopup rebuild its popup.
                            categories = dataResult.getData();
                        }
                    });
        }
        majorRequest.execute();
    }

    /**
     * 加载老师列表
     */
    private void loadTeachers() {
        if (NetworkUtil.isNetworkAvailable(getAppContext())) {
            if (teacherRequest == null) {
                // Built once; because the callback reads the fields when the reply arrives, it
                // sees the flags and window as they are at that time.
                teacherRequest = new DataRequest<>(HomeRequestType.HOME_GET_TEACHER_LIST, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        final List<TeacherInfo> items = dataResult.getData();
                        if (items != null && items.size() > 0) {
                            // A page shorter than ten rows is taken as the end of the list, so
                            // load-more is switched off.
                            if (items.size() < 10) {
                                listView.setLoadMoreEnabled(false);
                            } else {
                                listView.setLoadMoreEnabled(true);
                            }
                            // Load-more appends. Any other load (first page, refresh or subject
                            // change) replaces both the list and the selected option's cached
                            // children, keeping that cache equal to what is shown.
                            if (isLoadingMore) {
                                isLoadingMore = false;
                            } else {
                                teachers.clear();
                                if (selectedOption != null) {
                                    selectedOption.getChildren().clear();
                                }
                            }
                            teachers.addAll(items);
                            if (selectedOption != null) {
                                selectedOption.getChildren().addAll(items);
                            }
                            // Ends the running spinner and passes the number of rows just added.
                            listView.refreshComplete(items.size());
                            refreshAdapter();

                        } else {
                            // An empty load-more page undoes the shift made in onLoadMore, so the
                            // next attempt asks for the same range: 11–20 goes back to 1–10.
                            if (isLoadingMore) {
                                isLoadingMore = false;
                                startIndex = startIndex - 10;
                                endIndex = endIndex - 10;
                                listView.refreshComplete(0);
                            } else if (dataResult.isSuccess()) {
                                // 该科目没有老师: the list shows none, not the subject picked before
                                teachers.clear();
                                refreshAdapter();
                            }
                            if (isRefreshing) {
                                isRefreshing = false;
                                listView.refreshComplete(0);
                            }
                        }
                    }
                });
            }
            // Parameters on the shared request are overwritten on each call, so they carry the
            // current subject and window.
            teacherRequest.getParams().put("tutorshipId", tutorshipId);
            teacherRequest.getParams().put("subjectId", subjectId);
            teacherRequest.getParams().put("startIndex", startIndex + "");
            teacherRequest.getParams().put("endIndex", endIndex + "");
            teacherRequest.execute();
        } else {
            // Offline, nothing is requested. Any refresh or load-more spinner is stopped, and a
            // load-more shift is rolled back.
            if (isRefreshing) {
                isRefreshing = false;
                listView.refreshComplete(0);
            }
            if (isLoadingMore) {
                isLoadingMore = false;
                startIndex = startIndex - 10;
                endIndex = endIndex - 10;
                listView.refreshComplete(0);
            }
        }

    }

    private void loadPictures() {
        // Online, pictures are fetched for the current categoryId; offline, they come from the
        // cache stored under the carousel's display id. Either way, showBanners chooses between
        // the carousel and the static image.
        if (NetworkUtil.isNetworkAvailable(getAppContext())) {
            if (pictureRequest == null) {
                pictureRequest = new BannerRequest<S>(LiveApi.GET_PICTURE, new DataCallback<S>() {
                    @Override
                    public void buildDataCallBack(DataResult dataResult) {
                        // A failed reply leaves the carousel as it was.
                        if (dataResult.isSuccess()) {
                            List<CourseBanner> items = (List<CourseBanner>) dataResult.getData();
                            showBanners(items);
                        }
                    }
                });
            }
            pictureRequest.getParams().put("categoryID", categoryId);
            pictureRequest.getParams().put("disID", "homeFamousTeacherFragment_rotate");
            pictureRequest.execute();
        } else {
            String json = HomeCacheDao.queryHomeCache("homeFamousTeacherFragment_rotate");
            // The cast selects the parse overload that takes a DataResult; the cached JSON is the
            // only real input.
            List<CourseBanner> list = new PictureListParser().parse((DataResult) null, json);
            showBanners(list);
        }
    }

    private void showBanners(List<CourseBanner> items) {
        // With no pictures, the carousel is hidden behind the static image, and banners keeps its
        // previous contents.
        if (items != null && items.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            staticImage.setVisibility(View.GONE);
            banners.clear();
            banners.addAll(items);
            updateBannerTitles();
        } else {
            banner.setVisibility(View.GONE);
            staticImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each entry added is the slide's image URL, and banner.update receives that list. Inside the
     * loop the name banner means the CourseBanner; after the loop it means the MyBanner field
     * again.
     */
    private void updateBannerTitles() {
        bannerTitles.clear();
        for (CourseBanner banner : banners) {
            bannerTitles.add(banner.getImageUrl());
        }
        banner.update(bannerTitles);
    }

    private void refreshAdapter() {
        // The first call builds the adapter chain: FamousTeacherAdapter wrapped in
        // LRecyclerViewAdapter with headerView as its header, with load-more enabled. Later calls
        // only notify the inner adapter and never pass teachers again.
        if (teacherAdapter == null) {
            teacherAdapter = new FamousTeacherAdapter();
            teacherAdapter.setOnFamousTeacherClickListener(new FamousTeacherAdapter.OnFamousTeacherClickListener() {
                @Override
                public void onTeacherClick(TeacherInfo info) {
                    // 点击老师，进入介绍页面
                    PubH5DetailAcitivty.launch(getActivity(), info.getDetailUrl(), info.getName(), true);
                }
            });
            teacherAdapter.setTeachers(teachers);
            adapter = new LRecyclerViewAdapter(teacherAdapter);
            adapter.addHeaderView(headerView);
            listView.setAdapter(adapter);
            listView.setLoadMoreEnabled(true);
        } else {
            teacherAdapter.notifyDataSetChanged();
        }
    }

    private void initContentViews() {
        listView = (LRecyclerView) findView(R.id.lrv_teacher_list);
        // Two teacher cards per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        listView.setLayoutManager(layoutManager);

        listView.setRefreshProgressStyle(23);
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        listView.setLoadingMoreProgressStyle(22);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        // Inflated with listView as the parent but not attached, so its layout params resolve
        // before the adapter adds it as a header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_famous_teacher_header_layout, listView, false);
        banner = (MyBanner) headerView.findViewById(R.id.banner);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(com.youth.banner.Transformer.DepthPage);
        banner.isAutoPlay(true);
        // 5000 ms between slides.
        banner.setDelayTime(5000);
        staticImage = (ImageView) headerView.findViewById(R.id.iv_static);
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Carousel and static image share one size: screen width less DensityUtils.dip2px(30), at
        // a 3:1 ratio. On a 1080 px screen where that call returns 90, this gives 990 by 330.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth - DensityUtils.dip2px(30), (screenWidth - DensityUtils.dip2px(30)) / 3);
        staticImage.setLayoutParams(params);
        banner.setLayoutParams(params);
        subjectNameView = (AutofitTextView) headerView.findViewById(R.id.tv_subject_name);
        // Uses the label restored by loadSavedSubject; with none saved, the header shows all.
        if (!StringUtil.isEmpty(subjectName)) {
            subjectNameView.setText(subjectName);
        } else {
            subjectNameView.setText("全部");
        }
        changeView = (TextView) headerView.findViewById(R.id.tv_change);

    }

    @Override
    public TitleBar createTitleBar() {
        // Supplies no title bar for this fragment.
        return null;
    }

    /**
     * 图片点击事件
     */
    private void setBannerClickListener() {
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (banners.size() > 0) {
                    // Positions are treated as one-based, so position 1 maps to banners index 0.
                    CourseBanner item = banners.get(position - 1);
                    if (item != null) {
                        // linkType picks the action: 1 opens an H5 page with linkUrl, 2 starts the
                        // course player with the banner's cware and video ids, 3 opens the web
                        // screen, and 4 routes by course type. Other values are ignored.
                        switch (item.getLinkType()) {
                            case "1":
                                // h5跳转
                                Intent in = new Intent(getActivity(), PubH5DetailAcitivty.class);
                                in.putExtra("url", item.getLinkUrl());
                                startActivity(in);
                                break;
                            case "2":
                                // 视频跳转
                                PlayerNavigator.startCoursePlayer(getContext(), item.getCwareId(),
                                        item.getTitle(), "", "", "", "", "",
                                        item.getVideoId(), "", "", "", "", false);
                                break;
                            case "3":
                                // 外部链接跳转
                                Intent intent = new Intent(getActivity(), ShareWebActivity.class);
                                intent.putExtra("webUrl", new StringBuffer("http://").append(item.getLinkUrl()).append("?f=").append(AppPreferences.getUid()).append("&s=").append("1").append("&sid=").append(AppPreferences.getLoginSid()).toString());
                                startActivity(intent);
                                break;
                            case "4":
                                handleBannerClick(item);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    private void handleBannerClick(CourseBanner item) {
        // An empty course type does nothing, and unknown types reach the default case, which also
        // does nothing.
        if (StringUtil.isEmpty(item.getCourseType())) {
            return;
        }
        Intent intent = new Intent();
        switch (item.getCourseType()) {
            case "fudaoshu":
                intent.setClass(getActivity(), BookCityClassifyActivity.class);
                // 科目id
                if (item.getModuleId() != null) {
                    // When present, moduleId must hold a decimal integer, since Integer.parseInt
                    // turns it into the int extra. A null moduleId simply omits the extra.
                    int courseEduID = Integer.parseInt(item.getModuleId());
                    intent.putExtra("courseEduID", courseEduID);
                }
                intent.putExtra("courseEduName", item.getModuleName());//科目名称
                startActivity(intent);
                break;
            case "jixujiaoyu":
                intent.setClass(getActivity(), ContinueEduHomeActivity.class);
                startActivity(intent);
                break;
            case "mianfeishu":
                intent.setClass(getActivity(), FreeBookActivity.class);
                intent.putExtra("typeID", item.getModuleId());
                startActivity(intent);
                break;
            case "caishuiwenda":
                openQuestionLibrary(1);
                break;
            case "caishuiwenda01":
                openQuestionLibrary(3);
                break;
            case "caishuiwenda02":
                openQuestionLibrary(2);
                break;
            case "zhibo":
                intent.setClass(getActivity(), LiveClassActivity.class);
                // Here courseEduID carries moduleId as a String, not the int put for fudaoshu.
                intent.putExtra("courseEduID", item.getModuleId());
                intent.putExtra("courseName", item.getModuleName());
                startActivity(intent);
                break;
            case "xuanke":
                CourseFreeMainActivity.startWithCategory(getActivity(), item.getModuleId());
                break;
            default:
                break;
        }
    }

    private void openQuestionLibrary(int subjectId) {
        // The parameter hides the subjectId field and holds only the value the banner case chose.
        // Users who are not logged in are passed an empty uid.
        if(AppPreferences.isLogin()){
            PageNavigator.openMainPageAt(getActivity(), AppPreferences.getUid(), subjectId);
        }else{
            PageNavigator.openMainPageAt(getActivity(), "", subjectId);
        }
    }


    /**
     * Header label restored from preferences. Only loadSavedSubject assigns it; a popup selection
     * changes the view's text instead.
     */
    private String subjectName;
    /**
     * Carousel category sent by loadPictures; it keeps this default until a rotate_select display
     * item replaces it.
     */
    private String categoryId = "30";
    /**
     * 轮播图
     */
    private List<CourseBanner> banners = new ArrayList<>();
    /**
     * Image URLs passed to banner.update, rebuilt from banners on each update.
     */
    private List<String> bannerTitles = new ArrayList<>();
    private SubjectPopupWindow categoryPopup;
    /**
     * The categories list the current popup was built from, compared by reference in
     * showCategoryPopup.
     */
    private List<HomeSection> popupCategories;
    /**
     * Each request is created on first use and reused afterwards.
     */
    private BannerRequest pictureRequest;
    private DataRequest majorRequest;
    private DataRequest<S> displayRequest;
    private DataRequest teacherRequest;
    /**
     * Unregisters the EventBus subscription made in initData2.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 屏幕接收事件
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder value) {
        // Acts only on a "main_refresh" event whose value is tab_home, and only when online. It
        // reloads the subjects and the pictures for the current categoryId, then scrolls to the
        // top and starts the list refresh.
        String tab = value.getValue();
        if ("tab_home".equals(tab)) {
            // 检测网络
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                return;
            }

            loadMajorIds();
            loadPictures();
            // 滑动到头部
            if (listView != null) {
                // listView stays null until initContentViews has run.
                listView.scrollToPosition(0);
                listView.refresh();
            }
        }
    }




}
