/*
 * Supplies one tab and one fragment page per CategoryDetailBean for an indicator view pager. Each
 * tab is a TextView showing the category name, and each page is a MajorEduFragment built from that
 * category. The list is kept by reference. A null list gives zero pages, so getItem and getTabView
 * are then never asked for a position.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryDetailBean;
import com.obdera.accmobile.coursefree.fragment.MajorEduFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.framework.log.Logger;

import java.util.List;

public class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private static final String TAG = CategoryPagerAdapter.class.getSimpleName();

    private Context context;
    private List<CategoryDetailBean> categories;


    public CategoryPagerAdapter(Context c, FragmentManager fm, List<CategoryDetailBean> categories) {
        super(fm);
        context = c;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, which makes the pager drop and re-create every page after
     * notifyDataSetChanged instead of keeping the existing fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        // 数据变化时重建页面
        return -2;
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        // A reused convertView is cast straight to TextView, so the tab layout's root must be a
        // TextView.
        TextView txtTab = (TextView) convertView;
        if (txtTab == null) {
            txtTab = (TextView) LayoutInflater.from(context).inflate(
                    R.layout.course_mycourse_tab_text, container, false);
        }
        // If the lookup fails, for example an index beyond the list, the error is only logged, and
        // a reused tab keeps its earlier text.
        try {
            txtTab.setText(categories.get(position).getCategoryName());
        } catch (Exception e) {
            Logger.error("wangxiao", TAG + "getViewForTab: ");
        }


        // Padding is in raw pixels, 20 on each side, and is not scaled for screen density.
        txtTab.setPadding(20, 0, 20, 0);
        return txtTab;
    }

    @Override
    public Fragment getItem(int position) {
        // There is no bounds check here; the pager only asks for positions below getCount.
        return MajorEduFragment.newInstance(categories.get(position));
    }

}
