/*
 * Feeds an ExpandableListView of online documents, where each group is a DatumOnlineListBean and
 * its children are the entries of its datum list. A group row shows a name, a new badge and an
 * open or closed arrow. A child row shows a file name, a fixed preview label and a formatted size.
 * Row views are reused through ItemViewHolder tags, and each holder inflates its own layout from
 * the adapter's context.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.faq.reponse.DatumOnlineListResponse;
import com.obdera.accmobile.home.utils.FileSizeFormatter;
import com.obdera.framework.holder.ItemViewHolder;

import java.util.List;

public class OnlineListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<DatumOnlineListResponse.DatumOnlineListBean> groups;

    public OnlineListAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<DatumOnlineListResponse.DatumOnlineListBean> list) {
        this.groups = list;
    }
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty group list, or a group whose datum list is null or empty, yields zero
        // children, so such a group expands to nothing.
        return groups == null || groups.isEmpty() ? 0 :
                groups.get(groupPosition).getDatumList() == null || groups.get(groupPosition).getDatumList().isEmpty() ? 0 : groups.get(groupPosition).getDatumList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups == null ? null : groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups == null ? null : groups.get(groupPosition).getDatumList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: the group index for groups and the index within the
        // group for children.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View v, ViewGroup viewGroup) {
        ExpandGroupViewHolder viewHolder = null;
        // A convert view is reused only when its tag is an ItemViewHolder. Otherwise a new holder
        // inflates a fresh row and tags its root so the list can hand it back later.
        if (v != null && v.getTag() != null && v.getTag() instanceof ItemViewHolder) {
            viewHolder = (ExpandGroupViewHolder) v.getTag();
        } else {
            viewHolder = new ExpandGroupViewHolder();
            viewHolder.getRootView().setTag(viewHolder);
        }
        DatumOnlineListResponse.DatumOnlineListBean bean = groups.get(groupPosition);
        if (bean != null) {
            // Errors while reading the bean are logged, and binding still goes on to set the arrow
            // icon.
            try {
                viewHolder.titleView.setText(bean.getPreviewName());
                // Only an isTypeNew of 1 shows the new badge; any other value hides it.
                viewHolder.newIcon.setVisibility(bean.getIsTypeNew() == 1 ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                LogUtil.logError(">>>>" + e.toString());
            }
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            // The arrow follows the expanded state that the list passes in.
            if (isExpand) {
                viewHolder.selectIcon.setImageResource(R.drawable.date_btn_open);
            } else {
                viewHolder.selectIcon.setImageResource(R.drawable.date_btn_close);
            }
        }
        return viewHolder.getRootView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ExpandChildViewHolder viewHolder = null;
        if (view != null && view.getTag() != null && view.getTag() instanceof ItemViewHolder) {
            viewHolder = (ExpandChildViewHolder) view.getTag();
        } else {
            viewHolder = new ExpandChildViewHolder();
            viewHolder.getRootView().setTag(viewHolder);
        }
        DatumOnlineListResponse.DatumOnlineListBean.DatumListBean bean = groups.get(groupPosition).getDatumList().get(childPosition);
        if (bean != null) {
            try {
                viewHolder.titleView.setText(bean.getFileName());
                viewHolder.previewView.setText("预览");
                // The formatted size is shown in parentheses next to the file name.
                String fileSizeStr = FileSizeFormatter.formatSize(bean.getFileSize(),true);
                viewHolder.sizeView.setText("(" + fileSizeStr + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return viewHolder.getRootView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ExpandGroupViewHolder extends ItemViewHolder {
        private TextView titleView;
        private ImageView newIcon;
        private ImageView selectIcon;

        private ExpandGroupViewHolder() {
            // Inflated without a parent, so the row root is created here and is later found again
            // through the tag set in getGroupView.
            super(View.inflate(context, R.layout.item_group_online_preview_layout, null));
            titleView = (TextView) rootView.findViewById(R.id.tv_group_online_name);
            newIcon = (ImageView) rootView.findViewById(R.id.iv_group_online_new);
            selectIcon = (ImageView) rootView.findViewById(R.id.iv_group_online_select);
        }
    }

    private class ExpandChildViewHolder extends ItemViewHolder {
        TextView titleView;
        TextView sizeView;
        TextView previewView;

        private ExpandChildViewHolder() {
            super(View.inflate(context, R.layout.item_child_online_preview_layout, null));
            titleView = (TextView) rootView.findViewById(R.id.tv_child_online_name);
            sizeView = (TextView) rootView.findViewById(R.id.tv_child_online_size);
            previewView = (TextView) rootView.findViewById(R.id.tv_child_online_preview);
        }
    }
}
