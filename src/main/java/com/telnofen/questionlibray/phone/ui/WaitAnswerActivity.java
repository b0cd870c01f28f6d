/*
 * Shows unanswered questions split into topic tabs. init sets the title bar, starts the topic-list
 * request and prepares the retry status view. When topics arrive, an extra "全部" entry is put first
 * and one WaitAnswerFragment is built per entry, with that entry's topicId as its argument. The
 * pager and tabs are then wired to those fragments. A missing or empty list shows the status view,
 * whose retry runs loadTopics again with the same presenter.
 */
package com.telnofen.questionlibray.phone.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelFragmentActivity;
import com.telnofen.questionlibray.phone.adapter.TopicPagerAdapter;
import com.telnofen.questionlibray.phone.fragment.WaitAnswerFragment;
import com.telnofen.questionlibray.topic.api.TopicApiType;
import com.telnofen.questionlibray.topic.request.presenter.DataRequestPresenter;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

public class WaitAnswerActivity extends BaseModelFragmentActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Created on the first loadTopics call and reused on every retry.
     */
    private DataRequestPresenter<TopicLibBean> topicRequest;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_wait_answer);
    }

    private void initTitleBar() {
        titleBar.getTitle_text().setText("待回答");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void init() {
        initTitleBar();
        loadTopics();
        initStateView();
    }

    private void initStateView() {
        // Preset to the network-error message. It is shown only when the topic list comes back
        // missing or empty.
        statusView.setNetworkError(true);
        statusView.showMessage(getString(R.string.noNetWork));
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTopics();
            }
        });
    }

    /**
     * 加载主题
     */
    private void loadTopics() {
        if (topicRequest == null) {
            topicRequest = new DataRequestPresenter<>(TopicApiType.GetTopicList, new DataCallback<TopicLibBean>() {
                @Override
                public void buildDataCallBack(DataResult<TopicLibBean> dataResult) {
                    loadingView.hideView();
                    List<TopicLibBean> list = dataResult.getData();
                    if (list != null && list.size() > 0) {
                        List<Fragment> fragmentList = new ArrayList<>();
                        // This first "全部" entry has no topic id set.
                        TopicLibBean bean = new TopicLibBean();
                        bean.setTopicName("全部");
                        // The same list goes to the adapter, so tab titles and fragments line up
                        // by index with the "全部" entry first.
                        list.add(0, bean);
                        for (int i = 0; i < list.size(); i++) {
                            WaitAnswerFragment allAnswerFragment = new WaitAnswerFragment();
                            Bundle bundles = new Bundle();
                            bundles.putString("topicId", list.get(i).getTopicID());
                            allAnswerFragment.setArguments(bundles);
                            fragmentList.add(allAnswerFragment);
                        }
                        pagerAdapter = new TopicPagerAdapter(list, getSupportFragmentManager(), fragmentList);
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        // More than 4 tabs scroll. For example, 3 topics plus "全部" make 4 tabs,
                        // which stay fixed.
                        if (fragmentList.size() > 4) {
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        } else {
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        }
                    } else {
                        //显示StatusView
                        statusView.showView();
                    }
                }
            }, 0);
        }
        topicRequest.request();
        // The loading view is hidden at the start of the callback.
        loadingView.showView();
    }

    @Override
    protected void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tb_wait_title);
        viewPager = (ViewPager) findViewById(R.id.vp_wait_content);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void release() {

    }
}
