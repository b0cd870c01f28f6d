/*
 * Shows one BookCityClassifyFragment under a book title bar, passing it the book type, subject
 * type and category id read from the launching Intent. The fields that init() fills from the
 * extras are read by findViews() to set the title and build the fragment, so init() must run
 * first. The activity is registered with the default EventBus from onCreate to onDestroy. It
 * re-binds the title bar's count badge through PersonalNav both on resume and on every
 * "updateCount" event. The right title button opens the shopping cart when logged in and the login
 * screen otherwise.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.fragment.BookCityClassifyFragment;
import com.obdera.accmobile.ebook.widget.BookTitleBar;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.baseui.activity.view.TitleBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OtherClassifyActivity extends BaseModelFragmentActivity {

    /**
     * Null until findViews() assigns it, which is why onResume() and getMsg() check it before
     * touching the count badge.
     */
    private BookTitleBar titleBar;
    private int bookType;
    private int subjectType;
    private int categoryId;
    private String titleName;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_other_classify);
    }

    @Override
    public TitleBar createTitleBar() {
        return new BookTitleBar(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so "updateCount" events are delivered only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleBar != null) {
            PersonalNav.bindCountText(titleBar.getCountText());
        }
    }

    /**
     * The posted count is not used; the badge text is re-bound through PersonalNav exactly as in
     * onResume().
     */
    @Subscriber(tag = "updateCount")
    public void getMsg(int count) {
        if (titleBar != null) {
            PersonalNav.bindCountText(titleBar.getCountText());
        }
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // A missing extra yields 0 for the int fields, and titleName stays null when "titleName"
        // is absent.
        bookType = intent.getIntExtra("", 0);
        subjectType = intent.getIntExtra("", 0);
        categoryId = intent.getIntExtra("categoryID", 0);
        titleName = intent.getStringExtra("titleName");
    }

    @Override
    protected void findViews() {
        // The cast works because createTitleBar() returns a BookTitleBar for this activity.
        titleBar = (BookTitleBar) baseTitleBar;
        titleBar.setTitle(titleName);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.isLogin()) {
                    AppUtil.startShoppingCart(OtherClassifyActivity.this);
                } else {
                    AppUtil.gotoLogin(OtherClassifyActivity.this);
                }
            }
        });

        //碎片填充
        FragmentManager fmanager = getSupportFragmentManager();
        FragmentTransaction ft = fmanager.beginTransaction();

        // The fragment receives the three values that init() read, so a missing extra reaches it
        // as 0.
        BookCityClassifyFragment fragment = BookCityClassifyFragment.newInstance(bookType, subjectType, categoryId);
        ft.add(R.id.other_framelayout, fragment);
        ft.commit();

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }
}
