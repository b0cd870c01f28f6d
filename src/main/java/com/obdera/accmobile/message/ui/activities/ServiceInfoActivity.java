/*
 * Shows the messages of one service topic passed in the intent, loading them from the server ten
 * at a time and opening certain items in a web view. findViews reads the topic and marks it read,
 * and setListeners finds the list and starts the first request. dataCallback merges each returned
 * page into the shared messages list, which showMessages sorts and hands to a single adapter.
 * updateUI wires pull-to-refresh, load-more and retry to new requests. The refreshing flag decides
 * whether the next page replaces the list or is appended to it.
 */
package com.obdera.accmobile.message.ui.activities;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.message.adapter.ServiceNoticeAdapter;
import com.obdera.accmobile.message.dao.MessageReadDao;
import com.obdera.accmobile.message.net.request.MessageRequest;
import com.obdera.accmobile.message.entity.ChatMessage;
import com.obdera.accmobile.message.entity.TopicMessage;
import com.obdera.accmobile.message.helper.MessageSortComparator;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceInfoActivity<S> extends BaseModelActivity {

    private XListView listView;
    /**
     * Taken from the topic's getSenderAvatar value and sent as the "topicID" parameter of every
     * request.
     */
    private String topicId;
    private TopicMessage topic;
    private MessageRequest<S> messageRequest;
    /**
     * Stays null until the first non-empty page arrives. Its null state marks "first load" in the
     * callback, and the adapter holds this same list instance.
     */
    private List<ChatMessage> messages;
    private ServiceNoticeAdapter adapter;
    /**
     * Set to true by pull-to-refresh and false by load-more. It is not reset after a response, so
     * it stays true until the next load-more.
     */
    boolean refreshing = false;


    @Override
    protected void init() {
        setContentView(R.layout.activity_service_message);
    }

    @Override
    protected void findViews() {
        topic = (TopicMessage) getIntent().getSerializableExtra("snTopic");
        // topic must be non-null here; it is also read later for the title and the adapter.
        topicId = topic.getSenderAvatar();

        MessageReadDao.markRead(topic);
    }

    @Override
    protected void setListeners() {
        listView = (XListView)findViewById(R.id.xlv_service);

        // This must follow the findViewById above, because the callback calls stopRefresh and
        // stopLoadMore on listView.
        loadMessages();
    }

    private void loadMessages() {
        // The shared request constant is filled with parameters. The callback tells this response
        // apart by reference equality with the same object.
        RequestParams requestParams = MessageRequestType.MESSAGE_GET_SN_MESSAGE_LIST;
        requestParams.addParam("topicID",topicId);
        // The first page asks for range 0 to 10. Load-more continues from the current list size.
        requestParams.addParam("fromNum","0");
        requestParams.addParam("toNum","10");
        messageRequest =new MessageRequest<>(requestParams,dataCallback);
        messageRequest.execute();
        showLoadingView();
    }

    private DataCallback<S> dataCallback = new DataCallback<S>() {
        @Override
        public void buildDataCallBack(DataResult<S> result) {

            hideLoadingView();
            listView.stopRefresh();
            listView.stopLoadMore();

            if (result.isSuccess()) {
                // The check is against the identical RequestParams instance, not an equal one.
                if (result.getRequestParams() == MessageRequestType.MESSAGE_GET_SN_MESSAGE_LIST) {
                    List<ChatMessage> m = (List<ChatMessage>) result.getData();
                    if (m != null && m.size() > 0) {
                        // A refresh empties the list but does not null it. The pull-load setting
                        // below is therefore decided only on the very first non-empty page.
                        if(refreshing&&messages!=null){
                            messages.clear();
                        }
                        if (messages == null) {
                            messages = new ArrayList<>();
                            messages.addAll(m);
                            // A first page with fewer than five messages turns off
                            // pull-to-load-more. For example, 4 items disables it and 10 items
                            // enables it.
                            if(messages.size() < 5){
                                listView.setPullLoadEnable(false);
                            }else{
                                listView.setPullLoadEnable(true);
                            }
                        } else {
                            messages.addAll(m);
                        }
                        if (messages != null && messages.size() > 0) {
                            showMessages();
                        } else {
                            showErrorView();
                        }
                    } else if (m == null || m.size() == 0) {
                        // An empty page with nothing shown yet shows a fixed "nothing here" text
                        // with retry hidden. An empty page after earlier pages just re-shows what
                        // is already loaded.
                        if (messages == null || messages.size() == 0) {
                            errorView.setErrorText("服务号下空空如也，去其他服务号看看吧！");
                            errorView.setRetryVisible(false);
                            showErrorView();

                        } else if (messages != null && messages.size() > 0) {
                            showMessages();
                        }
                    }

                } else {
                    showErrorView();
                }
            } else {
                showErrorView();
            }
        }
    };


    @Override
    protected void updateUI() {
        listView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                //下拉刷新最新消息
                refreshing = true;
                loadMessages();

            }

            @Override
            public void onLoadMore() {
               //上拉加载更多数据
                refreshing = false;
                // The next range is based on the loaded count. With 10 messages the request asks
                // for fromNum 11 and toNum 20.
                int fromNum = messages.size()+1;
                int toNum = messages.size()+10;
                RequestParams requestParams = MessageRequestType.MESSAGE_GET_SN_MESSAGE_LIST;
                requestParams.addParam("topicID",topicId);
                requestParams.addParam("fromNum",""+fromNum);
                requestParams.addParam("toNum",""+toNum);

                messageRequest =new MessageRequest<>(requestParams,dataCallback);
                messageRequest.execute();
            }
        });

        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from 0 without changing refreshing, so the new page is appended
                // unless a refresh set the flag.
                loadMessages();
            }
        });


    }

    @Override
    protected void initExtra() {

        titleBar.getRight_button().setVisibility(View.GONE);
        // The title text comes from the topic's getReadTag value.
        titleBar.getTitle_text().setText(topic.getReadTag());
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showMessages() {
        // The shared list is sorted in place on every show. The adapter holds the same list, so
        // notifyDataSetChanged is enough after the first time.
        Collections.sort(messages,new MessageSortComparator());
        if(adapter==null){
            adapter =new ServiceNoticeAdapter(this,messages,topic);
            adapter.setListener(new ServiceNoticeAdapter.ServiceItemListener() {
                @Override
                public void onItemClick(ChatMessage message) {
                    // Only messages whose extra is "2" react to a click. They are passed as the
                    // "snMessage" extra that ServiceWebActivity reads.
                    if ("2".equals(message.getExtra())) {
                        Intent intent = new Intent(ServiceInfoActivity.this, ServiceWebActivity.class);
                        intent.putExtra("snMessage", message);
                        startActivity(intent);
                    }
                }
            });
            listView.setAdapter(adapter);
        }
        else {
            adapter.notifyDataSetChanged();
        }

    }


}
