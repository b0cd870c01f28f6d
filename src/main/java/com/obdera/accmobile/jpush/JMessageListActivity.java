/*
 * Shows the notification list, always read from the local PushMessageDao store. On start, a pull
 * refresh, a retry or an "updata_jpush_message" event, it first sends a PushRequest for rows 0 to
 * 30. The callback ignores the result and re-reads the store; without network the store is read
 * directly. Clicking an item marks it read, posts "updata_jpush_data_message" and may open a web
 * page or the school screen. Leaving through the title-bar button marks every loaded message read.
 * The activity is registered on EventBus in findViews and unregistered in onDestroy.
 */
package com.obdera.accmobile.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.obdera.framework.log.Logger;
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
public class JMessageListActivity<S> extends BaseModelActivity implements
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
    /**
     * fromRow and endRow never change in this class, so every request and local query covers the
     * same first window.
     */
    private int fromRow = 0;
    private int endRow = 30;
    /**
     * Set only by onRefresh and cleared by the next requestMessages, so a pull refresh skips the
     * full-screen loading view.
     */
    private boolean refreshing;
    /**
     * Holds the rows from the last local query; the title-bar button marks exactly these as read.
     */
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
        // 禁用加载更多
        listView.setPullLoadEnable(false);

        titleBar.getTitle_text().setText("通知中心");
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (messages != null && messages.size() > 0){
                    PushMessage message;
                    for (int i = 0; i < messages.size(); i ++ ){
                        message = messages.get(i);
                        message.setIsRead(1);
                        PushMessageDao.markRead(message
                                .getPushAction());

                    }
                    // Posted once, after all rows are marked, with an empty Bundle, and only when
                    // at least one row was loaded.
                    EventBus.getDefault().post(new Bundle(),
                            "updata_jpush_data_message");
                }
            }
        });

        // 设置刷新错误按钮的事件
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorView();
                // Reloads the same fixed window. refreshing is false here, so the loading view is
                // shown.
                requestMessages();
            }
        });
        // 设置监听
        listView.setXListViewListener(this);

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
                .queryMessages("" + fromRow, "" + endRow);

        // Items are replaced only when the query returns rows; an empty or null result keeps the
        // previous list on screen.
        if (messages != null && messages.size() > 0) {
            items.clear();
            items.addAll(messages);
        }

        if (items.size() > 0) {
            updateAdapter();
        } else {
            // Reached only when nothing has been loaded yet. The retry button is hidden, so this
            // empty state stays until a refresh or an event.
            showErrorView();
            errorView.setRetryVisible(false);
            errorView.setErrorText(getResources().getString(R.string.data_null));
        }
    }

    /**
     * Triggered by posts tagged "updata_jpush_message". It reloads like an initial load, with the
     * loading view.
     */
    @Subscriber(tag = "updata_jpush_message")
    public void onEvent(Bundle bundle) {
        requestMessages();
    }

    private void requestMessages() {
        if (!refreshing)
            showLoadingView();
        else
            refreshing = false;
        // Points requestParams at the MessageType.NEW_MESSAGE_LIST object itself rather than a new
        // one, so each call adds the params below to that same object.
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

            // The DataResult is not read; once the request calls back, the list comes from the
            // local store.
            listView.stopRefresh();
            hideLoadingView();
            showMessages();

        }

    };

    private void updateAdapter() {
        if (adapter == null) {
            // The adapter is created once around items. Later loads change items in place and only
            // call notifyDataSetChanged, so items must stay the same list object.
            adapter = new JpushMessageAdapter(JMessageListActivity.this, items,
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
            // Marks the message read in two places: on the in-memory row, so the adapter redraws
            // it at once, and in the store by push action.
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
        // A message without an action is only marked read; unknown actions also open nothing.
        if (msg.getAction() == null) {
            return;
        }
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
        refreshing = true;
        requestMessages();
    }

    /**
     * Empty; pull-to-load is turned off in setListeners.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Appends appkey, version name and user id as query parameters through StringUtil.buildUrl,
     * reading them from the application context and AppPreferences, then logs the result.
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
        String url = StringUtil.buildUrl(baseUrl, paramsMap);
        Logger.info(tag, "==url=>" + url);
        return url;
    }


}
