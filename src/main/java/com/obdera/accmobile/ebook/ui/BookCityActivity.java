/*
 * Shows two swipeable pages, a store page at position 0 and a bookshelf page at position 1, with a
 * pair of text tabs whose selected state and underline follow the current page. init builds the
 * fragment list and the empty tab lists, and findViews then fills those lists and attaches the
 * pager adapter, so init has to run first. A fromType extra of 1 opens the shelf page. The cart
 * badge is rebound on resume and on each "updateCount" event while the activity is registered with
 * EventBus, from onCreate to onDestroy.
 */
package com.obdera.accmobile.ebook.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.fragment.BookShelfFragment;
import com.obdera.accmobile.ebook.fragment.EbookCityFragment;
import com.obdera.accmobile.personal.util.PersonalNav;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 电子书商城
 */

public class BookCityActivity<S> extends BaseModelFragmentActivity {

    private View selfTabLine;
    private View cityTabLine;
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    private TextView cityTab;
    private TextView selfTab;
    /**
     * Indexed by page position like fragments, so index 0 is the store tab and 1 the shelf tab;
     * tabLines must hold the same number of entries because the page listener walks both lists
     * with one index.
     */
    private ArrayList<TextView> tabViews;
    private ArrayList<View> tabLines;
    private final int defaultPosition = 0;
    private ImageView backView;
    private FrameLayout shoppingCarLayout;
    /**
     * Starting page read from the intent: 1 opens the shelf, while 0 (the default when the extra
     * is absent) or any other value keeps the store page.
     */
    private int fromType = 0;
    private TextView selectNumView;

    //首先调用加载内容的方法
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_book_city);
    }

    //加载内容
    @Override
    protected void init() {
        fromType = getIntent().getIntExtra("fromType", 0);
        // Creates tabViews and tabLines here, because findViews adds to them and would fail on
        // null lists if it ran before init.
        this.initFragments();
    }

    //EventBus的注册
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        baseTitleBar.hideView();
        backView = (ImageView) findViewById(R.id.book_city_iv_back);
        cityTab = (TextView) findViewById(R.id.tv_book_city);
        selfTab = (TextView) findViewById(R.id.tv_book_self);
        cityTabLine = findViewById(R.id.tv_book_city_buttomView);
        selfTabLine = findViewById(R.id.tv_book_self_buttomView);
        // The order of these adds must match the fragment order in initFragments, since page N
        // highlights tabViews[N] and tabLines[N].
        tabViews.add(cityTab);
        tabViews.add(selfTab);
        tabLines.add(cityTabLine);
        tabLines.add(selfTabLine);
        shoppingCarLayout = (FrameLayout) findViewById(R.id.book_city_shopping_car);//购物车
        selectNumView = (TextView) findViewById(R.id.select_num);
        //当所需模块的fragment和view已完成，设置view视图
        viewPager = (ViewPager) findViewById(R.id.main_viewPager);
        viewPager.setAdapter(new BookCityPagerAdapter(getSupportFragmentManager()));
        // The listener set below only reacts to page changes, so the first page's tab and
        // underline are marked by hand.
        tabViews.get(0).setSelected(true);
        tabLines.get(0).setVisibility(View.VISIBLE);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {//页面切换时会自动调用的方法
                // Clears every tab and then marks one; for example, moving from page 0 to page 1
                // hides the store underline and shows the shelf underline.
                for (int i = 0; i < tabViews.size(); i++) {
                    tabViews.get(i).setSelected(false);
                    tabLines.get(i).setVisibility(View.GONE);

                }
                tabViews.get(position).setSelected(true);
                tabLines.get(position).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Placed after the listener is attached, so switching to page 1 here also moves the tab
        // highlight.
        if (1 == fromType) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (selectNumView != null) {
            PersonalNav.bindCountText(selectNumView);
        }
    }

    /**
     * The posted number is not used; the badge is rebound through PersonalNav in the same way as
     * in onResume.
     */
    @Subscriber(tag = "updateCount")
    public void getMsg(int num) {
        if (selectNumView != null) {
            PersonalNav.bindCountText(selectNumView);
        }
    }

    @Override
    protected void setListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppUtil.animateExit(BookCityActivity.this);
            }
        });
        shoppingCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes straight to the cart, and anyone else is sent to the login
                // screen instead.
                if (AppPreferences.isLogin()) {
                    AppUtil.startShoppingCart(BookCityActivity.this);
                } else {
                    AppUtil.gotoLogin(BookCityActivity.this);
                }
            }
        });
        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        selfTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void updateUI() {

    }

    /**
     * Store page first and shelf page second; this order defines the positions that the tabs, the
     * tab clicks and fromType refer to.
     */
    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new EbookCityFragment());
        fragments.add(BookShelfFragment.newInstance(0));
        tabViews = new ArrayList<TextView>();
        tabLines = new ArrayList<View>();
    }

    class BookCityPagerAdapter extends FragmentPagerAdapter {

        public BookCityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initFragments rather than new ones, so the page count
            // always matches the two tab lists.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        clearShelfData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtil.animateExit(BookCityActivity.this);
    }

    /**
     * Asks BookShelfFragment.newInstance(0) for its download manager and clears its list of
     * downloading ids when the screen is destroyed.
     */
    public void clearShelfData() {
        if (BookShelfFragment.newInstance(0) != null) {
            BookShelfFragment.newInstance(0).getDownloadManager().clearDownloadingIds();
        }
    }

}
