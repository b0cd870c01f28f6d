/*
 * Shows the price passed in the "payMoney" extra and, when the pay button is tapped, returns
 * result code 103 to the caller and closes. AskMainActicity submits its question when it gets 103
 * back for request code 3.
 */
package com.telnofen.questionlibray.ask.ui;

import android.view.View;
import android.widget.TextView;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.entity.AskInfo;
import com.telnofen.questionlibray.common.BaseModelActivity;

/**
 * 支付页面
 */
public class AskPayActivity extends BaseModelActivity {

    private String payMoney;
    private TextView appNameText;
    private TextView actionText;
    private TextView usedMoneyText;
    private TextView needMoneyText;
    private TextView contactNameText;
    private TextView payButton;
    private AskInfo askContent;

    @Override
    protected void init() {
        setContentView(R.layout.ask_pay_view);
    }

    @Override
    protected void findViews() {
        askContent = (AskInfo) getIntent().getSerializableExtra("content");
        // This price text is shown as the original price.
        payMoney = getIntent().getStringExtra("payMoney");

    }

    @Override
    protected void setListeners() {
        appNameText = (TextView) findViewById(R.id.tv_appName);
        actionText = (TextView) findViewById(R.id.tv_action);
        usedMoneyText = (TextView) findViewById(R.id.tv_usemoney);
        needMoneyText = (TextView) findViewById(R.id.tv_needMoney);
        contactNameText = (TextView) findViewById(R.id.tv_connt_name);
        payButton = (TextView) findViewById(R.id.tv_pay);
    }

    @Override
    protected void updateUI() {

        // 返回
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 支付
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPayResult();
            }
        });
    }

    @Override
    protected void initExtra() {
        // Uses needMoneyText, so it relies on setListeners having run first.
        titleBar.getTitle_text().setText("确认支付");
        needMoneyText.setText("原价：" + payMoney + "元");

    }

    private void submitPayResult() {
        // 103 is the code the caller checks to treat the payment as done; leaving with the back
        // button does not set a result.
        setResult(103);
        finish();

    }
}
