/*
 * Fills a course-class card from the detail's basic info and wires its three actions. Tapping the
 * top area opens the class-details screen, the try button opens the course detail, and the buy
 * button posts the info on the event bus under the "course_buy_btn" tag. The constructor registers
 * the holder with the default EventBus and clear unregisters it, so each holder that is built
 * needs exactly one clear. The click handlers read the classInfo field when tapped, so they use
 * whatever the latest bind stored.
 */
package com.obdera.accmobile.coursefree.holder2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.activity.ChooseClassDetailsActivity;
import com.obdera.accmobile.coursefree.entity.CourseBasicInfo;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;

import org.simple.eventbus.EventBus;

public class CourseClassHolder extends BaseCourseHolder {
    private Context context;
    /**
     * Basic info from the latest bind. Every click handler reads it at tap time, and clear sets it
     * to null.
     */
    private CourseBasicInfo classInfo;
    private TextView classNameView;
    private TextView sizeView;
    private TextView classInfoView;
    private TextView classInfoBView;
    private TextView tryNowView;
    private TextView buyNowView;

    private RelativeLayout topLayout;
    private LinearLayout tryNowLayout;
    private LinearLayout buyNowLayout;
    public CourseClassHolder(View view) {
        super(view);
        context = view.getContext();
        classNameView = view.findViewById(R.id.tv_mfx_classname);
        sizeView = view.findViewById(R.id.tv_mfx_size);
        classInfoView = view.findViewById(R.id.tv_mfx_classinfo);
        classInfoBView = view.findViewById(R.id.tv_mfx_classinfo_b);
        tryNowView = view.findViewById(R.id.tv_mfx_try_now);
        buyNowView = view.findViewById(R.id.tv_mfx_buy_now);
        topLayout = view.findViewById(R.id.rl_mfx_topview);
        tryNowLayout = view.findViewById(R.id.tv_mfx_try_now_ly);
        buyNowLayout = view.findViewById(R.id.tv_mfx_buy_now_ly);
        // The buy-button background depends on the configured domain suffix. That one exact suffix
        // gets one drawable, and any other value gets the other.
        if (ModelApplication.domainSuffix.equals("@portal-two.example")) {
            buyNowLayout.setBackgroundResource(R.drawable.mfx_btnbg_fc7038);
        } else {
            buyNowLayout.setBackgroundResource(R.drawable.mfx_btnbg_f3381a);
        }
        // This registration is undone in clear.
        EventBus.getDefault().register(this);
    }


    @Override
    public void bind(int type, CourseDetail courseDetail) {
        this.classInfo = courseDetail.getBasicInfo();
        // With no basic info, the views keep whatever an earlier bind put in them.
        if (classInfo != null) {
            // The class-name line shows the info's share-URL field.
            classNameView.setText(classInfo.getShareUrl());
            // Empty text or the literal "null" hides the line. Any other text shows it.
            if (TextUtils.isEmpty(classInfo.getDescription()) || "null".equals(classInfo.getDescription())) {
                classInfoView.setVisibility(View.GONE);
            } else {
                classInfoView.setVisibility(View.VISIBLE);
                classInfoView.setText(classInfo.getDescription());
            }
            // The second info line follows the same rule as the description line, using the
            // preview-URL field: empty or "null" hides it.
            if (TextUtils.isEmpty(classInfo.getPreviewUrl()) || "null".equals(classInfo.getPreviewUrl())) {
                classInfoBView.setVisibility(View.GONE);
            } else {
                classInfoBView.setVisibility(View.VISIBLE);
                classInfoBView.setText(classInfo.getPreviewUrl());
            }
            // A rating of 1 shows the details label and makes the top area tappable. Any other
            // value hides the label and removes the listener, so a reused card does not keep an
            // old handler.
            if (classInfo.getRating() == 1) {
                sizeView.setVisibility(View.VISIBLE);
                sizeView.setText("详情");
                topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ChooseClassDetailsActivity.class);
                        // Extra keys are paired with the getters as written, for example
                        // "courseID" carries getCoverImage. The subject ID comes from the holder's
                        // getType.
                        intent.putExtra("subjectID", getType());
                        intent.putExtra("courseID", classInfo.getCoverImage());
                        intent.putExtra("eduSubjectID", classInfo.getNotice());
                        intent.putExtra("mobileTitle", classInfo.getShareUrl());
                        intent.putExtra("courseEduID", classInfo.getOutline());
                        intent.putExtra("eduSubjectName", classInfo.getEndDate());
                        context.startActivity(intent);
                    }
                });
            } else {
                sizeView.setVisibility(View.GONE);
                sizeView.setText("");
                topLayout.setOnClickListener(null);
            }

            // A sort order of 1 shows the try button. Other values hide it and leave the earlier
            // listener attached, but a GONE view cannot be tapped.
            if (classInfo.getSortOrder() == 1) {
                tryNowLayout.setVisibility(View.VISIBLE);
                tryNowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.startCourseDetail(context, classInfo.getNotice(),
                                classInfo.getEndDate(), classInfo.getTeacher(),
                                classInfo.getCoverImage(), classInfo.getOutline(), classInfo.getLabel(),
                                false, getType());
                    }
                });
            } else {
                tryNowLayout.setVisibility(View.GONE);
            }
            // The price text is the start-date field with 元 appended, so a value of 99 shows as
            // "99元".
            buyNowView.setText(classInfo.getStartDate() + "元");
            buyNowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whatever subscribes to the "course_buy_btn" tag receives the current info.
                    EventBus.getDefault().post(classInfo, "course_buy_btn");
                }
            });
        }

    }

    @Override
    public void clear() {
        // The info is dropped and the holder unregisters, which balances the register call in the
        // constructor.
        classInfo = null;
        EventBus.getDefault().unregister(this);
    }


}
