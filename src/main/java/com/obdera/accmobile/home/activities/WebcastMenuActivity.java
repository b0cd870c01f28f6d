/*
 * Shows the category list passed in the menuList intent extra as a four-column grid, and opens
 * LiveClassActivity for a tapped category with its course edu id and name.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.CategoryAdapter2;
import com.obdera.accmobile.home.adapter.CategoryAdapter2.OnCategoryClickListener;
import com.obdera.accmobile.home.entity.CategoryItem;

import java.util.ArrayList;

public class WebcastMenuActivity extends BaseModelActivity {
    private RecyclerView menuRecycler;
    private CategoryAdapter2 menuAdapter;
    private ArrayList<CategoryItem> menuList = new ArrayList<>();

    @Override
    protected void init() {
        setContentView(R.layout.webcast_menu_layout);
    }

    @Override
    protected void findViews() {
        // Replaces the empty default list; it becomes null when the extra is missing, which
        // refreshMenu checks.
        menuList = (ArrayList<CategoryItem>) getIntent().getSerializableExtra("menuList");
    }

    @Override
    protected void setListeners() {
        menuRecycler = (RecyclerView) findViewById(R.id.menu_recler);
        GridLayoutManager menuManager = new GridLayoutManager(this, 4);
        menuRecycler.setLayoutManager(menuManager);
        menuAdapter = new CategoryAdapter2("tab_all");
        menuAdapter.setListener(itemClickListener);
        menuRecycler.setAdapter(menuAdapter);
        titleBar.getTitle_text().setText("更多");
        // Runs after the adapter is attached; a missing or empty list leaves the grid empty.
        refreshMenu();

    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {

    }

    private OnCategoryClickListener itemClickListener = new OnCategoryClickListener() {
        @Override
        public void onClick(ArrayList<CategoryItem> list, CategoryItem item) {

            // Null items are ignored; otherwise the course edu id and name are passed as extras.
            if (item != null) {
                Intent intent = new Intent(activity, LiveClassActivity.class);
                intent.putExtra("courseEduID", item.getCourseEduId());
                intent.putExtra("courseName", item.getName());
                activity.startActivity(intent);
            }
        }
    };



    private void refreshMenu() {
        if (menuList != null && menuList.size() > 0) {
            menuAdapter.setItems(menuList);
            menuAdapter.notifyDataSetChanged();
        }
    }
}
