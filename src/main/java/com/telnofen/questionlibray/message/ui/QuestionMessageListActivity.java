/*
 * Shows the signed-in user's message notices as a paged list. loadMessages sets the startNum
 * offset on the shared MESSAGE_GET_QUESTION_NEWS parameters and starts the single
 * MessageDataLoader, whose results reach dataCallback. That callback appends to notices, then
 * either advances offset by a page of 10 or ends paging, and picks the empty or error view.
 * Pull-to-refresh resets offset and the list, load-more requests the next page, and tapping a row
 * opens a screen chosen by the notice type.
 */
package com.telnofen.questionlibray.message.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.helper.PageNavigator;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.message.adapter.MessageAdapter;
import com.telnofen.questionlibray.message.request.MessageRequestType;
import com.telnofen.questionlibray.message.data.service.MessageDataLoader;
import com.telnofen.questionlibray.message.notice.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 自己的消息列表
 */
public class QuestionMessageListActivity extends BaseModelActivity implements
        XListView.OnXListViewListener {

    private Context context;

    /**
     * 已加载的消息数据
     */
    private List<NoticeInfo> notices = new ArrayList<NoticeInfo>();

    private XListView listView;
    private MessageAdapter adapter;

    /**
     * Start index of the next page, which grows by 10 only after a full page arrives.
     */
    private int offset = 0;

    @Override
    protected void init() {
        setContentView(
                QuestionResources.LayoutIds.activity_jpush_list);
    }

    private MessageDataLoader<NoticeInfo> loader;
    private RequestParams requestType;

    @Override
    protected void findViews() {
        context = this;
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    private DataCallback<NoticeInfo> dataCallback = new DataCallback<NoticeInfo>() {
        @Override
        public void buildDataCallBack(DataResult<NoticeInfo> result) {
            listView.stopLoad();
            hideLoadingView();
            hideErrorView();
            // A first load that succeeded but returned nothing shows a non-retryable empty
            // message.
            if (notices.isEmpty() && result.isSuccess()
                    && (result.getData() == null || result.getData().size() == 0)) {
                showErrorView();
                errorView.setErrorText("暂无消息数据");
                errorView.setRetryVisible(false);
            } else if (result.getData() != null && result.getData().size() > 0) {
                notices.addAll(result.getData());

                adapter.notifyDataSetChanged();
                // A full page of 10, the size MessageRequestFactory asks for, means more may
                // follow. Example: 23 messages arrive as 10, 10 and 3, offset goes 0, 10, 20, and
                // the page of 3 turns off pull-to-load.
                if (result.getData().size() == 10) {
                    offset += 10;
                } else {
                    listView.setPullLoadEnable(false);
                }
            } else {
                // Covers failed requests and empty pages. An empty page (no error) after earlier
                // results ends paging; a failed request shows the error with its retry.
                if (!notices.isEmpty() && result.getError() == null) {
                    listView.setPullLoadEnable(false);
                } else {
                    errorView.showDefaultError(true);
                    errorView.setRetryVisible(true);
                }
            }
        }
    };

    @Override
    protected void setListeners() {
        listView = (XListView) findViewById(QuestionResources.IdRes.xl_message);
        listView.setPullLoadEnable(true);
        titleBar.getTitle_text().setText("消息");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is reduced by one before indexing notices, so position 1 opens the
                // first notice.
                NoticeInfo info = notices.get(position - 1);
                // Types 1 and 5 open the question itself, while 2 to 4, 6, and 9 and 12 open the
                // answered, attention and asked lists at page 1. Other types do nothing.
                switch (info.getNoticeType()) {
                    case 1:
                    case 5:
                        PageNavigator.openFaqDetail(context, String.valueOf(info
                                .getQuestionId()), UserSession.userId);
                        break;
                    case 2:
                    case 4:
                    case 3:
                        PageNavigator.openAnsweredList(context, 1, UserSession.userId);
                        break;
                    case 6:
                        PageNavigator.openAttentionList(context, 1, UserSession.userId);
                        break;
                    case 9:
                    case 12:
                        PageNavigator.openMyAskedList(context, 1, UserSession.userId);
                        break;
                }
            }
        });
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from the current offset, so pages already shown are kept.
                showLoadingView();
                hideErrorView();
                loadMessages();
            }
        });

        listView.setXListViewListener(this);
    }

    @Override
    protected void initExtra() {
        // Needs listView from setListeners, so that step must have run first.
        refreshAdapter();
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoadingView();
            loadMessages();
        } else {
            errorView.setRetryVisible(true);
            errorView.setErrorTextRes(QuestionResources.StringRes.no_internet);
            showErrorView();
        }
    }

    private void loadMessages() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // startNum is rewritten before each load because the enum's parameter map keeps the
            // previous value.
            requestType = MessageRequestType.MESSAGE_GET_QUESTION_NEWS;
            requestType.addParam("startNum", String.valueOf(offset));
            // The loader is built once and reused, and it is given the same enum constant whose
            // map was just updated.
            if (loader == null) {
                loader = new MessageDataLoader<NoticeInfo>(requestType,
                        dataCallback);
            }
            loader.load();
        } else {
            errorView.setRetryVisible(true);
            errorView.setErrorTextRes(QuestionResources.StringRes.no_internet);
            showErrorView();
        }
    }

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MessageAdapter(this, notices);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Offset and list are reset before loading so the first page replaces the old results
        // instead of extending them. Paging is re-enabled in case a short page had turned it off.
        offset = 0;
        notices.clear();
        adapter.notifyDataSetChanged();
        listView.setPullLoadEnable(true);
        loadMessages();
    }

    @Override
    public void onLoadMore() {
        // Offset already points past the last full page.
        loadMessages();
    }
}
