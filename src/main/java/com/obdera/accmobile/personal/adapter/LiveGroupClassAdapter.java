/*
 * Binds class entries from LiveGroupGetClassInfoResponse into rows through BaseListAdapter's
 * holder. Each row shows the course name, a join button whose label depends on the split-class
 * flag, and a message that embeds the course name.
 */
package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.shopping.adapter.BaseListAdapter;
import com.obdera.accmobile.shopping.adapter.ListViewHolder;

public class LiveGroupClassAdapter extends BaseListAdapter<LiveGroupGetClassInfoResponse.ZbClassListBean> {

    public LiveGroupClassAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_live_class_group_layout;
    }

    /**
     * These fields hold the views of whichever row was bound most recently. They are overwritten
     * on every bindView call.
     */
    TextView subjectName;
    TextView joinButton;
    TextView messageText;

    @Override
    public void bindView(ListViewHolder listViewHolder, int position) {
        LiveGroupGetClassInfoResponse.ZbClassListBean bean = dataList.get(position);
        subjectName = (TextView) listViewHolder.getView(R.id.tv_live_group_subject_name);
        joinButton = (TextView) listViewHolder.getView(R.id.tv_live_group_join);
        messageText = (TextView) listViewHolder.getView(R.id.tv_live_group_subject_msg);
        if (bean != null) {
            // An isSplitClass value of 1 selects the view-class label. Any other value, including
            // 0, selects the join-class label.
            if (bean.getIsSplitClass() == 1) {
                joinButton.setText("查看班级");
            } else {
                joinButton.setText("加入班级");
            }
            subjectName.setText(bean.getCourseEduName());
            messageText.setText("亲爱的高端定制班学员，快点加入" + bean.getCourseEduName() + "班级"
                    + "享受班级服务吧！");
        }
    }
}
