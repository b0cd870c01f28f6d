/*
 * Lists courseware in a flat list, each row showing the name and a count of downloaded over total.
 * It keeps the list passed at construction, so changes to that list show up after
 * notifyDataSetChanged.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Cware;

import java.util.List;

public class DownloadChildAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Cware> cwares;

    public DownloadChildAdapter(Context context, List<Cware> cwares) {
        inflater = LayoutInflater.from(context);
        this.cwares = cwares;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cwares.size();
    }

    @Override
    public Object getItem(int position) {
        return getCware(position);
    }

    /**
     * Returns null for a position at or past the end instead of throwing. A negative position
     * still reaches List.get.
     */
    public Cware getCware(int position) {
        return position < cwares.size() ? cwares.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end map to id 0; all other ids equal the position.
        return position < cwares.size() ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.ji_download_child_item, null);
        }

        // A holder is created whenever the tag is missing. This covers new rows and any passed-in
        // view that was never tagged.
        DownloadChildHolder downloadChildHolder = (DownloadChildHolder) convertView.getTag();
        if (downloadChildHolder == null) {
            downloadChildHolder = new DownloadChildHolder();

            downloadChildHolder.titleView = (TextView) convertView.findViewById(R.id.titleTextView);
            downloadChildHolder.coverView = (ImageView) convertView.findViewById(R.id.lastPlayImageView);
            downloadChildHolder.countView = (TextView) convertView.findViewById(R.id.downloadNumTextView);

            convertView.setTag(downloadChildHolder);
        }

        Cware cware = cwares.get(position);
        downloadChildHolder.titleView.setText(cware.getCwareName());
        // The count text is the Chinese "downloaded" label, then the download count, a slash and
        // the total. For example, 3 of 10 gives the label followed by "3/10".
        downloadChildHolder.countView.setText("已下载" + cware.getDownloadNum() + "/" + cware.getTotalNum());

        return convertView;
    }

    final class DownloadChildHolder {
        public ImageView coverView;
        public TextView titleView;
        public TextView countView;
    }
}
