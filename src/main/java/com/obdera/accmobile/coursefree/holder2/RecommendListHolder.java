/*
 * Shows recommended course items in a horizontal list, with two actions per item. Tapping an item
 * opens the details screen with integer IDs parsed from that item. The buy action broadcasts the
 * item under the "coursefree_add_book" action if the user is logged in, and opens login otherwise.
 * The adapter and both listeners are set once in the constructor; bind only replaces the item
 * list.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursefree.adapter.CourseBookAdapter;
import com.obdera.accmobile.coursefree.callback.ActionClickListener;
import com.obdera.accmobile.coursefree.callback.ItemClickListener;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseInfo;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.login.util.LoginHelper;

import java.util.List;

public class RecommendListHolder extends BaseCourseHolder {
    private Context context;
    private RecyclerView recyclerView;
    private CourseBookAdapter adapter;
    private List<CourseInfo> items;

    public RecommendListHolder(View view) {
        super(view);
        context = view.getContext();
        recyclerView = view.findViewById(R.id.mfx_book_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new CourseBookAdapter();
        recyclerView.setAdapter(adapter);
        // Tapping an item opens the details screen.
        adapter.setItemClickListener(new ActionClickListener<CourseInfo>() {
            @Override
            public void onClick(CourseInfo item) {
                Intent intent = new Intent(context, DetailsActivity.class);
                // The isBook flag comes from the video-URL field and the product ID from the
                // cover-URL field. Both must hold decimal integers, such as "1" and "1024", or
                // parseInt throws NumberFormatException.
                int isBook = Integer.parseInt(item.getVideoUrl());
                int productID = Integer.parseInt(item.getCoverUrl());

                intent.putExtra("isBook", isBook);
                intent.putExtra("productID", productID);
                // The purchase flag sent from here is 0.
                intent.putExtra("isbuy", 0);
                // The subject ID comes from the holder's getType.
                intent.putExtra("eduSubjectID", getType());
                context.startActivity(intent);
            }
        });
        adapter.setBuyClickListener(new ItemClickListener<CourseInfo>() {
            @Override
            public void onClick(CourseInfo item) {
                // Login state is checked when the button is tapped, not when the holder is bound.
                if (AppPreferences.isLogin()) {
                    Intent intent = new Intent("coursefree_add_book");
                    intent.putExtra("coursefreebook", item);
                    // Any receiver registered for this action gets the item as the
                    // "coursefreebook" extra.
                    context.sendBroadcast(intent);
                } else {
                    LoginHelper.openLoginAccount(context);
                }
            }
        });
    }

    @Override
    public void bind(int type, CourseDetail courseDetail) {
        // The list is passed to the adapter even when null, unlike the holders that skip a null
        // list.
        items = courseDetail.getCourseInfos();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Only the field is cleared; the adapter keeps its items.
        items = null;
    }
}
