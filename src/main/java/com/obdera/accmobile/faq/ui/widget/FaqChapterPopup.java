/*
 * A PopupWindow whose content is a ListView of the given sections, each row showing the section's
 * name; taps go straight to the given listener.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.faq.entity.FaqBoardTopic;

import java.util.List;

/**
 * Drop-down list of the sections of a chapter; the list's items are the sections themselves.
 */
public class FaqChapterPopup extends PopupWindow {

    public FaqChapterPopup(Activity activity, final List<FaqBoardTopic> sections, AdapterView.OnItemClickListener listener) {
        // The ListView is made inside the super call and read back through getContentView, since
        // nothing may run before super.
        super(new ListView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) getContentView();
        listView.setAdapter(new ArrayAdapter<FaqBoardTopic>(activity, android.R.layout.simple_list_item_1, sections) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
                android.widget.TextView view = (android.widget.TextView) super.getView(position, convertView, parent);
                // Replaces the adapter's default row text, the item's toString, with getName.
                view.setText(getItem(position).getName());
                return view;
            }
        });
        // The listener gets the tapped position; the section is the adapter's item at that
        // position.
        listView.setOnItemClickListener(listener);
        // A background together with outside touch lets a tap outside close the popup; focusable
        // lets it take key input such as back.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
