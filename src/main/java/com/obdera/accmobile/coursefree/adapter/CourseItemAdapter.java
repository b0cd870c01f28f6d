/*
 * Lists CourseDetail items in a RecyclerView, taking each row's view type from the item itself.
 * Holder creation goes to a ViewHolderFactory2 together with the channel string given at
 * construction. Binding passes the view type and item to the holder's bind, and recycling clears
 * the holder via attachHolder.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.holder.ViewHolderFactory2;
import com.obdera.accmobile.coursefree.holder2.BaseCourseHolder;

import java.util.List;

public class CourseItemAdapter extends RecyclerView.Adapter {

	/**
	 * ViewHolder工厂
	 */
	private ViewHolderFactory2 holderFactory;

	private List<CourseDetail> items;

	/**
	 * Passed unchanged to the factory for every holder it creates.
	 */
	private String channel;

	public CourseItemAdapter(ViewHolderFactory2 holderFactory,
			List<CourseDetail> items, String channel) {
		this.channel = channel;
		this.holderFactory = holderFactory;
		this.items = items;
	}

	/**
	 * Replacing the list does not notify the RecyclerView; the caller has to refresh it.
	 */
	public void setItems(List<CourseDetail> items) {
		this.items = items;
	}

	public BaseCourseHolder createHolder(ViewGroup parent, int viewType) {
		return holderFactory.createViewHolder(parent, viewType, channel);
	}

	public void bindItem(final BaseCourseHolder holder, int position) {
		CourseDetail detail = items.get(position);
		holder.bind(this.getItemViewType(position), detail);
	}

	@Override
	public int getItemViewType(int position) {
		CourseDetail detail = items.get(position);
		// The same per-item type is used by the factory in onCreateViewHolder and again by the
		// holder in bind, so both agree on the row kind.
		return detail.getViewType();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((BaseCourseHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

	public void attachHolder(BaseCourseHolder holder) {
		super.onViewRecycled(holder);
		// Every holder passed to onViewRecycled() is cleared after the superclass call.
		holder.clear();
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		attachHolder((BaseCourseHolder) holder);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}
}
