/*
 * Feeds the search tab indicator with one tab per SearchItem. Each tab's text comes from the
 * item's title, and its page fragment is chosen by the item's sort order. Every fragment receives
 * that sort order together with the subjectId given at construction. getItemPosition reports every
 * page as -2, so existing pages are not kept in place when the data changes.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.home.utils.LayoutSizeUtil;
import com.obdera.accmobile.search.model.SearchItem;
import com.obdera.accmobile.search.detail.SearchAllFragment;
import com.obdera.accmobile.search.detail.SearchCombinedFragment;
import com.obdera.accmobile.search.detail.SearchCourseFragment;
import com.obdera.accmobile.search.detail.SearchCourseFragment2;
import com.obdera.accmobile.search.detail.SearchDetailFragment;
import com.obdera.accmobile.search.detail.SearchModuleEightFragment;
import com.obdera.accmobile.search.detail.SearchModuleFiveFragment;
import com.obdera.accmobile.search.detail.SearchModuleFourFragment;
import com.obdera.accmobile.search.detail.SearchModuleTwoFragment;
import com.obdera.accmobile.search.detail.SearchResourceFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.framework.log.LogUtil;

import java.util.List;

/**
 * 类描述：搜索Tab适配器
 */
public class SearchTabAdapter extends IndicatorViewHelper.IndicatorAdapter {

    private Context context;
    /**
     * A null list gives zero tabs; otherwise getItem and getTabView index it directly.
     */
    private List<SearchItem> itemList;
    /**
     * Passed unchanged to every page fragment.
     */
    private String subjectId;

    public SearchTabAdapter(FragmentManager fm, Context context, List<SearchItem> list, String subjectId) {
        super(fm);
        this.itemList = list;
        this.context = context;
        this.subjectId = subjectId;
    }

    @Override
    public int getCount() {
        return (itemList == null) ? 0 : itemList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is the value PagerAdapter defines as POSITION_NONE. A pager therefore treats each
        // existing page as removed after a data change and asks getItem for a new one.
        return -2;
    }

    @Override
    public Fragment getItem(int postion) {

        // The sort order, not the position, decides the fragment class.
        int type = itemList.get(postion).getSortOrder();

        AppBasePageFragment fragment;
        // The values 0 to 9 each select one fragment. Any other value falls back to
        // SearchAllFragment, the same as 0, but still passes the original value: 12 gives
        // SearchAllFragment.newInstance(12, subjectId).
        switch (type) {
            case 0:
                fragment = SearchAllFragment.newInstance(type, subjectId);
                break;
            case 1:
                fragment = SearchCourseFragment2.newInstance(type, subjectId);
                break;
            case 2:
                fragment = SearchCourseFragment.newInstance(type, subjectId);
                break;
            case 3:
                fragment = SearchModuleEightFragment.newInstance(type, subjectId);
                break;
            case 4:
                fragment = SearchDetailFragment.newInstance(type, subjectId);
                break;
            case 5:
                fragment = SearchCombinedFragment.newInstance(type, subjectId);
                break;
            case 6:
                fragment = SearchModuleFourFragment.newInstance(type, subjectId);
                break;
            case 7:
                fragment = SearchModuleFiveFragment.newInstance(type, subjectId);
                break;
            case 8:
                fragment = SearchModuleTwoFragment.newInstance(type, subjectId);
                break;
            case 9:
                fragment = SearchResourceFragment.newInstance(type, subjectId);
                break;
            default:
                fragment = SearchAllFragment.newInstance(type, subjectId);
                break;
        }

        return fragment;
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup parent) {
        TextView view;
        // A reused convertView is cast directly, so search_tab_text's root view must be a
        // TextView.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = (TextView) inflater.inflate(R.layout.search_tab_text, parent, false);
        } else {
            view = (TextView) convertView;

        }
        // A failure reading the title is logged with a fixed message, and the view keeps whatever
        // text it already had.
        try {
            view.setText(itemList.get(position).getTitle());
        } catch (Exception e) {
            LogUtil.warn("wangxiao", "getViewForTab: ");
        }
        // Sizing runs on every call, including reused views.
        LayoutSizeUtil.sizeTextView(context, view);
        return view;
    }
}
