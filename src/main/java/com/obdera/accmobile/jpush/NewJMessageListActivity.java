/*
 * Paged notification list. A pull refresh resets to the first 30 rows, and load-more asks for the
 * 30 after the rows already shown. Each request's callback ignores the result and re-reads that
 * window from PushMessageDao; without network the first page is read from the store directly. An
 * "updata_jpush_message" event behaves as a pull refresh. Leaving through the title-bar button or
 * the back key marks every stored message read and posts "updata_jpush_data_message". Clicking an
 * item marks that message read and may open a web page or the school screen.
 */
package com.obdera.accmobile.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.jpush.adapter.JpushMessageAdapter;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.XListView;
import com.obdera.c.db.PushMessageDao;
import com.obdera.c.model.PushMessage;
import com.obdera.c.push.config.MessageType;
import com.obdera.c.push.request.PushRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @description 消息列表
 */
public class NewJMessageListActivity<S> extends BaseModelActivity implements
        XListView.OnXListViewListener {

    private XListView listView;
    private List<PushMessage> items = new ArrayList<>();
    private JpushMessageAdapter adapter;
    /**
     * 基础请求参数
     */
    private PushRequest<S> request;
    /**
     * 请求参数
     */
    private RequestParams requestParams;
    private int fromRow = 0;
    private int endRow = 30;
    /**
     * Row count for the local query. onLoadMore steps the server window by the same 30, written
     * there as a literal.
     */
    private int pageSize = 30;
    /**
     * At most one of these flags is set by a pull (a new message's event refreshes as one). Both
     * false means an initial or retry load. The flags keep their last values until the next pull.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    List<PushMessage> messages;

    @Override
    protected void init() {
        setContentView(R.layout.activity_jpush_list);
    }

    @Override
    protected void findViews() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListeners() {
        listView = (XListView) findViewById(R.id.xl_message);
        listView.setPullLoadEnable(true);

        titleBar.getTitle_text().setText("通知中心");
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every stored message read, not just the loaded rows, before posting and
                // closing.
                PushMessageDao.markAllRead();
                EventBus.getDefault().post(new Bundle(),
                        "updata_jpush_data_message");
                finish();
            }
        });

        // 设置刷新错误按钮的事件
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorView();
                // Retry keeps the current flags and window. After a pull refresh, refreshing is
                // still true, so the loading view is skipped and the list is cleared if rows come
                // back.
                requestMessages();
            }
        });
        // 设置监听
        listView.setXListViewListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the back key the same mark-all-read and post as the title-bar button; returning
        // true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PushMessageDao.markAllRead();
            EventBus.getDefault().post(new Bundle(),
                    "updata_jpush_data_message");
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initExtra() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestMessages();
        } else {
            showMessages();
        }
    }

    private void showMessages() {
        messages = PushMessageDao
                .queryMessages("" + fromRow, "" + pageSize);

        if (messages != null && messages.size() > 0) {
            // A refresh replaces the list, while load-more and initial loads append. An empty
            // result leaves the list unchanged.
            if(refreshing)
                items.clear();
            items.addAll(messages);
        }

        if (items.size() > 0) {
            updateAdapter();
        } else {
            // Shown only when no rows have been loaded, with the retry button hidden.
            showErrorView();
            errorView.setRetryVisible(false);
            errorView.setErrorText(getResources().getString(R.string.data_null));
        }
    }

    @Subscriber(tag = "updata_jpush_message")
    public void onEvent(Bundle bundle) {
        // A new message resets to the first window rather than appending.
        onRefresh();
    }

    private void requestMessages() {
        // Only loads with both flags false show the full-screen loading view.
        if (!refreshing && !loadingMore)
            showLoadingView();
        // requestParams is the MessageType.NEW_MESSAGE_LIST object itself, so each call adds its
        // params onto that same object.
        requestParams = MessageType.NEW_MESSAGE_LIST;
        requestParams.addParam("uid", AppPreferences.getUid());
        requestParams.addParam("push_id", "");
        requestParams.addParam("from_row", "" + fromRow);
        requestParams.addParam("end_row", "" + endRow);
        requestParams.addParam("categoryID", "1");
        request = new PushRequest<S>(requestParams, dataCallback);
        request.execute();
    }

    private DataCallback<S> dataCallback = new DataCallback<S>() {

        @Override
        public void buildDataCallBack(DataResult<S> result) {

            // Both indicators are stopped, because the callback is shared by refresh and load-more
            // requests.
            listView.stopRefresh();
            listView.stopLoadMore();
            hideLoadingView();
            showMessages();

        }

    };

    private void updateAdapter() {
        if (adapter == null) {
            // The adapter is created once around items. Later loads change items in place and only
            // notify, so items must stay this same list object.
            adapter = new JpushMessageAdapter(NewJMessageListActivity.this, items,
                    itemClickListener);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表点击事件监听器
     *
     */
    private JpushMessageAdapter.OnItemClickListener itemClickListener = new JpushMessageAdapter.OnItemClickListener() {

        @Override
        public void onClick(PushMessage message) {
            // The in-memory flag redraws the row at once, and the store update keeps it read on
            // the next reload.
            message.setIsRead(1);
            PushMessageDao.markRead(message
                    .getPushAction());
            adapter.notifyDataSetChanged();

            EventBus.getDefault().post(new Bundle(),
                    "updata_jpush_data_message");

            openMessage(message);
        }
    };

    private void openMessage(PushMessage msg) {
        if (msg == null) {
            return;
        }
        if (msg.getAction() == null) {
            return;
        }
        // Only "command_action_web" with a non-empty URL, and "CAU_MSB", open a screen; any other
        // action just leaves the message marked read.
        if (msg.getAction().equals("command_action_web")) {
            if (!TextUtils.isEmpty(msg.getUrl())) {
                Intent intent = new Intent(activity, PubH5DetailAcitivty.class);
                intent.putExtra("url", buildUrl(msg.getUrl()));
                intent.putExtra("title", msg.getPushTitle());
                activity.startActivity(intent);
            }
        } else if (msg.getAction().equals("CAU_MSB")) {
            Intent intent = new Intent(this, SchoolActivity.class);
            activity.startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in findViews, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Resets to the first window, and refreshing makes showMessages replace the list.
        fromRow = 0;
        endRow = 30;
        refreshing = true;
        loadingMore = false;
        requestMessages();
    }

    @Override
    public void onLoadMore() {
        // The next window follows the loaded rows. With 30 items, this gives from_row 30 and
        // end_row 60, and the local query starts at 30.
        fromRow = items.size();
        endRow = items.size() + 30;
        refreshing = false;
        loadingMore = true;
        requestMessages();
    }

    /**
     * Appends appkey, version name and user id through StringUtil.buildUrl, reading them from the
     * application context and AppPreferences.
     */
    public String buildUrl(String baseUrl) {
        HashMap<String, String> paramsMap = new HashMap<>();
        String appkey = AppInfoUtil.getAppKey(BaseApplication.context);
        String version = AppInfoUtil
                .getVersionName(BaseApplication.context);
        String userID = AppPreferences.getUid();
        // 校验字段
        paramsMap.put("appkey", appkey);
        paramsMap.put("version", version);
        paramsMap.put("userID", userID);
        return StringUtil.buildUrl(baseUrl, paramsMap);
    }


}
