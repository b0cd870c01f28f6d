/*
 * Builds a focusable popup whose content is a plain ListView of subject names, kept in the same
 * order as the subjects so a tapped row's position picks the subject. show does not place the
 * popup on screen; it records the activity and lowers that window's alpha. The caller displays the
 * popup separately. The dismiss listener restores alpha 1 on the most recently recorded activity.
 */
package com.obdera.accmobile.exam.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.course.entity.CourseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The subjects to pick from, dropped below the title: a tap tells the listener which subject was
 * picked (lastIndex is the row picked last); the screen behind is dimmed while the list shows.
 */
public class SubjectPopupWindow extends PopupWindow {

    public interface SubjectPickListener {
        void onSubjectPicked(CourseItem subject);
    }

    /**
     * Starts at 0 and changes only on a tap; a tap does not close the popup, so the caller closes
     * it with dismissPopup.
     */
    public int lastIndex;
    private Activity activity;
    private SubjectPickListener pickListener;

    public SubjectPopupWindow(Activity activity, final List<CourseItem> subjects) {
        super(new ListView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        List<String> names = new ArrayList<String>();
        // A null list gives an empty ListView, so no row can be tapped and subjects is never
        // indexed.
        if (subjects != null) {
            for (CourseItem subject : subjects) {
                names.add(subject.getName());
            }
        }
        ListView list = (ListView) getContentView();
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lastIndex = position;
                if (pickListener != null) {
                    pickListener.onSubjectPicked(subjects.get(position));
                }
            }
        });
        // On older Android versions, PopupWindow needs a background drawable before a touch
        // outside it closes it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
    }

    public void setPickListener(SubjectPickListener listener) {
        this.pickListener = listener;
    }

    /** Dims the screen of the activity to the given alpha while the list shows. */
    public void show(Activity activity, float alpha) {
        this.activity = activity;
        setAlpha(alpha);
    }

    public void dismissPopup() {
        dismiss();
    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Window alpha runs from 0 to 1: e.g. 0.5 shows the activity at half opacity, and 1
        // restores it fully.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
