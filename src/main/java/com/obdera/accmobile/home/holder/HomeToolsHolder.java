/*
 * Shows a row of tool entries on the home screen, course selection, the book city and an FAQ page,
 * all routed through onClick. initViews finds the layouts and shows the FAQ entry only in the
 * isChinaAccDomain case, then setListeners wires all three to this holder. bind is empty, so the
 * row does not change with the item.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.telnofen.questionlibray.common.helper.PageNavigator;

public class HomeToolsHolder extends BaseHomeViewHolder implements
        View.OnClickListener {
    private Context context;
    private LinearLayout selectCourseLayout;
    private RelativeLayout faqContainer;
    private LinearLayout faqLayout;
    private LinearLayout bookCityLayout;

    public HomeToolsHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        initViews();
        setListeners();
    }

    private void initViews() {
        selectCourseLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_course);
        bookCityLayout = (LinearLayout) itemView.findViewById(R.id.ll_book_city);
        faqLayout = (LinearLayout) itemView.findViewById(R.id.ll_faq);

        faqContainer = (RelativeLayout) itemView.findViewById(R.id.ll_faq_Layout);
        // Checked only when the holder is built; bind does not check again, so an existing holder
        // keeps its FAQ visibility.
        if (AppPreferences2.isChinaAccDomain()) {
            faqContainer.setVisibility(View.VISIBLE);
        } else {
            faqContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(int position, HomeItem item) {
    }

    private void setListeners() {
        selectCourseLayout.setOnClickListener(this);
        bookCityLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_course:
                // Regional domains go to a web course chooser with "0" and three empty strings;
                // other domains open the free course screen titled "选课中心".
                if (AppPreferences2.isRegionalDomain()) {
                    ChooseClassWebActivity.launch(context, "0", "", "", "");
                } else {
                    Intent intent = new Intent(context,
                            CourseFreeMainActivity.class);
                    intent.putExtra("title", "选课中心");
                    context.startActivity(intent);
                }

                // This and every other cast here need context to be an Activity, or the click
                // throws ClassCastException.
                AppUtil.animateEnter((Activity) context);
                break;
            case R.id.ll_book_city:

                Intent intent = new Intent(context, BookCityActivity.class);
                context.startActivity(intent);

                AppUtil.animateEnter((Activity) context);
                break;
            case R.id.ll_faq:

                // The FAQ page gets an empty uid unless a user has signed in and a
                // non-empty uid is stored.
                String uid = "";
                if (AppPreferences.isLogin() && !TextUtils.isEmpty(AppPreferences.getUid())) {
                    uid = AppPreferences.getUid();
                }

                // The FAQ main page receives the uid worked out above, which may be the empty
                // string.
                PageNavigator.openMainPage(context, uid);
                break;
        }

        // Runs after every handled click, the FAQ case included, since the switch has no early
        // return.
        AppUtil.animateEnter((Activity) context);
    }
}
