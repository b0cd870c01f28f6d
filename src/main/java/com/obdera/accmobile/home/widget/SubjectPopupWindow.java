/*
 * Shows two equal-width lists side by side, majors on the left and subjects on the right. Clicking
 * a major either reports a built item, when the major has no subjects, or loads its subjects into
 * the right list. Clicking a subject reports the matching element of subjects, which showSubjects
 * keeps in step with the adapter's names. The first major's subjects are shown at start.
 * setBackgroundAlpha stands apart and changes the host activity window's alpha.
 */
package com.obdera.accmobile.home.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.home.entity.HomeSection;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业/科目选择弹窗: majors on the left; picking one lists its subjects on the right, and picking a
 * subject (or a major without subjects) reports it.
 */
public class SubjectPopupWindow extends PopupWindow {

    public interface OnSubjectSelectListener {
        void onSubjectSelect(HomeSection.HomeSectionItem option);
    }

    private OnSubjectSelectListener listener;
    /**
     * Holds the subjects now listed on the right, in the same order as subjectAdapter, so a click
     * position indexes it directly.
     */
    private final List<HomeSection.HomeSectionItem> subjects = new ArrayList<>();
    private final ArrayAdapter<String> subjectAdapter;

    public SubjectPopupWindow(Context context, final List<HomeSection> sections) {
        super(context);
        List<String> majorNames = new ArrayList<>();
        for (HomeSection section : sections) {
            majorNames.add(section.getTutorshipName());
        }
        LinearLayout layout = new LinearLayout(context);
        ListView majorList = new ListView(context);
        ListView subjectList = new ListView(context);
        majorList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, majorNames));
        subjectAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        subjectList.setAdapter(subjectAdapter);
        layout.addView(majorList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(subjectList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        majorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes sections because majorNames was filled in the same order.
                HomeSection section = sections.get(position);
                List<HomeSection.HomeSectionItem> items = section.getSubjectList();
                // A null or empty subject list leaves nothing to pick on the right, so an item
                // carrying the major's tutorship id and name is built and reported at once, and
                // the right list keeps what it showed.
                if (items == null || items.isEmpty()) {
                    HomeSection.HomeSectionItem item = section.new HomeSectionItem();
                    item.setTutorshipId(section.getTutorshipId());
                    item.setTutorshipName(section.getTutorshipName());
                    item.setSubjectId("");
                    report(item);
                    return;
                }
                showSubjects(items);
            }
        });
        subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                report(subjects.get(position));
            }
        });
        // Only the first section's subjects are preloaded, and only when its list is non-null; an
        // empty sections list leaves the right side empty.
        if (!sections.isEmpty() && sections.get(0).getSubjectList() != null) {
            showSubjects(sections.get(0).getSubjectList());
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void showSubjects(List<HomeSection.HomeSectionItem> items) {
        // Both lists are cleared and refilled together, so adapter positions always match
        // subjects.
        subjects.clear();
        subjects.addAll(items);
        subjectAdapter.clear();
        for (HomeSection.HomeSectionItem item : items) {
            // ArrayAdapter.add notifies the list view after each add by default, so the right list
            // updates without a separate call.
            subjectAdapter.add(item.getSubjectName());
        }
    }

    private void report(HomeSection.HomeSectionItem item) {
        if (listener != null) {
            listener.onSubjectSelect(item);
        }
    }

    public void setOnSubjectSelectListener(OnSubjectSelectListener listener) {
        this.listener = listener;
    }

    /** Dims the screen behind the popup: 1.0 is no dimming. */
    public void setBackgroundAlpha(Activity activity, float alpha) {
        // Sets the alpha of the whole activity window, e.g. 0.5 for half-transparent; the value
        // stays until it is set again.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
