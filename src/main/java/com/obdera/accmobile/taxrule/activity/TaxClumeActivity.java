/*
 * Hosts a tabbed ViewPager of law lists with a scrolling tab indicator. The "from" extra picks the
 * mode. "tab_main" gives three channel tabs and a search button that opens the search screen; any
 * other value gives two tabs of saved laws with the search button hidden. init() must run before
 * findViews(), because findViews() adds tab titles to the list that init() creates. updateUI()
 * asks for the saved-law collection to be reloaded.
 */
package com.obdera.accmobile.taxrule.activity;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.IconTitleBar;
import com.obdera.accmobile.faq.ui.MViewPager;
import com.obdera.accmobile.taxrule.adapter.TaxPagerAdapter;
import com.obdera.accmobile.taxrule.utils.LawCollectUtils;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.scrollbar.IndicatorScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：财税法规主页TAB的收藏法规 分类顶部导航界面
 */
public class TaxClumeActivity extends BaseModelFragmentActivity {

    private MViewPager viewPager;
    private IndicatorViewHelper indicatorHelper;
    private ScrollIndicatorView indicator;
    private TaxPagerAdapter pagerAdapter;
    private List<String> titles;

    @Override
    public TitleBar createTitleBar() {
        // The search button is styled and made visible here; findViews() later hides it again in
        // saved-laws mode.
        TitleBar titleBar = new IconTitleBar(this);
        titleBar.getRight_button().setBackgroundResource(R.drawable.tax_serach_selector);
        titleBar.getRight_button().setText("搜索");
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        return titleBar;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.tax_clume_activity);
    }

    @Override
    protected void init() {
        titles = new ArrayList<>();
    }

    @Override
    protected void findViews() {
        // The starting intent must carry a "from" string. Without it, getStringExtra returns null
        // and the equals call throws.
        if (getIntent().getStringExtra("from").equals("tab_main")) {
            //具体某个频道界面（最新法规，中央法规...）
            titles.add("最新法规");
            titles.add("中央法规");
            titles.add("地方法规");
            titleBar.getTitle_text().setText("最新法规");
            titleBar.getRight_button().setVisibility(View.VISIBLE);
            titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开找法规界面
                    SearchMainActivity.start(TaxClumeActivity.this,1);
                }
            });
        } else {
            //收藏的法规
            titles.add("财税法规");
            titles.add("政策解读");
            titleBar.getTitle_text().setText("收藏的法规");
            // INVISIBLE keeps the button's layout space, so the title bar keeps the same
            // arrangement as in channel mode.
            titleBar.getRight_button().setVisibility(View.INVISIBLE);
        }

        indicator = (ScrollIndicatorView) findViewById(R.id.tax_clume_indicator);
        viewPager = (MViewPager) findViewById(R.id.tax_clume_scroll);

        //设置ViewPage切换
        indicator.setOnTransitionListener(new IndicatorTransitionListener().
                setColor(getResources().getColor(R.color.main_color), getResources().getColor(R.color.text_black1_color)));

        // The helper binds the indicator to the pager; the pages appear only once the adapter is
        // handed to it below.
        indicatorHelper = new IndicatorViewHelper(indicator, viewPager);
        viewPager.setCanScroll(true);
        // Three off-screen pages cover every tab in both modes (at most three titles), so
        // switching tabs does not rebuild pages.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new TaxPagerAdapter(getSupportFragmentManager(), context);
        // Titles must be set before the adapter is given to the helper, since the tabs are built
        // from them.
        pagerAdapter.setTitles(titles);
        IndicatorScrollBar indicatorScrollBar = new IndicatorScrollBar(context,
                getResources().getColor(R.color.acc_main_color), 2);
        indicatorScrollBar.setWidth(180);
        indicator.setScrollBar(indicatorScrollBar);
        indicatorHelper.setAdapter(pagerAdapter);
        // Always opens on the first tab.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void updateUI() {
        // Reloads the saved-law collection each time this hook runs, so saved-laws tabs reflect
        // saves made on other screens.
        LawCollectUtils.refreshCollection();
    }
}
