/*
 * Builds the sign-up block for a course: title, price with a unit suffix, and a collapsible list
 * of classes. The constructor stores the course detail and class list and inflates the layout.
 * Then bindViews() finds the children, bindData() fills them and creates the adapter, and
 * bindListeners() wires the expand button. That order matters because the later two use the fields
 * that bindViews sets. Tapping a class posts it on the default EventBus under the tag class_buy
 * rather than calling back directly.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.SelectableCourseAdapter;
import com.obdera.accmobile.coursefree.entity.CourseListItem;
import com.obdera.accmobile.coursefree.entity.gsonBean.CourseDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean;

import java.util.List;

import org.simple.eventbus.EventBus;

public class CourseSignView extends RelativeLayout {
    private Context context;
    private CourseDetailBean courseDetail;
    private List<FreeCourseListBean> classes;
    private View rootView;

    private TextView titleView;
    private TextView expandButton;
    private TextView priceView;
    private RecyclerView classList;
    private SelectableCourseAdapter classAdapter;

    public CourseSignView(Context context, CourseDetailBean courseDetail, List<FreeCourseListBean> classes) {
        super(context);
        this.context = context;
        this.courseDetail = courseDetail;
        this.classes = classes;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.coursefree_classes_sign_view, null, false);
        bindViews();
        bindData();
        bindListeners();
    }

    private void bindViews() {
        this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
        this.expandButton = (TextView) rootView.findViewById(R.id.classButton);
        this.priceView = (TextView) rootView.findViewById(R.id.tv_course_price);
        this.classList = (RecyclerView) rootView.findViewById(R.id.classList);
    }

    private void bindData() {
        this.titleView.setText(courseDetail.getMobileTitle());
        this.priceView.setText(courseDetail.getPrice() + "元");
        // The first arrow is the same drawable the click handler sets when hiding the list. Bounds
        // are set from the minimum size because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, needs explicit bounds to draw.
        Drawable drawable = getResources().getDrawable(R.drawable.mfx_btn_ghbc_zhankai);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.expandButton.setCompoundDrawables(null, null, drawable, null);
        LinearLayoutManager classLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        classList.setLayoutManager(classLayoutManager);
        // The adapter gets the same classes list that the click handler indexes, so a position
        // reported by the adapter maps directly to an entry.
        classAdapter = new SelectableCourseAdapter(context, classes, courseDetail.getCourseid());
        classList.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new SelectableCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The event carries the clicked FreeCourseListBean and true; subscribers
                // registered for the class_buy tag receive it.
                EventBus.getDefault().post(new CourseListItem(classes.get(position), true), "class_buy");
            }
        });
    }

    private void bindListeners() {
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list's visibility is the only toggle state: GONE switches to visible with
                // the other arrow, and any other state hides it and restores the first arrow.
                if (classList.getVisibility() == GONE) {
                    classList.setVisibility(VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.mfx_btn_ghbc_shouqi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    expandButton.setCompoundDrawables(null, null, drawable, null);
                } else {
                    classList.setVisibility(GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.mfx_btn_ghbc_zhankai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    expandButton.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
    }

    public View getView() {
        return rootView;
    }
}
