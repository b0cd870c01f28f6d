/*
 * Shows the practice (实训) chapters of the course held by CoursePlayController in an expandable
 * list, and opens a chosen item in TrainDetailActivity. initData2 inflates the layout and
 * registers with EventBus. Only when both the activity and the course exist does it build the list
 * and then start the request, so the callback always finds the adapter ready. loadCallback fills
 * the adapter and opens the first group. itemListener, handed to the adapter, pauses playback over
 * EventBus and launches the practice page, and onDestroy releases the EventBus registration.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.adapter.ExpandableVideoAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.data.factory.HlsPlayerFactory;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.entity.ChapterGroup;
import com.obdera.accmobile.hlsplayer.entity.PracticeItem;
import com.obdera.accmobile.player.signing.PlayerUrlBuilder;
import com.obdera.accmobile.wzwpractice.activity.TrainDetailActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ChapterListFragment2 extends AppBaseFragment {

    // 课程信息
    private CourseWare playerCourse;

    // 章节信息
    private List<ChapterGroup> chapterList;

    // 章节列表相关
    private RecyclerView recyclerView; // 展开列表
    /**
     * Wraps chapterAdapter so groups can expand and collapse; the expandGroup(0) call in
     * loadCallback goes through this manager.
     */
    private RecyclerViewExpandableItemManager expandManager; // 展开
    private RecyclerView.Adapter wrappedAdapter; // adapter
    private ExpandableVideoAdapter<ChapterGroup, PracticeItem> chapterAdapter;

    // 数据对象
    private RequestParams loadingView4;
    /**
     * Runs the request described by loadingView4 and reports its outcome to loadCallback.
     */
    private HlsPlayerFactory dataLoader;

    // 标题栏
    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    // 初始化加载框架并加载数据
    @Override
    protected void initData2(Bundle bundle) {
        // The layout has to be inflated before initRecyclerView looks up the list view inside it.
        initLayout(R.layout.hls_chapter_fragment);
        EventBus.getDefault().register(this);
        playerCourse = CoursePlayController.getInstance().getCourseWare();
        // Without an activity or a course nothing is built or requested, so the fragment keeps
        // only the bare layout.
        if (getActivity() != null && playerCourse != null) {
            initRecyclerView();
            loadChapters();
        }
    }

    // 加载实训数据
    private void loadChapters() {
        // The loading view stays up until loadCallback hides it, on success and failure alike.
        showLoadingView();
        loadingView4 = PlayerApiType.SHIXUN;
        // The course id is the only parameter added; the request target comes from
        // PlayerApiType.SHIXUN.
        loadingView4.addParam("cwID", playerCourse.getCwId()); // 课程id
        dataLoader = new HlsPlayerFactory(loadingView4, loadCallback);
        dataLoader.execute();
    }

    /**
     * 初始化视频列表
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.player_list_recycler);
        // Created with null, so no earlier expanded or collapsed state is restored.
        expandManager = new RecyclerViewExpandableItemManager(null);
        chapterAdapter = new ExpandableVideoAdapter<ChapterGroup, PracticeItem>("实训中心", getActivity(), itemListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false); // 去闪烁
        // The list shows the wrapped adapter, not chapterAdapter itself, so its group and child
        // rows pass through the expansion manager.
        wrappedAdapter = expandManager.createWrappedAdapter(chapterAdapter); // 绑定展开效果
        recyclerView.setAdapter(wrappedAdapter);
        // Hooks the manager to this list so its expandGroup calls act on these rows.
        expandManager.attachRecyclerView(recyclerView);
    }

    // 数据加载响应
    private DataCallback loadCallback = new DataCallback() {
        @Override
        public void buildDataCallBack(DataResult dataResult) {
            // Hidden first, so each branch below leaves only the list or the error view showing.
            hideLoadingView();
            if (dataResult.isSuccess()) {
                chapterList = (List<ChapterGroup>) dataResult.getResult();

                // A successful call with no result is shown as an error, with the error view's
                // default text and button.
                if (chapterList == null) { // 返回无数据
                    showErrorView();
                } else { // 有数据 初始化列表
                    // A non-empty list is shown only while the fragment is attached; for example,
                    // three groups give three headers with the first one opened. An empty list, or
                    // a detached fragment, gets the 暂无实训内容 message with the retry button hidden.
                    if (getActivity() != null && chapterList.size() > 0) {
                        chapterAdapter.setItems((ArrayList<ChapterGroup>) chapterList);
                        chapterAdapter.notifyDataSetChanged();
                        // Group 0 exists here because size() > 0 was just checked.
                        expandManager.expandGroup(0); // 展开第一个
                    } else {
                        errorView.setErrorText("暂无实训内容");
                        errorView.setButtonVisible(false);
                        showErrorView();
                    }
                }
            } else {
                showErrorView(); // 加载异常 错误
            }
        }
    };

    // 前往实训测验
    private ResultCallback<PracticeItem> itemListener = new ResultCallback<PracticeItem>() {
        @Override
        public void onResult(PracticeItem item) {
            // Posted under event_play_pause so playback pauses before the practice page covers the
            // player.
            EventBus.getDefault().post(1, "event_play_pause"); // 暂停播放
            String urlTemp;
            String flag = item.getType();
            // Type "2" gets a single-question URL; any other type, null included, gets an exam
            // URL.
            if (flag != null && "2".equals(flag)) {
                urlTemp = PlayerUrlBuilder.buildSingleQuestionUrl(item);
            } else {
                urlTemp = PlayerUrlBuilder.buildExamUrl(item);
            }
            String title = item.getTitle();
            // When the builder returns an empty URL nothing opens, though the pause above has
            // already been posted.
            if (StringUtil.isNotEmpty(urlTemp)) {
                Intent intent = new Intent(getActivity(),TrainDetailActivity.class);
                intent.putExtra("url", urlTemp);
                intent.putExtra("title", title);
                intent.putExtra("questionID", item.getQuestionId());
                startActivity(intent);
            }
        }
    };

    // 注销监听
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call made in initData2.
        EventBus.getDefault().unregister(this);
    }
}
