/*
 * Shows a single page or image URL, taken from the "imgsrc" extra, in an X5JSWebActivity with no
 * JavaScript bridge; the title shows the app name, the right button is hidden and the left button
 * closes the screen.
 */
package com.obdera.accmobile.shopping.activities;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.web.X5JSWebActivity;

public class ChatWebImgActivity extends X5JSWebActivity {
    private TitleBar titleBar;


    @Override
    protected void setJSFunction() {
    }

    @Override
    public BaseTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void onSetView() {
        titleBar.getTitle_text().setText(getString(R.string.app_name));
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        // ChatWebActivity's bigImg supplies this extra; if it is absent, the result is null.
        return getIntent().getStringExtra("imgsrc");
    }

    @Override
    protected String jsFunction() {
        return null;
    }

}
