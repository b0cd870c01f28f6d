/*
 * Shows a prompt page that renders intent-supplied content as HTML in a WebView and, from its
 * confirm button, opens the order confirmation page. initData reads the "content", "selectCourse"
 * and "orderID" extras, and findViews depends on them already being read, because it builds the
 * HTML from content and decides whether an agreement checkbox must be ticked. The listeners then
 * share the needProtocol and protocolChecked flags: the checkbox row toggles protocolChecked, and
 * the confirm button checks both flags before confirmOrder runs its login, network and course
 * checks.
 */
package com.obdera.accmobile.shopping.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.utils.ShoppingToaster;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.g.b.b_2;

public class PromptActivty extends BaseModelActivity {
    private static final String TAG = PromptActivty.class.getSimpleName();
    private TextView iKnowView;
    /**
     * HTML fragment from the intent; when it is null nothing is loaded into the WebView and
     * needProtocol stays false.
     */
    private String content;
    /**
     * Only tested for being null or empty before confirming; its value is not otherwise used here.
     */
    private String selectCourse;
    private WebView webView;
    private ImageView checkBoxView;
    private TextView tipView;
    private LinearLayout allRootLayout;
    private LinearLayout centerRootLayout;
    private String orderId;
    /**
     * Starts false and is flipped only by taps on protocolLayout.
     */
    private boolean protocolChecked;
    /**
     * Set only in findViews when content is non-null, so with null content the confirm button
     * never waits for the checkbox.
     */
    private boolean needProtocol;
    private RelativeLayout protocolLayout;

    @Override
    protected void initContentView() {
        setContentView(R.layout.shopping_prompt);
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initData() {
        content = getIntent().getStringExtra("content");
        selectCourse = getIntent().getStringExtra("selectCourse");
        orderId = getIntent().getStringExtra("orderID");
    }

    @Override
    @TargetApi(24)
    protected void findViews() {
        allRootLayout = (LinearLayout) findViewById(R.id.ll_all_root);
        centerRootLayout = (LinearLayout) findViewById(R.id.ll_center_root);
        iKnowView = (TextView) findViewById(R.id.i_know);
        webView = (WebView) findViewById(R.id.wb_content);
        webView.setBackgroundColor(ContextCompat.getColor(activity, R.color.trans));
        checkBoxView = (ImageView) findViewById(R.id.iv_check_box);
        // Enlarges the small check box's touch area by 20 on each side so it is easier to hit.
        DensityUtils.expandTouchArea(checkBoxView, 20, 20, 20, 20);
        tipView = (TextView) findViewById(R.id.tv_tip);
        protocolLayout = (RelativeLayout) findViewById(R.id.rl_protocol_layout);
        if (content != null) {
            // content mentioning an agreement requires the user to accept it first
            if (content.contains("协议")) {
                needProtocol = true;
                iKnowView.setBackgroundResource(R.drawable.shopping_i_know_round_corner_bg_shape_disabled);
                protocolLayout.setVisibility(View.VISIBLE);
            } else {
                needProtocol = false;
                iKnowView.setBackgroundResource(R.drawable.shopping_i_know_round_corner_bg_shape_abled);
                protocolLayout.setVisibility(View.GONE);
            }
            // Builds a heading from two string resources with the account name between them, then
            // the content, then two more resource lines.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(
                    "<h3>" + getString(R.string.shopping_prompt_content1) + AppPreferences.getAccountName() + getString(R.string.shopping_prompt_content2) + "</h3>")
                    .append(content + "<br />").append("</div>")
                    .append(getString(R.string.shopping_prompt_content3) + "<br/>")
                    .append(getString(R.string.shopping_prompt_content4) + "</p>");
            // A null base URL and explicit UTF-8 keep the non-ASCII resource text and content
            // rendering correctly.
            webView.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void setListeners() {
        iKnowView.setOnClickListener(confirmClickListener);
        protocolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tip, the check image and the button background change here; the confirm
                // listener reads protocolChecked itself when tapped.
                if (protocolChecked) {
                    protocolChecked = false;
                    tipView.setVisibility(View.VISIBLE);
                    checkBoxView.setImageResource(R.drawable.checkbox_unselected);
                    iKnowView.setBackgroundResource(R.drawable.shopping_i_know_round_corner_bg_shape_disabled);
                } else {
                    protocolChecked = true;
                    tipView.setVisibility(View.GONE);
                    checkBoxView.setImageResource(R.drawable.checkbox_selected);
                    iKnowView.setBackgroundResource(R.drawable.shopping_i_know_round_corner_bg_shape_abled);
                }
            }
        });
        // consume clicks on the dialog body so they do not close the page
        centerRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the dimmed area outside the dialog body closes the page without confirming.
        allRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void release() {

    }

    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When the agreement is required but unchecked the tap is ignored silently, and the
            // disabled background is the only cue.
            if (needProtocol) {
                if (protocolChecked) {
                    confirmOrder();
                }
            } else {
                confirmOrder();
            }
        }
    };

    /**
     * 提交订单
     */
    private void confirmOrder() {
        // Without a signed-in user the tap does nothing and shows no message.
        if (AppPreferences.isLogin()) {
            // Network is checked before the course, so offline users see the network warning even
            // when no course was selected.
            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                ShoppingToaster.show(getApplicationContext(), ShoppingToaster.ToastType.NET_WARN);
                return;
            } else if (selectCourse == null || selectCourse.length() == 0) {
                ShoppingToaster.show(getApplicationContext(), R.string.shopping_pay_null_toast);
                return;
            }

            b_2.a(this, "trolley_Confirm");
            // Passes orderId as received, which is null if the "orderID" extra was absent, then
            // finishes so Back does not return to this prompt.
            ConfirmOrderH5Act.start(this, orderId);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 462 is handled: result 759 is passed back to this activity's caller,
        // and any other result still closes the page without setting a result.
        if (requestCode == 462) {
            if (resultCode == 759) {
                setResult(759);
            }
            finish();
        }
    }
}
