/*
 * Header for the message list that inflates its own layout and exposes three entry rows: contact,
 * notice and message. Clicks on these rows are forwarded to a HeaderActionListener attached later
 * through setHeaderItemActionListener. Clicks made before a listener is set are ignored. The
 * message row is shown only when AppPreferences2.isChinaAccDomain() is true at construction.
 * setTvUnreadCountNotice updates the notice badge from a count string.
 */
package com.obdera.accmobile.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.message.widget.IconCenterEditText;
import com.obdera.framework.util.StringUtil;

public class MessageImHeaderView<S> extends LinearLayout {

    private TextView unreadPraiseView, unreadCommentView, unreadNoticeView;
    private IconCenterEditText searchEdit;
    /**
     * Null until setHeaderItemActionListener is called. Each click handler checks it, so early
     * taps do nothing.
     */
    private HeaderActionListener headerListener;

    public MessageImHeaderView(Context context) {
        super(context);
        initView();
    }

    public MessageImHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true adds the layout's views as children of this header.
        // That is why the findViewById calls below can find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_im_list_header, this, true);
        unreadCommentView = (TextView) findViewById(R.id.tv_unread_count_comment);
        unreadPraiseView = (TextView) findViewById(R.id.tv_unread_count_praise);
        unreadNoticeView = (TextView) findViewById(R.id.tv_unread_count_notice);

        searchEdit = (IconCenterEditText) findViewById(R.id.et_search_user);
        // The search field keeps its cursor hidden from the start.
        searchEdit.setCursorVisible(false);

        LinearLayout contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        LinearLayout noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
        LinearLayout messageLayout = (LinearLayout) findViewById(R.id.ll_message);

        // The visibility is decided once, when the view is built. A later change to the preference
        // has no effect on an existing header.
        if(AppPreferences2.isChinaAccDomain()){
            messageLayout.setVisibility(VISIBLE);
        }else {
            messageLayout.setVisibility(GONE);
        }


        noticeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerListener) {
                    headerListener.onNoticeClick();
                }
            }
        });

        contactLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerListener) {
                    headerListener.onContactClick();
                }
            }
        });


        messageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerListener) {
                    headerListener.onMessageClick();
                }
            }
        });
    }


    /**
     * 外部设置HeaderView点击监听器
     *
     * @param listener {@link HeaderActionListener}
     */

    public void setHeaderItemActionListener(HeaderActionListener listener) {
        headerListener = listener;
    }



    /**
     * 更新系统通知未读消息数
     *
     * @param count 未读数量
     */

    public void setTvUnreadCountNotice(String count) {
        // A null, empty or "0" count hides the badge. Any other string, such as "3", is shown
        // as-is. The comparison is on text, so "00" would be shown.
        if (StringUtil.isEmpty(count) || "0".equals(count)) {
            unreadNoticeView.setVisibility(GONE);
        } else {
            unreadNoticeView.setText(count);
            unreadNoticeView.setVisibility(VISIBLE);
        }
    }

    /**
     * 内部Item 点击回调
     */
    public interface HeaderActionListener {
        /**
         * 联系人item点击
         */
        void onContactClick();

        /**
         * 通知点击
         */
        void onNoticeClick();

        /**
         * 消息点击
         */
        void onMessageClick();
    }

}
