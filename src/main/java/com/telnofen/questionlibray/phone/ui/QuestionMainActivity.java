/*
 * Builds the Q&A home screen: a tabbed pager of three fragments, a title bar whose left button
 * goes back, and a lazily built full-screen popup for choosing how to ask a question. The pager
 * and tabs are found in findViews, filled in setListeners, and moved to the starting tab in
 * updateUI, which needs both steps done first. The popup is created on the first showQuestionPopup
 * call and kept in a field, so onClick and release can dismiss it later.
 */
package com.telnofen.questionlibray.phone.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.entity.AskInfo;
import com.telnofen.questionlibray.ask.ui.AskMainActicity;
import com.telnofen.questionlibray.ask.ui.AskTeacherListActivity;
import com.telnofen.questionlibray.common.BaseModelFragmentActivity;
import com.telnofen.questionlibray.phone.fragment.ExpertListFragment;
import com.telnofen.questionlibray.phone.fragment.RecommendFragment;
import com.telnofen.questionlibray.topic.fragment.TopicListFragment;

/**
 * Home of the Q&A library: recommendations, experts and topics, one tab each. Started by
 * PageNavigator.openMainPage; the extra "index" chooses the first tab shown.
 */
public class QuestionMainActivity extends BaseModelFragmentActivity implements View.OnClickListener {

    /**
     * Tab titles, in the same order as the fragments array in setListeners; getPageTitle indexes
     * both with the same position.
     */
    private static final String[] TITLES = {"推荐", "专家", "话题"};
    /**
     * Index of TopicListFragment in the fragments array; it must change if that array is
     * reordered.
     */
    private static final int TOPIC_TAB = 2;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PopupWindow questionPopup;

    @Override
    protected void setContentView() {
        setContentView(R.layout.question_main_activity);
    }

    @Override
    protected void init() {
        titleBar.getTitle_text().setText("问答");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_question_main);
        tabLayout = (TabLayout) findViewById(R.id.tl_question_main);
    }

    @Override
    protected void setListeners() {
        // The fragments are built once here and returned from getItem, so each tab keeps one
        // instance.
        final Fragment[] fragments = {new RecommendFragment(), new ExpertListFragment(), new TopicListFragment()};
        // A limit equal to the fragment count keeps every page alive, so switching tabs never
        // rebuilds a fragment.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Builds one tab per adapter page, using getPageTitle for the labels, and keeps the tabs
        // and pager selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void updateUI() {
        // A missing extra reads as 0, the pager's default page, so nothing needs to move in that
        // case.
        int index = getIntent().getIntExtra("index", 0);
        // Only 1 and 2 move the pager: for example, index 2 shows the topic tab, while 3 or -1 are
        // ignored and the first tab stays.
        if (index > 0 && index < TITLES.length) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    protected void release() {
        // The popup exists only after showQuestionPopup has run; dismissing it here stops the
        // window from outliving the activity.
        if (questionPopup != null) {
            questionPopup.dismiss();
        }
    }

    /** Shows the topic tab (the home's "话题" entry). */
    public void showTopicFragment() {
        viewPager.setCurrentItem(TOPIC_TAB);
    }

    /** Offers the ways to ask: free, to an expert, with a bounty. */
    public void showQuestionPopup() {
        // The popup and its listeners are built once, and later calls only show the same instance
        // again.
        if (questionPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.topic_qeustion_pop, null);
            // MATCH_PARENT on both sides makes the popup cover the whole window, so its content
            // layout draws the dimmed background.
            questionPopup = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            contentView.findViewById(R.id.question_bounty_pop).setOnClickListener(this);
            contentView.findViewById(R.id.question_expert_pop).setOnClickListener(this);
            contentView.findViewById(R.id.question_cancel_pop).setOnClickListener(this);
            contentView.findViewById(R.id.question_free_pop).setOnClickListener(this);
            // With a background drawable set, the outside-touchable and focusable flags let
            // outside touches and the back key dismiss the popup.
            questionPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans_nine)));
            questionPopup.setOutsideTouchable(true);
            questionPopup.setFocusable(true);
        }
        // Centred on the decor view, which is the window's root, so the popup covers the whole
        // screen.
        questionPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Only the popup's views have this activity as their listener, so questionPopup is never
        // null in this method.
        if (view.getId() == R.id.question_expert_pop) {
            startActivity(new Intent(this, AskTeacherListActivity.class));
            questionPopup.dismiss();
        } else if (view.getId() == R.id.question_free_pop) {
            Intent intent = new Intent(this, AskMainActicity.class);
            AskInfo askInfo = new AskInfo();
            // Marks the request as a free question; AskInfo must be Serializable or Parcelable for
            // putExtra to accept it under "AskContent".
            askInfo.setAskType("ask_free");
            intent.putExtra("AskContent", askInfo);
            startActivity(intent);
            questionPopup.dismiss();
        } else if (view.getId() == R.id.question_cancel_pop) {
            questionPopup.dismiss();
        }
    }
}
