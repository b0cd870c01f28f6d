/*
 * Shows a two-page ViewPager with a wrong-answers page first and a favorites page second, linked
 * to a TabLayout. init reads the subject ID, bizCode, topic type and title from the intent and
 * builds both fragments. findViews then sets the title and attaches the adapter built from those
 * fragments. Because findViews uses the fragment list, init must run first.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.ErrAndFavPagerAdapter;
import com.obdera.accmobile.newexam.fragment.ErrorsFragment;
import com.obdera.accmobile.newexam.fragment.FavTopicFragment;

import java.util.ArrayList;

/**
 * 错题收藏界面
 */
public class ErrAndFavActivity<S> extends BaseModelFragmentActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragments;
    private String eduSubjectId, bizCode;
    /**
     * Defaults to 0 when the intent has no "topicType" extra. The same value is passed to both
     * pages.
     */
    private int topicType;
    private String titleName;


    @Override
    protected void setContentView() {
        setContentView(R.layout.newexam_activity_err_and_fav);
    }

    @Override
    protected void init() {
        // The list is filled here and handed to the pager adapter in findViews.
        fragments = new ArrayList<>();
        Intent intent = getIntent();
        eduSubjectId = intent.getStringExtra("eduSubjectID");
        bizCode = intent.getStringExtra("bizCode");
        topicType = intent.getIntExtra("topicType",0);
        titleName = intent.getStringExtra("titleName");
        //我的错题界面
        fragments.add(ErrorsFragment.newInstance(eduSubjectId, bizCode,topicType));
        //我的收藏界面
        fragments.add(FavTopicFragment.newInstance(eduSubjectId,topicType));
    }

    @Override
    protected void findViews() {
        // The title comes only from the "titleName" extra. If it is missing, the title is null.
        titleBar.getTitle_text().setText(titleName);
        tabLayout = (TabLayout) findViewById(R.id.err_and_fav_tablayout);
        viewPager = (ViewPager) findViewById(R.id.err_and_fav_viewPager);
        ErrAndFavPagerAdapter adapter = new ErrAndFavPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Tabs are created from the pager's adapter, so the tab labels come from
        // ErrAndFavPagerAdapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void updateUI() {

    }
}
