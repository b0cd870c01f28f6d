/*
 * Hosts a two-page ViewPager with the ebook city at index 0 and the bookshelf at index 1, which
 * opens first. init builds the fragment list and the empty tab text and indicator lists. findViews
 * then fills the tab lists in the same order, so a page index selects the matching tab, and page
 * changes and tab clicks keep the pages and tabs in step. A shopping cart badge is refreshed on
 * resume and whenever an "updateCount" event arrives on the EventBus. The activity joins the bus
 * in onCreate and leaves it in onDestroy.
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

public class BookShlfActivity extends BaseModelFragmentActivity {
    /**
     * Indexed like fragments, with 0 for the city tab and 1 for the shelf tab; onPageSelected
     * relies on this order.
     */
    private ArrayList<TextView> tabTextViews;
    private ArrayList<View> tabIndicators;
    private ImageView backButton;
    private TextView cityTab;
    private TextView selfTab;
    private FrameLayout shoppingCartLayout;
    private TextView cartCountText;
    private View cityIndicator;
    private View selfIndicator;

    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;

    private final int defaultTab = 1;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_book_city);
    }

    @Override
    protected void init() {
        // Also creates the empty tab lists that findViews fills, so this must run before
        // findViews.
        initFragments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy so the bus stops delivering to this activity once
        // it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        // The base title bar is hidden because this layout supplies its own back button and tabs.
        titleBar.hideView();

        backButton = (ImageView) findViewById(R.id.book_city_iv_back);
        cityTab = (TextView) findViewById(R.id.tv_book_city);
        selfTab = (TextView) findViewById(R.id.tv_book_self);

        cityIndicator = findViewById(R.id.tv_book_city_buttomView);
        selfIndicator = findViewById(R.id.tv_book_self_buttomView);


        tabTextViews.add(cityTab);
        tabTextViews.add(selfTab);

        tabIndicators.add(cityIndicator);
        tabIndicators.add(selfIndicator);


        shoppingCartLayout = (FrameLayout) findViewById(R.id.book_city_shopping_car);
        cartCountText = (TextView)findViewById(R.id.select_num);


        viewPager = (ViewPager) findViewById(R.id.main_viewPager);
        viewPager.setAdapter(new BookShelfPagerAdapter(getSupportFragmentManager()));

        // Opens on the shelf page; the tab state below is set by hand because the page listener is
        // attached only afterwards.
        viewPager.setCurrentItem(1);

        tabTextViews.get(1).setSelected(true);
        tabIndicators.get(1).setVisibility(View.VISIBLE);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears every tab, then marks only the selected one; for example, swiping to page
                // 0 deselects the shelf tab and shows the city indicator.
                for (int i = 0; i < tabTextViews.size(); i++) {
                    tabTextViews.get(i).setSelected(false);
                    tabIndicators.get(i).setVisibility(View.GONE);
                }
                tabTextViews.get(position).setSelected(true);
                tabIndicators.get(position).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The null guard covers the case where findViews has not yet assigned the badge; the count
        // may have changed while another screen was on top.
        if(cartCountText!=null){
            PersonalNav.bindCountText(cartCountText);
        }

    }

    @Subscriber(tag = "updateCount")
    public void getMsg(int count){
        if(cartCountText!=null){
            PersonalNav.bindCountText(cartCountText);
        }
    }


    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The exit animation is applied right after finish, as in onBackPressed.
                AppUtil.animateExit(BookShlfActivity.this);
            }
        });

        shoppingCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cart needs a logged-in user; otherwise the login screen opens.
                if (AppPreferences.isLogin()) {
                    AppUtil.startShoppingCart(BookShlfActivity.this);
                } else {
                    AppUtil.gotoLogin(BookShlfActivity.this);
                }

            }
        });

        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        selfTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void updateUI() {
    }


    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new EbookCityFragment());
        // getItem returns these prebuilt instances, so the pager shows exactly the objects created
        // here.
        fragments.add(BookShelfFragment.newInstance(1));

        tabTextViews = new ArrayList<>();
        tabIndicators = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Download pausing runs after unregistering, on every destroy of this screen.
        refreshBookShelf();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtil.animateExit(this);
    }


    public void refreshBookShelf() {
        // Pauses all downloads of the download manager reached through a
        // BookShelfFragment.newInstance(1) call; the null check guards against that factory
        // returning null.
        if (BookShelfFragment.newInstance(1) != null) {
            BookShelfFragment.newInstance(1).getDownloadManager().pauseAll();
        }
    }

    /**
     * Serves the prebuilt fragments in list order, so the page count and indices match the tab
     * lists.
     */
    class BookShelfPagerAdapter extends FragmentPagerAdapter {

        public BookShelfPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
