/*
 * Hosts a chapter list for one course ware, passed in as the "cware_extra" extra, inside
 * fl_course_chapter_list. The layout provides its own bar (back button, title, shopping icons),
 * because createTitleBar returns null. The isBuy extra decides the toolbar: when the course is
 * already bought, the purchase icon, cart icon and selected-count text are hidden; when not, the
 * purchase icon opens course choice and onResume refreshes the cart count.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.player.ui.chapter.ChapterListFragment;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.baseui.activity.view.TitleBar;

/**
 * 功    能： 课件列表
 */
public class ChapterListActivity extends BaseModelFragmentActivity {

    private CourseWare cware;

    private ChapterListFragment playerFragment;

    private Button backButton;

    private TextView titleText;

    private ImageView shoppingIcon, shoppingCartIcon;

    private FrameLayout contentFrame;

    private boolean isBuy;

    private String from;

    private TextView selectNumText;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_course_chapterlist);
    }

    /**
     * Returning null leaves the base class without a title bar; findViews looks up the bar views
     * in the layout instead.
     */
    @Override
    public TitleBar createTitleBar() {
        return null;

    }

    @Override
    protected void init() {
        cware = (CourseWare)getIntent().getSerializableExtra("cware_extra");
        from = getIntent().getStringExtra("from");
        isBuy = getIntent().getBooleanExtra("isBuy", false);
        playerFragment = new ChapterListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cware", cware);
        // isPaper is always true here, and the fragment also gets the cware and isBuy.
        bundle.putBoolean("isPaper", true);
        bundle.putBoolean("isBuy", isBuy);
        playerFragment.setArguments(bundle);
    }

    @Override
    protected void findViews() {
        contentFrame = (FrameLayout)findViewById(R.id.fl_course_chapter_list);

        shoppingIcon = (ImageView)findViewById(R.id.shoppingview);
        backButton = (Button)findViewById(R.id.bar_left_btn);
        titleText = (TextView)findViewById(R.id.bar_title);

        selectNumText = (TextView)findViewById(R.id.select_num);
        shoppingCartIcon = (ImageView)findViewById(R.id.iv_shopping_mart);

        titleText.setText("章节列表");

        // A bought course shows no shopping controls. An unbought one shows the purchase icon,
        // keeps the count hidden until onResume binds it, and leaves the cart icon in its layout
        // state.
        if (isBuy) {
            shoppingIcon.setVisibility(View.GONE);
            shoppingCartIcon.setVisibility(View.GONE);
            selectNumText.setVisibility(View.GONE);
        } else {
            shoppingIcon.setVisibility(View.VISIBLE);
            selectNumText.setVisibility(View.GONE);
            shoppingIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shoppingIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens course choice for this course ware, using its cware code and course ID.
                PersonalNav.openCourseChoice(context, cware.getCwareCode(), cware.getCourseId());

            }
        });

        shoppingCartIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cart opens only after a user signs in. Until then the click
                // goes to the login screen.
                if (AppPreferences.isLogin()) {
                    context.startActivity(new Intent(context, ShoppingCartActivity.class));
                } else {
                    LoginHelper.openLoginAccount(context);
                }

            }
        });
    }

    @Override
    protected void updateUI() {
        // The tag "ChapterListActivity" is the fragment's tag for later lookup.
        addFragment(playerFragment, R.id.fl_course_chapter_list, "ChapterListActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count is refreshed after returning from the cart or the
        // course choice screen.
        if (!isBuy) {
            PersonalNav.bindCountText(selectNumText);
        } else {
            selectNumText.setVisibility(View.GONE);
        }

    }
}
