/*
 * Binds UserInfo entries into rows of the device item layout. It reuses FaqViewHolder, putting the
 * address in its name view and the phone in its info view. The overrides that take Object only
 * cast their arguments and pass them to the typed createHolder and bindHolder methods.
 */
package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.UserInfo;
import com.obdera.accmobile.faq.ui.holder.FaqViewHolder;
import com.obdera.baseui.adapter.BaseHolderAdapter;

import java.util.List;

public class DeviceAdapter extends BaseHolderAdapter {
    @Override
    public void bindHolder(Object info, Object holder) {
        // The cast fails unless the list holds UserInfo objects and the holder came from
        // createHolder.
        bindHolder((UserInfo) info, (FaqViewHolder) holder);
    }

    @Override
    public Object onCreateHolder(View convertView) {
        return createHolder(convertView);
    }

    public DeviceAdapter(Context context, List infos) {
        super(context, infos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_device_item;
    }

    public FaqViewHolder createHolder(View convertView) {
        FaqViewHolder holder = new FaqViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.tv_sb_name);
        holder.info = (TextView) convertView.findViewById(R.id.tv_sb_info);
        return holder;
    }

    public void bindHolder(UserInfo info, FaqViewHolder holder) {
        holder.name.setText(info.getAddress());
        holder.info.setText(info.getPhone());

    }
}
