/*
 * A base adapter for a list of items of type T, using one layout and a holder of type S. A
 * subclass supplies the layout id, builds the holder from a freshly inflated row, and binds an
 * item to a holder. getView calls these three steps in order: it inflates and creates the holder
 * only when no view is recycled, and it rebinds every time.
 */
package com.obdera.accmobile.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class HolderListAdapter<T, S> extends BaseAdapter {

    public Context context;
    public List<T> items;

    public HolderListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (context == null || items == null) {
            // The message names whichever field is null. The context is checked first.
            throw new NullPointerException(context == null ? "mContext不能为null" : "mList不能为null");
        }
        S holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout parameters on the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            // This unchecked cast relies on every recycled view coming from this adapter with its
            // holder tag attached.
            holder = (S) convertView.getTag();
        }

        T item = items.get(position);

        // Runs for new and recycled rows alike, so bindView must set every view state that can
        // differ between items.
        bindView(item, holder, position);

        return convertView;
    }


    /**
     * item的布局
     */
    public abstract int getLayoutId();

    /**
     * 创建viewHolder
     */
    public abstract S createHolder(View convertView);

    /**
     * 绑定视图
     */
    public abstract void bindView(T item, S holder, int position);

}
