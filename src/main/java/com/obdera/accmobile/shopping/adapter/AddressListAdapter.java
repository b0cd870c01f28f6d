/*
 * Shows saved delivery addresses from a list of OrderInfoBean. Each row holds a selected and an
 * unselected layout, and bind shows one of them. bind fills the name, phone and address text in
 * both layouts. It forwards row taps, edit taps and the showing of a selected row to an optional
 * AddressActionListener by position. onCreateViewHolder stores the parent's context, which bind
 * then uses for the highlight colour.
 */
package com.obdera.accmobile.shopping.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.shopping.bean.OrderInfoBean;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 收件地址列表Adapter
 */

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String logTag = "AddressListAdapter";
    //收件地址集合
    private List<OrderInfoBean> addresses;
    /**
     * Optional; every callback checks it for null, so without it taps do nothing.
     */
    private AddressActionListener listener;
    /**
     * Set in onCreateViewHolder; bind reads it for the colour span.
     */
    private Context context;

    /**
     * Only stores the list; the caller must notify the adapter for the rows to change.
     */
    public void setAddresses(List<OrderInfoBean> addresses) {
        this.addresses = addresses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.shop_address_list_item, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns AddressViewHolder.
        AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
        final OrderInfoBean address = addresses.get(position);
        // getRealAmount() "1" marks the selected address. onDefaultAddressShown fires on every
        // bind of such a row, so it can repeat as rows are bound again.
        if ("1".equals(address.getRealAmount())) {
            //选中的收件地址，显示的界面
            addressViewHolder.selectedLayout.setVisibility(View.VISIBLE);
            addressViewHolder.unselectLayout.setVisibility(View.GONE);
            if (listener != null) {
                listener.onDefaultAddressShown(position);
            }
        } else {
            //未选中时，显示的界面
            addressViewHolder.selectedLayout.setVisibility(View.GONE);
            addressViewHolder.unselectLayout.setVisibility(View.VISIBLE);
        }
        // Any exception is only logged. The text views then keep
        // their earlier content.
        try {
            //显示收件地址
            String detailText;
            // start_num is the length of the coloured prefix, and 0 gives an empty span. With the
            // default flag the text is "(默认地址)" (6 chars), two spaces and getPostCode(), and chars
            // 0 to 6 get the colour. In that branch a null post code shows as "null".
            int start_num = 0;
            if ("1".equals(address.getInvoiceTitle())) {
                detailText = "(默认地址)";
                start_num = detailText.length();
                detailText = detailText + "  " + address.getPostCode();
            } else {
                detailText = address.getPostCode();
            }
            Spannable detail = new SpannableString(detailText);
            detail.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color.all_accouts_num_color, null)),
                    0, start_num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Both layouts get the same text, so whichever one is visible is ready.
            addressViewHolder.areaSelView.setText(detail);
            addressViewHolder.areaUnselView.setText(detail);

            //显示收件人姓名
            addressViewHolder.nameSelView.setText(address.getPayType() + "");
            // Appending "" makes a null value show as the text "null"; the phone lines below do
            // the same.
            addressViewHolder.nameUnselView.setText(address.getPayType() + "");

            //显示收件人联系电话
            addressViewHolder.phoneSelView.setText(address.getInvoiceContent() + "");
            addressViewHolder.phoneUnselView.setText(address.getInvoiceContent() + "");
        } catch (Exception e) {
            Logger.error(logTag, "收获地址显示失败");
        }
        //列表中的单条信息的点击事件
        addressViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at this bind, not read at click time.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        //选中编辑按钮时的点击事件
        addressViewHolder.editSelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both edit areas report through onEditClick, so the listener cannot tell which
                // layout was tapped.
                if (listener != null) {
                    listener.onEditClick(position);
                }
            }
        });
        //未选中编辑按钮时的点击事件
        addressViewHolder.editUnselLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEditClick(position);
                }
            }
        });

    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position; onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (addresses != null) {
            // Null and empty lists both give 0 rows.
            return addresses.size() != 0 ? addresses.size() : 0;
        } else {
            return 0;
        }
    }

    public void setListener(AddressActionListener listener) {
        this.listener = listener;
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout editUnselLayout;
        private RelativeLayout editSelLayout;
        private RelativeLayout unselectLayout;
        private RelativeLayout selectedLayout;
        private TextView nameUnselView;
        private TextView phoneUnselView;
        private TextView areaUnselView;
        private TextView nameSelView;
        private TextView phoneSelView;
        private TextView areaSelView;
        private ImageView editSelIcon;
        private ImageView editUnselIcon;

        AddressViewHolder(View itemView) {
            super(itemView);
            editUnselLayout = itemView.findViewById(R.id.rl_add_edit_unsel);
            editSelLayout = itemView.findViewById(R.id.rl_add_edit_sel);
            unselectLayout = itemView.findViewById(R.id.rl_add_unselect);
            selectedLayout = itemView.findViewById(R.id.rl_add_selected);
            nameUnselView = itemView.findViewById(R.id.tv_add_name_unsel);
            phoneUnselView = itemView.findViewById(R.id.tv_add_phone_unsel);
            areaUnselView = itemView.findViewById(R.id.tv_add_area_unsel);
            nameSelView = itemView.findViewById(R.id.tv_add_name_sel);
            phoneSelView = itemView.findViewById(R.id.tv_add_phone_sel);
            areaSelView = itemView.findViewById(R.id.tv_add_area_sel);
            editSelIcon = itemView.findViewById(R.id.iv_add_edit_sel);
            editUnselIcon = itemView.findViewById(R.id.iv_add_edit_unsel);
        }
    }

    /**
     * Each callback receives the position captured when the row was bound.
     */
    public interface AddressActionListener {
        void onItemClick(int position);

        void onEditClick(int position);

        void onDefaultAddressShown(int position);
    }

}
