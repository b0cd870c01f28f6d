/*
 * Lists Subject2 entries, each row showing an icon background and the entry's name. Folders get
 * the folder drawable. Other entries choose one of four system drawables by their type code, 0 to
 * 3.
 */
package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.personal.model.Subject2;

import java.util.ArrayList;

/**
 * 文件列表适配器
 */
public class FileAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Subject2> files;

    /**
     * setFiles must be called before the list asks for rows, since getCount reads files.size()
     * directly. The adapter does not notify the list itself when the list changes.
     */
    public void setFiles(ArrayList<Subject2> files) {
        this.files = files;
    }

    public FileAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the passed-in view is ignored. Because of
        // this, a row whose type matches no branch starts from the layout's default background and
        // has nothing left over from another row.
        view = LayoutInflater.from(context).inflate(R.layout.flie_item_layout, null);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // The size check keeps get from being called on an empty list.
        if (files.size() > 0) {
            Subject2 subject2 = files.get(position);
            if (subject2.isFolder()) {
                setIconBackground(tvDesc, R.drawable.folder);
            } else {
                // Type codes map as follows: 0 gives the slideshow icon, 1 the save icon, 2 the
                // alphabetical sort icon and 3 the play icon. Any other value leaves the
                // background unset.
                if (subject2.getType() == 0) {
                    setIconBackground(tvDesc, android.R.drawable.ic_menu_slideshow);
                } else if (subject2.getType() == 1) {
                    setIconBackground(tvDesc, android.R.drawable.ic_menu_save);
                } else if (subject2.getType() == 2) {
                    setIconBackground(tvDesc, android.R.drawable.ic_menu_sort_alphabetically);
                } else if (subject2.getType() == 3) {
                    setIconBackground(tvDesc, android.R.drawable.ic_media_play);
                }
            }
            tvContent.setText(subject2.getName());
        }

        return view;
    }

    private void setIconBackground(TextView view, int resId) {
        view.setBackgroundResource(resId);
    }
}
