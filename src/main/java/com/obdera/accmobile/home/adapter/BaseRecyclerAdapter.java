/*
 * Generic RecyclerView adapter that inflates one layout per row into a CommonViewHolder and leaves
 * drawing each item to subclasses through fillItem. onCreateViewHolder goes through createHolder,
 * which also remembers the first parent ViewGroup it sees. onBindViewHolder goes through
 * bindViewHolder, which records the position, wires click and long-click handlers unless
 * isClickable says otherwise, then calls fillItem with the item at that position. The remembered
 * parent and the optional listener are handed to every click callback.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> items;
    protected ViewGroup parent;
    private OnItemActionListener itemListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder; a subclass that overrides
        // holder creation must still return a CommonViewHolder.
        final CommonViewHolder viewHolder = (CommonViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createHolder(parent,viewType);
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
    }
    public BaseRecyclerAdapter setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

	public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
		CommonViewHolder holder = CommonViewHolder.create(context,
				null, parent, layoutId, -1);
		// Only the first parent is kept, so later callbacks always report that same ViewGroup.
		if (this.parent == null) {
			this.parent = parent;
		}
		return holder;
	}

    protected int positionOf(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    protected boolean isClickable(int viewType) {
        return true;
    }

    public void bindViewHolder(final CommonViewHolder holder, final int position) {
        holder.setPosition(position);

        bindClickListeners(position, holder);

        // 填充数据
		fillItem(holder, items.get(position));
	}

	protected void bindClickListeners(final int position, final CommonViewHolder holder) {
		if (!isClickable(getItemViewType(position))) {
			return;
		}
		holder.getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(parent, v, items.get(position), position);
				}
			}
		});
		holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (itemListener != null) {
					// The short click uses the position captured at bind time, while the long
					// click reads the holder's current layout position.
					int pos = positionOf(holder);
					return itemListener.onItemLongClick(parent, v, items.get(pos), pos);
				}
				return false;
			}
		});
	}

	@Override
	public int getItemCount() {
	return items != null ? items.size() :
	0;
	}
	public void setData(List<T> items) {
		if (this.items != null) {
			if (items != null) {
			// 2. 克隆集合数据
				List<T> clone = new ArrayList<>();
				clone.addAll(items);
			// 3. 删除源数据
				this.items.clear();
			// 4. 添加新数据
				this.items.addAll(clone);
			} else {
			// 清空数据
				this.items.clear();
			}
		} else {
		// 1. 保存数据
			this.items = items;
		}
		notifyDataSetChanged();
	}

	public T getItem(int position) {
		// Out-of-range requests return null instead of throwing; with three items, positions -1
		// and 3 both give null.
		return position > -1 && items != null && items.size() > position ?
		items.get(position) : null;
	}
	public abstract void fillItem(CommonViewHolder holder, T item);
}
