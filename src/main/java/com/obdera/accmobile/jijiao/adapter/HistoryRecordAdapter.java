/*
 * Fills a list of study records from a held list of Cware. It inflates a row layout only when no
 * recycled row is passed in, then sets the row's three texts from the record at that position.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Cware;

import java.util.ArrayList;

/**
 * 学习记录列表：每行是一个课件的名称、累计听课时间和最近听课时间
 */
public class HistoryRecordAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<Cware> records;

    public HistoryRecordAdapter(Context context, ArrayList<Cware> records) {
        this.context = context;
        this.records = records;
    }

    public void setData(ArrayList<Cware> records) {
        // Only swaps the list reference; the list view picks up the change when
        // notifyDataSetChanged is called.
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return records == null ? 0 : records.size();
    }

    @Override
    public Cware getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the row's layout params apply;
            // recycled rows skip this step.
            convertView = LayoutInflater.from(context).inflate(R.layout.ji_history_record_item, parent, false);
        }
        // Every text is set on each call, so a reused row never keeps an earlier record's values.
        Cware cware = records.get(position);
        ((TextView) convertView.findViewById(R.id.history_cware_name)).setText(cware.getCwareName());
        ((TextView) convertView.findViewById(R.id.history_study_time)).setText("累计听课：" + cware.getStudyTime());
        ((TextView) convertView.findViewById(R.id.history_last_time)).setText("最近听课：" + cware.getLastTime());
        return convertView;
    }
}
