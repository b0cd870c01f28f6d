/*
 * A screen titled "章节列表" that only sets its title text in setContentView; its other lifecycle
 * hooks and its click handler have empty bodies.
 */
package com.obdera.accmobile.course.ui;

import android.view.View;

import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;

public class PartListActivity extends BaseModelFragmentActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setContentView() {
        titleBar.getTitle_text().setText("章节列表");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }
}
