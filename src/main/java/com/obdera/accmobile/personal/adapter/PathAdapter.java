/*
 * Lists folder names with a checkbox on each row and tracks which names are checked. Every check
 * or uncheck updates that set and then reports the folder name to PathActivity.selectPath. Row
 * views are recycled through a holder stored in the view tag.
 */
package com.obdera.accmobile.personal.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.personal.activity.PathActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PathAdapter extends BaseAdapter {
    // 文件数据集合
    private List<String> folderNames;
    private PathActivity activity;
    /**
     * The checked state is keyed by folder name rather than by position. Two rows with the same
     * name therefore share one checked state, and the state holds across recycled rows.
     */
    private Set<String> checkedFolders = new HashSet<String>();

    public PathAdapter(PathActivity activity, List<String> folderNames) {
        this.folderNames = folderNames;
        this.activity = activity;
    }

    @Override
    public int getCount() {

        return folderNames.size();
    }

    @Override
    public Object getItem(int position) {

        return folderNames.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PathViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.path_item, null);
            holder = new PathViewHolder();
            holder.folderName = (TextView) convertView.findViewById(R.id.folderItemTextView);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.pathcheckbox);
            // The checkbox tag holds the adapter itself. Nothing in this class reads it back.
            holder.checkBox.setTag(this);
            convertView.setTag(holder);
        } else {
            holder = (PathViewHolder) convertView.getTag();
        }
        holder.folderName.setText(folderNames.get(position));
        // The old listener is cleared first. Without this, calling setChecked on a recycled row
        // would fire the listener from the row's previous position, changing checkedFolders and
        // calling selectPath for the wrong folder.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedFolders.contains(folderNames.get(position)));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedFolders.add(folderNames.get(position));
                } else {
                    checkedFolders.remove(folderNames.get(position));
                }
                // selectPath is called on both check and uncheck, so the activity has to work out
                // the direction from its own state.
                activity.selectPath(folderNames.get(position));
            }
        });
        return convertView;
    }

    class PathViewHolder {
        public TextView folderName;
        public CheckBox checkBox;
    }
}
