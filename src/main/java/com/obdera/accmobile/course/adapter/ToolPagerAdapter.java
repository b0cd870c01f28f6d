package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.StudyToolItem;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;

import java.util.List;

/**
 * The pages of a subject's study-tools grid: ten tools a page, five to a row.
 */
public class ToolPagerAdapter extends PagerAdapter {

    private static final int PAGE_SIZE = 10;

    private final Context context;
    private final List<StudyToolItem> tools;
    private final String bizType;
    private final SubjectInfo2 subject;
    private final int isRead;

    public ToolPagerAdapter(Context context, List<StudyToolItem> tools, String bizType, SubjectInfo2 subject,
                            int isRead) {
        this.context = context;
        this.tools = tools;
        this.bizType = bizType;
        this.subject = subject;
        this.isRead = isRead;
    }

    @Override
    public int getCount() {
        return (tools.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = new GridView(context);
        grid.setNumColumns(5);
        // isRead 0 (nothing read yet) lets the adapter badge the answer board.
        StudyToolsAdapter page = new StudyToolsAdapter(context, subject, position, tools, isRead);
        // Whether the course is bought, as the course page keeps it (CourseDetailActivity: setDebugMode(isBuy)).
        page.setIsBuy(AppPreferences.isDebugMode());
        grid.setAdapter(page);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
