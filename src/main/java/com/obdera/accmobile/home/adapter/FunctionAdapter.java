/*
 * Shows FunctionItem entries as icon-and-title cells that together span the screen width, and
 * passes the tapped item to an optional listener. onCreateViewHolder and onBindViewHolder forward
 * to createHolder and bindViewHolder. createHolder saves the parent's Context, which binding then
 * uses for image loads and screen measuring. setFunctions swaps the list without notifying the
 * RecyclerView, so the caller must notify it.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.FunctionItem;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FunctionItem> functions;
    private OnFunctionClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder functionViewHolder, int i) {
        bindViewHolder((FunctionViewHolder) functionViewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    public void setFunctions(List<FunctionItem> items) {
        this.functions = items;
    }

    public FunctionViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.home_first_fragment_head_item, parent, false);
        return new FunctionViewHolder(view);
    }

    public void bindViewHolder(FunctionViewHolder holder, final int position) {
        FunctionItem functionItem = functions.get(position);
        holder.name.setText(functionItem.getTitle());
        // An item with no image URL shows a local default icon instead of loading one.
        if (!TextUtils.isEmpty(functionItem.getImage())) {
            GlideUtil.loadImage(context, holder.icon, functionItem.getImage(), R.drawable.p_mrt_bg2_2);
        } else {
            holder.icon.setImageResource(R.drawable.sy_dzs_image_mr);
        }
        // The item is stored as the view's tag and read back in onClick, so the listener gets
        // whichever item was last bound to this view.
        holder.itemView.setTag(functionItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    FunctionItem function = (FunctionItem) v.getTag();
                    listener.onFunctionClick(function);
                }
            }
        });
        // Each cell is the screen width divided by the item count, so a 1080 px screen with 4
        // items gives 270 px cells and the row spans the whole screen; the height matches the
        // parent.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / functions.size(), LinearLayout.LayoutParams.MATCH_PARENT);
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 items, so bindViewHolder is not reached then.
        return functions == null ? 0 : functions.size();
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public FunctionViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_function_icon);
            name = view.findViewById(R.id.tv_function_name);
        }
    }

    public interface OnFunctionClickListener {
        void onFunctionClick(FunctionItem functionItem);
    }
}
