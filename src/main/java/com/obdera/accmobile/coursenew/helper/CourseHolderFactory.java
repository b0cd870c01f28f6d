/*
 * Creates the section view holders of the new course page from an integer type and remembers each
 * distinct holder it returns, so refresh can release them together. The most recently created
 * holder is kept in a field that each known type overwrites.
 */
package com.obdera.accmobile.coursenew.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.holder.BaseHolder;
import com.obdera.accmobile.coursenew.holder.CourseListHolder;
import com.obdera.accmobile.coursenew.holder.FreeVideoHolder;
import com.obdera.accmobile.coursenew.holder.LiveGroupHolder;
import com.obdera.accmobile.coursenew.holder.LoginHolder;
import com.obdera.accmobile.coursenew.holder.StudyToolsHolder;

public class CourseHolderFactory implements HolderFactory {
    /**
     * Shared across calls: an unknown holderType leaves it unchanged, so createHolder returns the
     * previous holder, or null before any known type was requested.
     */
    private BaseHolder holder;

    /**
     * Holders released by refresh; the list is never cleared, so each refresh releases every
     * holder created so far.
     */
    private final List<BaseHolder> holders = new ArrayList<>();

    /**
     * Releases every holder created by this factory.
     */
    public void refresh() {
        for (BaseHolder created : holders) {
            created.release();
        }
    }

    @Override
    public BaseHolder createHolder(ViewGroup parent, int holderType) {
        // Types: 0 study tools, 1 course list, 2 free videos, 3 login, 4 live group. Each layout
        // is inflated with attachToRoot false, so the parent only supplies layout parameters and
        // the caller attaches the view.
        switch (holderType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_topholder, parent, false);
                holder = new StudyToolsHolder(view);
                break;
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_course_holder, parent, false);
                holder = new CourseListHolder(view1);
                break;
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_free_holder, parent, false);
                holder = new FreeVideoHolder(view2);
                break;
            case 3:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_login_holder, parent, false);
                holder = new LoginHolder(view3);
                break;
            case 4:
                View view4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_live_group_holder, parent, false);
                holder = new LiveGroupHolder(view4);
                break;
        }
        // The contains check keeps the same holder from being listed twice when an unknown type
        // returns the previous one.
        if (holder != null && !holders.contains(holder)) {
            holders.add(holder);
        }
        return holder;
    }
}
