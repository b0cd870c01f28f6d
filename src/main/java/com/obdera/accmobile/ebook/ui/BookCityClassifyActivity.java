/*
 * Lists the books of one category, with one tab and one BookClassifyFragment for each subject
 * fetched from the network. A filter button fetches the filter groups (format, kind, state) for
 * the selected tab and shows them in a right-side popup as three grids. The chosen positions are
 * kept in fields and saved per subject id in three SharedPreferences files, which are cleared when
 * the activity is destroyed. Confirming passes the chosen option ids to the current tab's
 * fragment. The cart badge follows the EventBus "updateCount" event, and the cart button opens the
 * cart or the login screen.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter.PopupAdapter;
import com.obdera.accmobile.ebook.adapter2.TabPagerAdapter;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.entity.ScreenFilter;
import com.obdera.accmobile.ebook.entity.a.ShelfOrder;
import com.obdera.accmobile.ebook.fragment.BookClassifyFragment;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.net.request.ScreenRequest;
import com.obdera.accmobile.ebook.net.request.SubjectRequest;
import com.obdera.accmobile.ebook.widget.BookTitleBar;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 图书分类详情显示页面
 */

public class BookCityClassifyActivity<S>extends BaseModelFragmentActivity implements View.OnClickListener {


    private TabLayout tabLayout;
    private TextView screenTv;
    private ViewPager viewPager;
    /**
     * Sent to the server with the subject request and passed to every tab fragment as its
     * category.
     */
    private int classifyId;//分类id
    private String courseEduName;//分类名称
    private ArrayList<Fragment> fragments;//用于存放Tab对应的视图
    private List<ShelfOrder.OrderItem> subjects;
    private BookTitleBar titleBar;
    /**
     * Read from the intent but not used anywhere below.
     */
    private int position;
    /**
     * Holds a Side ordinal; onClick sets RIGHT, and showScreenPopup only animates and shows the
     * popup for that value.
     */
    private int direction = 0;
    private PopupWindow screenPopup;
    /**
     * Position in the format grid; it is loaded from prefs when the popup opens, updated by clicks
     * and reset, read on confirm and set back to 0 on dismiss.
     */
    private int formatIndex;//选择的格式位置
    private int kindIndex;//选择的类别
    private int stateIndex;//选择的状态
    /**
     * Set by the reset button and cleared by the next item click in the matching grid, which then
     * unmarks position 0 instead of the usual entries.
     */
    private boolean resetFormat;
    private boolean resetKind;
    private boolean resetState;
    /**
     * Each file maps a subject id (as a string key) to the last chosen position in one grid.
     */
    private SharedPreferences formatPrefs;
    private SharedPreferences kindPrefs;
    private SharedPreferences statePrefs;

    /**
     * 方向
     */
    public enum Side {
        /**
         * left：左 right：右 top：上 bottom：下
         */
        LEFT, RIGHT, TOP, BOTTOM
    }

    @Override
    public TitleBar createTitleBar() {
        return new BookTitleBar(this);
    }

    //EventBus的注册
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    protected void setContentView() {
        // Intent extras are read before the layout is set, so courseEduName and classifyId are
        // ready when bindViews and loadSubjects run.
        Intent intent = getIntent();
        classifyId = intent.getIntExtra("", 0);
        courseEduName = intent.getStringExtra("courseEduName");
        position = intent.getIntExtra("position", 0);
        setContentView(R.layout.activity_book_city_classify);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleBar != null) {
            PersonalNav.bindCountText(titleBar.getCountView());
        }
    }

    @Subscriber(tag = "updateCount")
    public void getMsg(int num) {
        if (titleBar != null) {
            PersonalNav.bindCountText(titleBar.getCountView());
        }
    }

    @Override
    protected void init() {

        // Must run before any popup opens, because showScreenPopup and the listeners read and
        // write these three files.
        formatPrefs = getSharedPreferences("format", MODE_PRIVATE);
        kindPrefs = getSharedPreferences("kind", MODE_PRIVATE);
        statePrefs = getSharedPreferences("state", MODE_PRIVATE);
    }

    @Override
    protected void findViews() {
        bindViews();
        // Views are bound first because the request callback writes to viewPager and tabLayout.
        loadSubjects();
    }

    //初始化tab页
    private void setupTabs(List<ShelfOrder.OrderItem> subjects) {
        //设置一次性新建多个Fragment
        viewPager.setOffscreenPageLimit(subjects.size());
        //初始化viewPager适配器
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, subjects));
        // Links the tabs to the pager so the tab titles come from TabPagerAdapter and tab clicks
        // change pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 第一步：加载网络数据
     */
    private void loadSubjects() {
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.showView();
            SubjectRequest subjectRequest = new SubjectRequest(
                    ApiPath.GETTUTORSHIPSUBJECT, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    // Only the first ShelfOrder of the result is used; its items become the
                    // subject tabs.
                    ArrayList<ShelfOrder> list = (ArrayList<ShelfOrder>) result.getData();
                    if (list != null && list.size() > 0) {
                        ShelfOrder order = list.get(0);
                        subjects = order.getItems();
                        fragments = new ArrayList<Fragment>();//用于存放Tab对应的视图
                        // If the first order has no items, no tabs are built, yet both the loading
                        // and the error views are hidden below.
                        if (subjects != null && subjects.size() > 0) {
                            // One fragment per subject, in the same order as subjects, so tab
                            // position, pager item and fragments index all point to the same
                            // subject.
                            for (int i = 0; i < subjects.size(); i++) {
                                fragments.add(BookClassifyFragment
                                              .newInstance(classifyId, subjects
                                                                    .get(i).getSubjectId(), 0));
                            }
                            setupTabs(subjects);
                        }
                        loadingView.hideView();
                        errorView.hideView();
                    } else {
                        loadingView.hideView();
                        errorView.showView();
                        errorView.setErrorTextRes(R.string.no_data);
                        errorView.setRetryVisible(true);
                        errorView.setRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry repeats the whole request, which rebuilds both fragments
                                // and subjects.
                                loadSubjects();
                            }
                        });
                    }
                }
            });
            subjectRequest.getParams().put("",classifyId + "");
            subjectRequest.execute();

        } else {
            // Without a network the loading view is not shown; only the error view with a retry
            // button appears.
            AppUtil.showToast(this, "");
            errorView.showView();
            errorView.setErrorTextRes(R.string.not_net);
            errorView.setRetryVisible(true);
            errorView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSubjects();
                }
            });
        }
    }

    private void bindViews() {
        // The cast holds because createTitleBar returns a BookTitleBar.
        titleBar = (BookTitleBar) baseTitleBar;
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        screenTv = (TextView) findViewById(R.id.book_city_classify_screen_tv);//筛选
        viewPager = (ViewPager) findViewById(R.id.book_city_classify_viewPager);//viewpager
        titleBar.setTitle(courseEduName);
        screenTv.setOnClickListener(this);
    }

    @Override
    protected void setListeners() {
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getCartView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.isLogin()) {
                    AppUtil.startShoppingCart(BookCityClassifyActivity.this);
                } else {
                    AppUtil.gotoLogin(BookCityClassifyActivity.this);
                }
            }
        });
    }

    @Override
    protected void updateUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_city_classify_screen_tv:
                // Disabled so repeated taps cannot open several popups; PopupDismissListener
                // enables it again.
                screenTv.setEnabled(false);
                direction = Side.RIGHT.ordinal();
                // Relies on subjects being loaded, because the selected tab position is used to
                // index it.
                int index = tabLayout.getSelectedTabPosition();
                int kindId = subjects.get(index).getId();
                if (NetworkUtil.isNetworkAvailable(this)) {
                    ScreenRequest screenRequest = new ScreenRequest(
                            ApiPath.GETCITYCLASSIFYSCREEN, new DataCallback() {
                        @Override
                        public void buildDataCallBack(DataResult result) {
                            ArrayList<ScreenFilter> list = (ArrayList<ScreenFilter>) result.getData();
                            // The popup is only built from the first ScreenFilter of a non-empty
                            // result.
                            if (list != null && list.size() > 0) {
                                ScreenFilter screenFilter = list.get(0);
                                if (screenFilter != null) {
                                    showScreenPopup(screenFilter);
                                }
                            }
                        }
                    });
                    screenRequest.getParams().put("", kindId + "");
                    screenRequest.execute();
                } else {
                    AppUtil.showToast(this, "");
                    errorView.showView();
                    errorView.setErrorTextRes(R.string.not_net);
                    errorView.setRetryVisible(true);
                    errorView.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This retry reloads the subject tabs, not the filter data.
                            loadSubjects();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化筛选pop布局
     */
    private void showScreenPopup(ScreenFilter screenFilter) {
        List<ScreenFilter.FilterGroup> filterGroup = screenFilter.getGroups();
        int index = tabLayout.getSelectedTabPosition();
        // The subject id is the key for all three prefs files, so each tab remembers its own
        // filter choices.
        int kindId = subjects.get(index).getSubjectId();

        // Reads saved positions, with a default of 0 when this subject has none, into both the
        // final copies used by the listeners and the live index fields.
        final int savedFormatIndex = formatPrefs.getInt("" + kindId, 0);
        final int savedKindIndex = kindPrefs.getInt("" + kindId, 0);
        final int savedStateIndex = statePrefs.getInt("" + kindId, 0);
        formatIndex = savedFormatIndex;
        kindIndex = savedKindIndex;
        stateIndex = savedStateIndex;

        //弹窗布局
        View contentView = getLayoutInflater().inflate(R.layout.screnn_pop, null);
        //格式类型
        final TextView formatTv = (TextView) contentView.findViewById(R.id.pop_tv_format);
        final TextView kindTv = (TextView) contentView.findViewById(R.id.pop_tv_kind);
        final TextView stateTv = (TextView) contentView.findViewById(R.id.pop_tv_state);
        RecyclerView popRecyclerviewFormat = (RecyclerView) contentView.findViewById(R.id.pop_recyclerview_format);
        RecyclerView popRecyclerviewKind = (RecyclerView) contentView.findViewById(R.id.pop_recyclerview_kind);
        RecyclerView popRecyclerviewState = (RecyclerView) contentView.findViewById(R.id.pop_recyclerview_state);
        TextView screenPopTvReset = (TextView) contentView.findViewById(R.id.screen_pop_tv_reset);
        TextView screenPopTvOk = (TextView) contentView.findViewById(R.id.screen_pop_tv_ok);

        // The kind header and grid are hidden when the global kindFilter is empty, although the
        // kind group still gets an adapter and a selection list.
        if (BaseApplication.kindFilter.equals("")) {
            kindTv.setVisibility(View.GONE);
            popRecyclerviewKind.setVisibility(View.GONE);
        } else {
            kindTv.setVisibility(View.VISIBLE);
            popRecyclerviewKind.setVisibility(View.VISIBLE);
        }

        //存放选中的标签,用于第一次赋值
        final ArrayList<Boolean> selectedOfFormat = buildSelection(filterGroup, 0, savedFormatIndex);//格式选择的选中标签集合
        final ArrayList<Boolean> selectedOfKind = buildSelection(filterGroup, 1, savedKindIndex);// 类别选中的标签集合
        final ArrayList<Boolean> selectedOfState = buildSelection(filterGroup, 2, savedStateIndex);// 状态选中的标签集合

        final PopupAdapter adapterOfFormat = createFilterAdapter(filterGroup, formatTv, popRecyclerviewFormat, 0, selectedOfFormat);
        final PopupAdapter adapterOfKind = createFilterAdapter(filterGroup, kindTv, popRecyclerviewKind, 1, selectedOfKind);
        final PopupAdapter adapterOfState = createFilterAdapter(filterGroup, stateTv, popRecyclerviewState, 2, selectedOfState);

        // Both helpers install click listeners on the popup's reset and confirm buttons.
        setResetListener(screenPopTvReset, selectedOfFormat, selectedOfKind, selectedOfState, adapterOfFormat, adapterOfKind, adapterOfState, kindId);
        setConfirmListener(filterGroup, screenPopTvOk);

        // 设置Item点击监听器回调,格式
        adapterOfFormat.setOnPopupItemClickListener(new PopupAdapter.OnPopupItemClickListener() {
            @Override
            public void onItemSelected(TextView textView, int currentPosition, int lastPosition) {
                formatIndex = currentPosition;
                // Each click is saved at once, so the choice is kept even if the popup is
                // dismissed without confirming.
                formatPrefs.edit().putInt("" + kindId, formatIndex).commit();
                // Example with a saved value of 2: clicking 4 (last 2) clears 2 and sets 4; then
                // clicking 1 (last 4) clears 4 and the saved 2 and sets 1; clicking 2 again only
                // clears the last position. The saved position is cleared separately because
                // buildSelection marked it when the popup opened.
                if (resetFormat) {
                    selectedOfFormat.set(0, false);
                    resetFormat = false;
                } else if (currentPosition == savedFormatIndex) {
                    selectedOfFormat.set(lastPosition, false);
                } else {
                    selectedOfFormat.set(lastPosition, false);
                    selectedOfFormat.set(savedFormatIndex, false);
                }
                selectedOfFormat.set(currentPosition, true);
                adapterOfFormat.notifyDataSetChanged();
            }
        });

        // 设置Item点击监听器回调，类别
        adapterOfKind.setOnPopupItemClickListener(new PopupAdapter.OnPopupItemClickListener() {
            @Override
            public void onItemSelected(TextView textView, int currentPosition, int lastPosition) {
                kindIndex = currentPosition;
                kindPrefs.edit().putInt("" + kindId, kindIndex).commit();
                // Same marking rules as the format grid, applied to the kind selection list and
                // kindPrefs.
                if (resetKind) {
                    selectedOfKind.set(0, false);
                    resetKind = false;
                } else if (currentPosition == savedKindIndex) {
                    selectedOfKind.set(lastPosition, false);
                } else {
                    selectedOfKind.set(lastPosition, false);
                    selectedOfKind.set(savedKindIndex, false);
                }
                selectedOfKind.set(currentPosition, true);
                adapterOfKind.notifyDataSetChanged();
            }
        });

        // 设置Item点击监听器回调
        adapterOfState.setOnPopupItemClickListener(new PopupAdapter.OnPopupItemClickListener() {
            @Override
            public void onItemSelected(TextView textView, int currentPosition, int lastPosition) {
                stateIndex = currentPosition;
                statePrefs.edit().putInt("" + kindId, stateIndex).commit();
                // Same marking rules as the format grid, applied to the state selection list and
                // statePrefs.
                if (resetState) {
                    selectedOfState.set(0, false);
                    resetState = false;
                } else if (currentPosition == savedStateIndex) {
                    selectedOfState.set(lastPosition, false);
                } else {
                    selectedOfState.set(lastPosition, false);
                    selectedOfState.set(savedStateIndex, false);
                }
                selectedOfState.set(currentPosition, true);
                adapterOfState.notifyDataSetChanged();
            }
        });

        // 构建PopupWindow
        screenPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, true);
        if (Side.RIGHT.ordinal() == direction) {
            screenPopup.setAnimationStyle(R.style.AnimationRightFade);
        }
        ColorDrawable cd = new ColorDrawable(Color.WHITE);
        screenPopup.setBackgroundDrawable(cd);
        if (Side.RIGHT.ordinal() == direction) {
            // Anchored to the right edge with a vertical offset of 500 pixels.
            screenPopup.showAtLocation(getLayoutInflater().inflate(
                    R.layout.activity_main, null), Gravity.RIGHT, 0, 500); //设置layout在PopupWindow中显示的位置
        }
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity.
        setWindowAlpha(0.5f);
        screenPopup.setOnDismissListener(new PopupDismissListener());
        // 设置可触摸
        screenPopup.setTouchable(true);
        // 设置允许在外点击消失
        screenPopup.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        screenPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    private void setConfirmListener(final List<ScreenFilter.FilterGroup> filterGroup, TextView screenPopTvOk) {
        //确定按钮的点击事件
        screenPopTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group 0 is format, 1 kind and 2 state, the same order used to build the grids;
                // the ids are looked up from the indexes current at the moment of the click.
                String formatId = filterGroup.get(0).getOptions().get(formatIndex).getId();
                String kindId = filterGroup.get(1).getOptions().get(kindIndex).getId();
                String stateId = filterGroup.get(2).getOptions().get(stateIndex).getId();
                // Valid because fragments holds one BookClassifyFragment per pager item, in the
                // same order.
                BookClassifyFragment fragment = (BookClassifyFragment) fragments.get(viewPager.getCurrentItem());
                fragment.filterBooks(formatId, kindId, stateId);
                screenPopup.dismiss();
            }
        });
    }

    private void setResetListener(TextView screenPopTvReset, final ArrayList<Boolean> selectedOfFormat, final ArrayList<Boolean> selectedOfKind,
                                  final ArrayList<Boolean> selectedOfState, final PopupAdapter adapterOfFormat, final PopupAdapter adapterOfKind,
                                  final PopupAdapter adapterOfState, final int kindId) {
        //清空按钮的点击事件
        screenPopTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the current mark and marks position 0 in each grid, then saves 0 for this
                // subject in all three prefs.
                selectedOfFormat.set(formatIndex, false);
                selectedOfFormat.set(0, true);
                adapterOfFormat.notifyDataSetChanged();

                selectedOfKind.set(kindIndex, false);
                selectedOfKind.set(0, true);
                adapterOfKind.notifyDataSetChanged();

                selectedOfState.set(stateIndex, false);
                selectedOfState.set(0, true);
                adapterOfState.notifyDataSetChanged();

                // These flags tell the next item click in each grid that position 0 carries the
                // mark, rather than the saved or last position.
                resetFormat = true;
                resetKind = true;
                resetState = true;
                formatIndex = 0;
                kindIndex =  0;
                stateIndex = 0;
                formatPrefs.edit().putInt("" + kindId, formatIndex).commit();
                kindPrefs.edit().putInt("" + kindId, kindIndex).commit();
                statePrefs.edit().putInt("" + kindId, stateIndex).commit();
            }
        });
    }

    /**
     * 赋值第一次选中
     * @param filterGroup
     * @return
     */
    private  ArrayList<Boolean> buildSelection(List<ScreenFilter.FilterGroup> filterGroup, int position, int savedIndex) {
        // Example: 4 options with a saved index of 2 give [false, false, true, false]; a saved
        // index of 4 or more leaves every entry false.
        ArrayList<Boolean> selected = new ArrayList<>();
        for (int i = 0; i < filterGroup.get(position).getOptions().size(); i++) {
            if (i == savedIndex) {
                selected.add(true);
            } else {
                selected.add(false);
            }
        }
        return selected;
    }

    private  PopupAdapter createFilterAdapter(List<ScreenFilter.FilterGroup> group, TextView textView, RecyclerView recyclerView, int groupIndex, ArrayList<Boolean> selected) {
        // Three options per row in each grid.
        GridLayoutManager gridLayoutManagerOfFormat = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManagerOfFormat);
        textView.setText(group.get(groupIndex).getTitle());
        // The grid draws its options from the group at groupIndex and its marks from the selected
        // list; the listeners edit that list and call notifyDataSetChanged to redraw.
        PopupAdapter adapter = new PopupAdapter(this, group.get(groupIndex).getOptions(), selected);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Values run from 0 (fully transparent) to 1 (fully opaque); 0.5 is used while the popup
        // is shown.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 添加popupwindow消失的监听
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores the window and sets the three indexes back to 0; the next popup reads them
            // again from prefs.
            setWindowAlpha(1f);
            formatIndex = 0;
            kindIndex = 0;
            stateIndex = 0;
            screenTv.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saved filter choices only last while this activity lives, because all three files are
        // emptied here.
        formatPrefs.edit().clear().commit();
        kindPrefs.edit().clear().commit();
        statePrefs.edit().clear().commit();
        EventBus.getDefault().unregister(this);
    }

}
