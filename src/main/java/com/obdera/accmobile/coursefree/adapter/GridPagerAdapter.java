/*
 * Splits a CourseVideo list into ViewPager pages of four, each page a two-column RecyclerView grid
 * with its own GridPageAdapter. That adapter receives the full list plus its page index and slices
 * the list itself. All page views are built up front in buildPages from the constructor, and the
 * pager only attaches and detaches these prebuilt views.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.callback.ItemClickListener;
import com.obdera.accmobile.coursefree.entity.CourseVideo;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
    private List<View> pageViews;
    private List<CourseVideo> items;
    private Context context;
    /**
     * Must match GridPageAdapter's page size so the page count here agrees with each page's slice.
     */
    private int pageSize = 4;//一页的公开课数量
    private String layoutType;


    private ItemClickListener<CourseVideo> itemClickListener;



    private RecyclerView recyclerView;

    private GridPageAdapter gridAdapter;


    public GridPagerAdapter(Context context, ItemClickListener<CourseVideo> itemClickListener,List<CourseVideo> items,String layoutType) {
        this.context = context;
        this.items = items;
        this.layoutType=layoutType;
        this.itemClickListener=itemClickListener;
        buildPages();
    }




    public void buildPages() {
        pageViews = new ArrayList<>();
        // Null items or a null context leave no pages, so getCount returns 0.
        if(items==null||context==null){
            return;
        }
        // (size - 1) / pageSize + 1 rounds up: 9 items give 8 / 4 + 1 = 3 pages. An empty list
        // gives -1 / 4 + 1 = 1 because integer division truncates toward zero, producing one page
        // with no items.
        for (int i = 0; i < (items.size() - 1) / pageSize + 1; i++) {
            View pageView = View.inflate(context, R.layout.coursefree_vp_gridview, null);

            // These fields are overwritten on each pass, so afterwards they point at the last
            // page's grid and adapter.
            recyclerView = (RecyclerView) pageView.findViewById(R.id.rcl_mfx_holder);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            gridAdapter = new GridPageAdapter(i,items, layoutType);

            //设置adapter
            recyclerView.setAdapter(gridAdapter);
            gridAdapter.setItemClickListener(itemClickListener);
            gridAdapter.notifyDataSetChanged();
            pageViews.add(pageView);
        }
    }


    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Pages are keyed by the View objects themselves, which instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ( ( ViewPager ) container ).removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ( ( ViewPager ) container ).addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
