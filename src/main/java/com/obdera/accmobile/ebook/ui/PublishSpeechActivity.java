/*
 * Lets a user rate a product with a star bar, write a review, and post both to a URL built from
 * two ConfigManager properties. The request is signed with a hash of user, product, platform,
 * version, time and key values. The product arrives as a serialized ProductInfo extra, read in
 * setContentView() before initViews() and setupViews() use it. The published flag ties the flow
 * together: until a server reply or network error arrives, both the title bar's left button and
 * the hardware back key open a confirm-exit dialog instead of closing. A global layout listener
 * hides the product header while the soft keyboard appears to be open.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.accmobile.ebook.entity.BookDetailResult.ProductInfo;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论的界面
 */

public class PublishSpeechActivity extends BaseModelFragmentActivity {

    private ImageView bookCoverImage;
    private ImageView pbookCoverImage;
    private TextView titleText;
    private RatingBar ratingBar;
    private TextView speechHintText;
    private EditText speechEditText;
    private Button submitButton;
    private ProductInfo productBean;
    private int rating;//星星个数
    private RelativeLayout rootLayout;
    private LinearLayout picContentLayout;
    private TextView countText;

    /**
     * Stays false until publishSpeech() gets a parseable reply or an error; while false, leaving
     * the screen goes through showExitDialog().
     */
    private boolean published;

    @Override
    protected void setContentView() {
        Intent intent = getIntent();
        // Must be non-null: setupViews() and getParams() dereference productBean without a check.
        productBean = (ProductInfo) intent.getSerializableExtra("productListBean");
        setContentView(R.layout.activity_publish_speech);
        initViews();
    }

    /**
     * Runs from setContentView(), so baseTitleBar must already exist and the layout must be
     * inflated by the line just before.
     */
    private void initViews() {
        baseTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (published) {
                    finish();
                } else {
                    showExitDialog();
                }
            }
        });

        baseTitleBar.getTitle_text().setText("");

        rootLayout = (RelativeLayout) findViewById(R.id.activity_publish_speech);
        picContentLayout = (LinearLayout) findViewById(R.id.pic_content_Linear);
        bookCoverImage = (ImageView) findViewById(R.id.iv_book_cover);
        pbookCoverImage = (ImageView) findViewById(R.id.iv_pbook_cover);
        titleText = (TextView) findViewById(R.id.tv_title_content);
        ratingBar = (RatingBar) findViewById(R.id.publish_ratingBar);
        speechHintText = (TextView) findViewById(R.id.publish_tv_speech);
        speechEditText = (EditText) findViewById(R.id.publish_et_speech);
        submitButton = (Button) findViewById(R.id.publish_bt_speech_submit);
        countText = (TextView) findViewById(R.id.speech_tv_count);


        setupViews();
        // Runs on every layout pass, so the header visibility tracks the keyboard as it opens and
        // closes.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取屏幕的高度
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootLayout.getRootView().getHeight();
                // Root view height minus the bottom of the visible window frame. For example, a
                // root 1920 px high with the frame bottom at 1100 gives 820, above 150, so the
                // header is hidden. With the frame bottom at 1850 the difference is 70, so the
                // header is shown.
                int heightDiff = screenHeight - r.bottom;
                if (heightDiff > 150) {
                    //大于150键盘显示了
                    picContentLayout.setVisibility(View.GONE);
                } else {
                    picContentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {

    }

    private void setupViews() {
        //加载封面
        AppUtil.loadTransformedImage(this, bookCoverImage, productBean.getCoverUrl());
        // Type 1 picks one badge drawable; every other type value gets the other.
        if (productBean.getType() == 1) {
            AppUtil.loadImageRes(this, pbookCoverImage, R.drawable.dzs_icon_dzs);
        } else {
            AppUtil.loadImageRes(this, pbookCoverImage, R.drawable.dzs_icon_zzs);
        }
        //书名
        titleText.setText(productBean.getProductName());

        //ratingBar星星点击事件监听
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, so 2.5 stars becomes 2.
                PublishSpeechActivity.this.rating = (int) rating;

                Log.d("", "----" + rating);
                // Only ratings 1 to 3 change the hint; 0, 4 and 5 leave whatever text was set
                // last.
                if (rating == 1) {
                    speechHintText.setText("");
                } else if (rating == 2) {
                    speechHintText.setText("");
                } else if (rating == 3) {
                    speechHintText.setText("");
                }
            }
        });
        speechEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current length from the EditText rather than the changed count,
                // so typing the 37th character shows "37/500". No limit is enforced here.
                int len = speechEditText.getText().length();
                countText.setText(len + "/500");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void setListeners() {
        //提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login, and nothing is read from the form or sent.
                if (!AppPreferences.isLogin()) {
                    AppUtil.gotoLogin(PublishSpeechActivity.this);
                } else {
                    String speech = speechEditText.getText().toString();
                    // The star count is truncated to an int and is 0 when the user picked no
                    // stars.
                    int reviewType = (int) ratingBar.getRating();
                    // Empty text only shows a toast and sends nothing; text made only of spaces
                    // still passes this check.
                    if (speech == null || speech.length() == 0) {
                        AppUtil.showToast(PublishSpeechActivity.this, "");
                    } else {
                        publishSpeech(speech, reviewType);
                    }
                }
            }
        });
    }

    /**
     * Shows the loading indicator. Both the success and error listeners dismiss it, so every
     * completed request clears it.
     */
    void publishSpeech(final String speech, final int reviewType) {
        AppUtil.showLoading((Context) this);
        RequestQueue requestQueue = BaseVolleyApplication.getInstance().getRequestQueue();
        String beikao = ConfigManager.getInstance().getProperties().getProperty("courseapi");
        // The endpoint is the "courseapi" base value concatenated directly with the
        // "PUBLISHSPEECHURL" path value, with no separator added.
        String url = beikao + ConfigManager.getInstance().getProperties().getProperty("PUBLISHSPEECHURL");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url
                , new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                //请求加载完毕调用
                dealWithResponse(s);
            }

            public void dealWithResponse(String s) {
                AppUtil.dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("msg");
                    // A code of "1" shows a fixed toast; any other code shows the server's msg.
                    // Either way, published becomes true.
                    if (TextUtils.equals("1", code)) {
                        AppUtil.showToast(PublishSpeechActivity.this, "");
                    } else {
                        AppUtil.showToast(PublishSpeechActivity.this, msg);
                    }
                    published = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppUtil.dismissLoading();
                // A network or server error also sets published, so back then closes the screen
                // without the dialog.
                published = true;
                AppUtil.showToast(PublishSpeechActivity.this, "");
            }
        }) {
            //参数
            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams() when it builds the POST body, so time and the hash are
                // computed at that moment, not at the click.
                Map<String, String> map = new HashMap<String, String>();
                //获取时间
                String time = DateUtil.format(new Date());

                // The same value is put into the hash input and sent as the "platformSource"
                // parameter, so the two agree.
                int platformSource = 1;
                String version = AppInfoUtil.getVersionName(BaseApplication.context);

                int productID = productBean.getProductId();
                String memberID = AppPreferences.getAccountName();
                String userID = AppPreferences.getUid();
                //生成时间戳
                String ltime = AppPreferences2.getInstance().getLtime();
                //生成pkey
                String value = userID + "" + productID + "" + platformSource + version + time + AppPreferences2.getInstance().getAppKey() + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
                // The hash input concatenates userID, productID, platformSource, version, time,
                // the app key and the "PERSONAL_KEY3" property in that order. The same time string
                // is sent as the "time" parameter, while ltime is sent but not hashed.
                String pkey = HashUtil.hash(value);
                map.put("context", speech);
                map.put("ltime", ltime);
                map.put("memberID", memberID);
                map.put("pkey", pkey);
                map.put("platformSource", "" + platformSource);
                map.put("productID", "" + productID);
                map.put("reviewType", "" + reviewType);
                map.put("time", time);
                map.put("title", "");
                map.put("userID", userID);
                map.put("version", version);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // While unpublished, the back key is consumed (returns true) and the dialog is shown;
        // every other key, and back after publishing, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !published) {
            showExitDialog();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Builds the dialog from a custom layout: cancel only closes the dialog, while ok closes it
     * and then finishes the activity.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.publish_speech_dialog_item, null);
        final TextView cancel = (TextView) view.findViewById(R.id.publish_dialog_cancel);
        TextView ok = (TextView) view.findViewById(R.id.publish_dialog_ok);

        builder.setView(view);
        final AlertDialog dialog = builder.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }


}
