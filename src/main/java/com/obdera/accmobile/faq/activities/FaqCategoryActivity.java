/*
 * Lists the question categories of one FaqBoard, received as the "board" extra, in a
 * pull-to-refresh list. Tapping a category requests its chapters. The response opens
 * FaqSelectChapterActivity when chapters exist, and otherwise FaqAskActivity with a prepared
 * AskInfo. Both network results arrive in buildDataCallBack, which tells them apart by the
 * identity of their RequestParams object. The page also finishes when FaqAskActivity posts the
 * FAQ_UPLOAD_SECC event after a successful question.
 */
package com.obdera.accmobile.faq.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.adapter.GroupBoardItemAdapter;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.entity.FaqBoard;
import com.obdera.accmobile.faq.entity.FaqChapterInfo;
import com.obdera.accmobile.faq.entity.FaqItemGroup;
import com.obdera.accmobile.faq.task.loader.CategoryRequest;
import com.obdera.accmobile.faq.task.loader.ChapterRequest;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.baseui.widget.XListView;
import com.obdera.baseui.widget.XListView.IXListViewListener;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 常见问题类型页面
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class FaqCategoryActivity<S> extends BaseModelActivity implements DataCallback<S> {

    // Pull-to-refresh is enabled and load-more disabled in setListeners.
    private XListView listView;// 列表view

    private List<FaqItemGroup> categoryList;// 数据对象
    /**
     * 请求分类的任务
     */
    private CategoryRequest categoryRequest;
    private ChapterRequest chapterRequest;
    private GroupBoardItemAdapter adapter;// adpater

    /**
     * faqboard
     */
    private FaqBoard board;
    /**
     * 请求分类的参数
     */
    private RequestParams caperBoardRequest;
    /**
     * 请求章节的参数
     */
    private RequestParams chapterParams;
    /**
     * 当前选中的分类实体
     */
    private FaqItemGroup selectedCategory;
    /**
     * 章节列表
     */
    private FaqChapterInfo chapterInfo;

    @Override
    protected void findViews() {
        // 获得上一个页面传递的参数
        org.simple.eventbus.EventBus.getDefault().register(this);
        // Throws if the Intent has no extras; a "board" extra is required.
        board = (FaqBoard) this.getIntent().getExtras().get("board");
        caperBoardRequest = FaqRequestType.FAQ_CATEGORY;
        caperBoardRequest.addParam("boardID", board.getBoardId());
        // The category request is built once and re-executed by reloadData and by pull-to-refresh.
        categoryRequest = new CategoryRequest<S>(caperBoardRequest, this);

    }

    @Override
    protected void setListeners() {
        listView = (XListView) this.findViewById(R.id.xlv_faq_course);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    // Fired by FaqAskActivity after a successful upload; it is received because the page registers
    // in findViews.
    @Subscriber(tag = "FAQ_UPLOAD_SECC")
    private void update(Bundle bundle) {
        exitActivity();
    }

    @Override
    protected void updateUI() {
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 获取当前的选中的实体
                selectedCategory = (FaqItemGroup) parent.getItemAtPosition(position);

                // chapterParams is reassigned on every tap, and the callback matches the chapter
                // response against it by reference.
                chapterParams = FaqRequestType.FAQ_CAPTER;
                chapterParams.addParam("baseBoradID", selectedCategory.getBaseBoardId());
                chapterParams.addParam("categoryID", selectedCategory.getCategoryId());
                chapterRequest = new ChapterRequest<S>(chapterParams, FaqCategoryActivity.this);
                chapterRequest.execute();
            }
        });

        errorView.setRetryListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadData();

            }
        });
        listView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // Offline refreshes show the error view and stop the spinner, because no request
                // runs that would stop it.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    reloadData();
                } else {
                    showErrorView();
                    listView.stopRefresh();
                }
            }
        }, 200000);
    }

    @Override
    protected void initExtra() {
        titleBar.getTitle_text().setText(board.getBoardName());
        titleBar.getRight_button().setVisibility(View.INVISIBLE);
        titleBar.getLeft_button().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The list stays hidden until the first category response arrives.
        listView.setVisibility(View.GONE);
        showLoadingView();
        // 请求数据
        categoryRequest.execute();
    }

    /**
     * 构造adpater
     */
    private void initAdapter() {
        adapter = new GroupBoardItemAdapter(this, categoryList);
        listView.setAdapter(adapter);
    }

    public void reloadData() {
        listView.setVisibility(View.GONE);
        hideErrorView();
        showLoadingView();
        // 请求数据
        categoryRequest.execute();
    }

    /**
     * 退出页面的通知方法
     */
    public void exitActivity() {

        finish();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_faq_list);
    }

    @Override
    public void buildDataCallBack(DataResult<S> result) {
        // 加载分类的课程
        if (result.getRequestParams() == caperBoardRequest) {
            this.categoryList = (List<FaqItemGroup>) result.getData();
            listView.stopRefresh();
            // An empty or null list hides the list and shows the error view, whose retry button
            // calls reloadData.
            if (categoryList != null && categoryList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                hideLoadingView();
                // 构造adpater
                initAdapter();
            } else {
                hideLoadingView();
                listView.setVisibility(View.GONE);
                showErrorView();
            }
        }
        // 选择课程的章节
        else if (result.getRequestParams() == chapterParams) {
            // Only the first element is read. A null list, an empty list, a null first element or
            // an empty chapter list all lead to the ask page; only a non-empty chapter list opens
            // chapter selection.
            List<S> chapterList = result.getData();
            if (chapterList != null) {
                if (chapterList.size() > 0) {
                    chapterInfo = (FaqChapterInfo) chapterList.get(0);
                    if (chapterInfo != null) {
                        // 先判断有没有章节
                        if (chapterInfo.getChapters() != null && chapterInfo.getChapters().size() > 0) {
                            jumpToSelectChapter();
                        } else {
                            jumpToAsk();
                        }
                    } else {
                        // 跳转
                        jumpToAsk();
                    }
                } else {
                    // 跳转
                    jumpToAsk();
                }
            } else {
                // 跳转
                jumpToAsk();
            }

        }

    }

    /**
     * 跳转到提问页面
     */
    private void jumpToAsk() {
        // Question type 1 takes the non-voice submit path in FaqAskActivity. The category's type
        // becomes that page's scene and decides whether the event source is later replaced.
        AskInfo askInfo = new AskInfo();
        askInfo.setQuestionType(1);
        askInfo.setCourseBoardId(board.getBoardId());
        askInfo.setAppVersion(AppPreferences.getAccountName());
        // The event source joins board and category names, e.g. board "A" and category "B" give
        // "A-B".
        String boardName = board.getBoardName() + "-" + selectedCategory.getCategoryName();
        askInfo.setMajorBoardId(askInfo.getCourseBoardId());// 代表是专业的boardid
        askInfo.setSubBoardId(selectedCategory.getCategoryId());// 代表是子的boardid
        askInfo.setEventSource(boardName);
        askInfo.setCategoryType(selectedCategory.getCategoryType());
        FaqAskActivity.launch(this, askInfo);

    }

    /**
     * 选择章节
     */
    private void jumpToSelectChapter() {
        // Builds the same AskInfo as jumpToAsk, minus event source and category type; those travel
        // as the separate "title" and "faq_category_type" extras instead.
        AskInfo askInfo = new AskInfo();
        askInfo.setQuestionType(1);
        askInfo.setCourseBoardId(board.getBoardId());
        askInfo.setAppVersion(AppPreferences.getAccountName());
        askInfo.setMajorBoardId(askInfo.getCourseBoardId());// 代表是专业的boardid
        askInfo.setSubBoardId(selectedCategory.getCategoryId());// 代表是子的boardid

        String boardName = board.getBoardName() + "-" + selectedCategory.getCategoryName();
        Intent intent = new Intent(this, FaqSelectChapterActivity.class);

        intent.putExtra("askinfo", askInfo);//对象
        intent.putExtra("title", boardName);//第一级 和第二级标题
        // Passes the already-loaded chapter list on, so the next page gets the chapters without
        // requesting them again.
        intent.putExtra("chapterInfo", chapterInfo);
        intent.putExtra("showTitle", selectedCategory.getCategoryName());//分类的名称

        intent.putExtra("faq_category_type", selectedCategory.getCategoryType());

        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.simple.eventbus.EventBus.getDefault().unregister(this);
    }
}
