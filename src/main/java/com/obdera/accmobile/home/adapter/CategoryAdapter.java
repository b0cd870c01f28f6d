/*
 * Adapts a list of HomeModule rows for a RecyclerView by inflating one layout per row. Each row's
 * data, the shared editable flag and the adapter itself go to ColumnTypeHolder.bindType. setItems
 * and setEditable only store their values and trigger no redraw.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.HomeModule;
import com.obdera.accmobile.home.holder.ColumnTypeHolder;

import java.util.List;

/**
 * RecyclerView adapter over HomeModule rows. Each row is drawn by ColumnTypeHolder, which also
 * receives the editable flag and this adapter.
 */
public class CategoryAdapter extends RecyclerView.Adapter<ColumnTypeHolder>
{

	private List<HomeModule> items;

	private boolean editable;

	private Context context;

	public List<HomeModule> getItems()
	{
		return items;
	}

	/**
	 * Only the reference is stored, so the caller must refresh the view for changes to appear.
	 */
	public void setItems(List<HomeModule> list)
	{
		items = list;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	@Override
	public ColumnTypeHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		context = viewGroup.getContext();
		View rootView = LayoutInflater.from(context)
                .inflate(R.layout.second_draggrid_category_item, viewGroup, false);
		return new ColumnTypeHolder(rootView, viewGroup.getContext());
	}

	@Override
	public void onBindViewHolder(ColumnTypeHolder columnTypeViewHolder, int i)
	{
		columnTypeViewHolder.bindType(items.get(i), editable, this);
	}

	@Override
	public int getItemCount()
	{
		// A null list counts as empty, so no rows are shown before setItems is called.
		return items == null ? 0 : items.size();
	}
}
