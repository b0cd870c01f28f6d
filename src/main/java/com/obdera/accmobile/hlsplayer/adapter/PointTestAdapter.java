/*
 * Shows a ListView of PointTest entries, one row per entry displaying its id. Rows reuse
 * convertView through a PointViewHolder kept in the view's tag. The list is passed in the
 * constructor and held by reference.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;

import java.util.ArrayList;

public class PointTestAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private ArrayList<PointTest> points = null;

    public PointTestAdapter(Context context,
                            ArrayList<PointTest> points) {
        super();
        this.points = points;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return points == null ? 0 : points.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; only getCount guards against a null list.
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointViewHolder holder;
        // New rows are inflated and tagged with their holder, and recycled rows read that holder
        // back.
        if (convertView == null) {
            holder = new PointViewHolder();
            convertView = inflater.inflate(R.layout.player_point_list_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.player_point_list_item_name);
            convertView.setTag(holder);
        } else {
            holder = (PointViewHolder) convertView.getTag();
        }
        PointTest point = points.get(position);
        holder.nameText.setText(point.getId());
        return convertView;
    }

    private class PointViewHolder {
        TextView nameText;
    }
}
