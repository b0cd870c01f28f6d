/*
 * Shows a screen of questions related to one FAQ entry passed in the launching intent, plus a
 * button for asking a new question about it. init reads the FaqInfo, and findViews builds two
 * FaqAboutFragment pages from its title and puts them in an SViewPager with setCanScroll(false).
 * switchTab keeps the two tab labels, their underline views and the current pager page in step,
 * and both tab clicks and pager page changes go through it. The ask button checks the login state
 * before building an AskInfo from the same FaqInfo and opening FaqAskActivity.
 */
package com.obdera.accmobile.faq.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.entity.FaqAskContent;
import com.obdera.accmobile.faq.entity.FaqInfo;
import com.obdera.accmobile.faq.ui.FaqAboutFragment;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;

import java.util.ArrayList;

/**
 * 相关提问
 */
public class FaqAboutActivity extends BaseModelFragmentActivity implements OnClickListener {

    private RelativeLayout titleBar;
    private SViewPager viewPager;
    private TextView closeButton;
    private TextView myFaqTab;
    private TextView aboutFaqTab;
    private RelativeLayout myFaqLayout;
    private RelativeLayout aboutFaqLayout;
    private String title;
    /**
     * Page order matters: index 0 holds the page built with 0 and index 1 the page built with 1,
     * matching the positions switchTab selects.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private FaqAboutFragment myFaqFragment;
    private FaqAboutFragment allFaqFragment;
    private View myFaqLine;
    private View allFaqLine;
    /**
     * Set once in init from the intent and read again by askQuestion, so the screen assumes it
     * stays non-null.
     */
    private FaqInfo faqInfo;

    private Button askButton;

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_faq_about_layout);
    }

    @Override
    protected void init() {
        // getSerializableExtra returns null when the intent has no "faq" extra, and the next line
        // would then throw, so every launch must pass it.
        faqInfo = (FaqInfo) getIntent().getSerializableExtra("faq");
        title = faqInfo.getTitle();
    }

    @Override
    protected void findViews() {
        viewPager = (SViewPager) findViewById(R.id.faq_about_svp);
        closeButton = (TextView) findViewById(R.id.faq_close_btn);
        myFaqTab = (TextView) findViewById(R.id.my_faq_tv);
        myFaqTab.setVisibility(View.VISIBLE);
        aboutFaqTab = (TextView) findViewById(R.id.about_faq_tv);
        askButton = (Button) findViewById(R.id.faq_ques_ask_btn);
        myFaqLayout = (RelativeLayout) findViewById(R.id.rl_my_faq);
        aboutFaqLayout = (RelativeLayout) findViewById(R.id.rl_about_faq);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar_layout);

        myFaqLine = this.findViewById(R.id.v_my_faq);
        allFaqLine = this.findViewById(R.id.v_all_faq);

        // Both pages take title, so init must run before findViews. The second argument (1 here, 0
        // below) and FaqAboutFragment.questionType are passed through unchanged.
        myFaqFragment = new FaqAboutFragment(title, 1,
                FaqAboutFragment.questionType);
        allFaqFragment = new FaqAboutFragment(title, 0,
                FaqAboutFragment.questionType);
        // The page built with 0 is added first, so it sits at pager position 0.
        fragments.add(allFaqFragment);
        fragments.add(myFaqFragment);

        viewPager.setCanScroll(false);
        viewPager.setAdapter(new FaqPageAdapter(getSupportFragmentManager(),
                fragments));
        // This listener calls switchTab on each page change, so the tabs follow the pager as well
        // as the other way round.
        viewPager.setOnPageChangeListener(new FaqPageChangeListener());

        // Starting on position 0 makes the tab colours, underline and pager agree from the first
        // frame.
        switchTab(0);
    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(this);
        myFaqLayout.setOnClickListener(this);
        aboutFaqLayout.setOnClickListener(this);
        askButton.setOnClickListener(this);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // rl_my_faq maps to position 0 and rl_about_faq to position 1; ids not listed fall through
        // to default and are ignored.
        switch (v.getId()) {
            case R.id.faq_ques_ask_btn:
                askQuestion(faqInfo);
                break;
            case R.id.faq_close_btn:
                finish();
                break;
            case R.id.rl_my_faq:
                switchTab(0);
                break;
            case R.id.rl_about_faq:
                switchTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * 直接提问
     */
    private void askQuestion(FaqInfo faqItem) {
        // Without a login only a toast is shown and nothing is launched.
        boolean login = AppPreferences.isLogin();
        if (!login) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            AskInfo askInfo = new AskInfo();
            // Type 3, status "1" and the empty content strings are fixed values; the FAQ id is
            // copied into both the AskInfo and its FaqAskContent.
            askInfo.setType(3);
            askInfo.setStatus("1");
            // Concatenating with "" turns the id into its string form, e.g. an id of 42 becomes
            // "42".
            askInfo.setFaqId("" + faqItem.getId());
            askInfo.setContent("");

            FaqAskContent content = new FaqAskContent();
            content.setTitle(faqItem.getTitle());
            content.setFaqId("" + faqItem.getId());
            content.setContent("");

            askInfo.setAskContent(content);

            askInfo.setVersion(AppPreferences.getAccountName());
            LogUtil.logError(">>>>>>>>>>>>askTitle=" + faqItem.getAskTitle());
            askInfo.setCategoryName("题");
            askInfo.setCategoryId("" + faqItem.getCategoryId());
            askInfo.setBoardId("" + faqItem.getSubjectId());// 板块id
            FaqAskActivity.launch(this, askInfo);
        }
    }

    /**
     * Position 0 highlights myFaqTab and shows myFaqLine, position 1 highlights aboutFaqTab and
     * shows allFaqLine, and each branch selects the same pager index. Any other position changes
     * nothing.
     */
    private void switchTab(int position) {
        switch (position) {
            case 0:
                myFaqTab.setTextColor(getResources().getColor(
                        R.color.blue_249ff6));
                aboutFaqTab.setTextColor(getResources().getColor(
                        R.color.black_333333));
                myFaqLine.setVisibility(View.VISIBLE);
                allFaqLine.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                aboutFaqTab.setTextColor(getResources()
                        .getColor(R.color.blue_249ff6));
                myFaqTab.setTextColor(getResources().getColor(
                        R.color.black_333333));
                allFaqLine.setVisibility(View.VISIBLE);
                myFaqLine.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Serves fragments straight from the shared list, so page count and order follow the fragments
     * field. FragmentPagerAdapter keeps created fragments in the FragmentManager and does not call
     * getItem again for pages it already holds.
     */
    public class FaqPageAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> pages;

        public FaqPageAdapter(FragmentManager fm, ArrayList<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

    }

    /**
     * Only onPageSelected acts; the scroll callbacks are left empty.
     */
    public class FaqPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switchTab(position);
        }

    }

}
