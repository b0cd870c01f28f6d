/*
 * Shows why a live class grouping failed, based on the "live_group_error_code" intent extra. Code
 * 10 means the student is still being placed. Any other value, including the default 0 when the
 * extra is absent, shows a contact-service message with a button that opens the chat page.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;

public class ClassGroupingErrorActivity extends BaseModelActivity {
    private int errorCode;

    Button serviceButton;
    TextView tipText;

    @Override
    protected void init() {
        setContentView(R.layout.activity_class_grouping_error_layout);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected void findViews() {
        // findViews must run before updateUI, which attaches the click handler to the button found
        // here.
        errorCode = getIntent().getIntExtra("live_group_error_code", 0);
        tipText = (TextView) findViewById(R.id.tv_class_grouping_error_msg);
        serviceButton =  (Button)findViewById(R.id.btn_class_grouping_service);
        if(errorCode == 10){ // 直播班级分班中  未分配到班级
            titleBar.getTitle_text().setText("");
            // In the placement case the service button is hidden, though updateUI still attaches
            // its listener.
            serviceButton.setVisibility(View.GONE);
            tipText.setText(getResources().getString(R.string.live_group_calss_grouping));
        }else{ //直播班级错误联系客服
            titleBar.getTitle_text().setText("");
            tipText.setText(getResources().getString(R.string.live_group_contact_service));
            serviceButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassGroupingErrorActivity.this, ChatWebActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initExtra() {

    }

}
