/*
 * Hosts an AllCourseFragment under the layout's own title-bar views, since createTitleBar returns
 * null. The "from" extra picks the mode. "search" passes from=search to the fragment, shows the
 * title "搜索" and hides the cart button. Any other value, including a missing extra, shows the cart
 * button and the title taken from the "title" extra, or "免费学" when that is empty. The fragment is
 * configured in findViews and only added in updateUI.
 */
package com.obdera.accmobile.course.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.ui.courseweb.AllCourseFragment;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.StringUtil;

public class AllCourseWebActivity extends BaseModelFragmentActivity {
    private Button leftButton;
    private ImageView rightButton;
    private TextView titleText;
    /**
     * The default "all" is replaced in setContentView by getStringExtra, which gives null when the
     * extra is missing; null then takes the non-search branch.
     */
    private String from = "all";
    private String title;
    private AllCourseFragment courseFragment;

    @Override
    protected void setContentView() {
        setContentView(R.layout.course_allcourse_web_main);
        from = getIntent().getStringExtra("from");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void init() {


    }

    @Override
    protected void findViews() {
        titleText = (TextView) findViewById(R.id.bar_title);
        leftButton = (Button) findViewById(R.id.bar_left_btn);
        rightButton = (ImageView) findViewById(R.id.bar_right_btn);
        courseFragment = new AllCourseFragment();
        // Calling equals on the constant works even when from is null.
        if ("search".equals(from)) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "search");
            // The arguments are set before updateUI adds the fragment, which is when a fragment
            // should receive them.
            courseFragment.setArguments(bundle);
            titleText.setText("搜索");
            rightButton.setVisibility(View.GONE);

        } else {
            rightButton.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(title)) {
                titleText.setText(title);
            } else {
                titleText.setText("免费学");
            }
        }
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart button is visible only outside search mode, so this runs only there.
                PersonalNav.openShoppingCart(AllCourseWebActivity.this);
            }
        });
    }

    @Override
    protected void updateUI() {
        // Added into fl_course_cware_list after findViews has set the fragment's arguments.
        addFragment(courseFragment, R.id.fl_course_cware_list);
    }

    @Override
    public TitleBar createTitleBar() {
        // Returning null leaves the title to the bar_title, bar_left_btn and bar_right_btn views
        // from the layout.
        return null;
    }
}
