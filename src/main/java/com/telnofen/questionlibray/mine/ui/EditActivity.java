/*
 * Edits one profile value chosen by the integer type in the launch intent. Types 1, 2 and 4 are
 * text fields, edited in the personal layout with a length limit and a live counter; type 5 is a
 * price, edited in the money layout. findViews reads the extras and sets the title, hint and
 * limit, and setListeners then picks the layout and wires the filter or watcher, so it must run
 * after findViews. Confirming a text field closes the screen and posts the trimmed text with its
 * type on the TAG_REFRESH_PERSONAL_INFO bus tag. Confirming a price first validates it and saves
 * it through MineApi, and posts only on success.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.mine.model.MineApi;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.EventEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.ResponseEntity;

import org.simple.eventbus.EventBus;

public class EditActivity extends BaseModelActivity {

    private EditText personalInfoEdit;
    private TextView lengthView;
    private TextWatcher lengthWatcher;
    private int highlightColor;
    private int normalColor;
    private int type;
    private String hint;
    private int maxLength;
    private String info;
    private RelativeLayout moneyLayout;
    private RelativeLayout personalLayout;
    private EditText moneyEdit;
    private InputFilter moneyFilter;
    /**
     * Number of digits allowed after the decimal point in the money field; moneyFilter reads it on
     * every edit.
     */
    private int decimalLimit = 1;
    /**
     * Normalized price from the last saveMoney call. The request callback posts this value, so it
     * must be set before the request is sent.
     */
    private String moneyText;
    /**
     * type picks the field; only 1, 2, 4 and 5 get a title and limit. info is the current value,
     * pre-filled into the text editor for every type except 5.
     */
    public static void start(Context context, int type, String info) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(QuestionResources.LayoutIds.mine_activity_edit_layout);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        // The filter is created here, before setListeners attaches it to the money field.
        initFilter();
        type = getIntent().getIntExtra("type", 0);
        info = getIntent().getStringExtra("info");

        String title = "";
        switch (type) {
            case 1:
                title = "昵称";
                hint = "请输入您的昵称";
                maxLength = 15;
                break;
            case 2:
                title = "一句话介绍自己";
                hint = "请输入您的介绍";
                maxLength = 50;
                break;
            case 4:
                title = "个人简介";
                hint = "请输入您的个人简介";
                maxLength = 300;
                break;
            case 5:
                title = "提问费用";
                hint = "请输入1-2000以内的整数";
                maxLength = 4;
                break;
            // Any other type leaves hint null and maxLength 0, and the empty title leaves the
            // title bar's existing text in place.
            default:
                break;
        }

        setTextIfValid(title, titleBar.getTitle_text());
        setTextIfValid("确认", titleBar.getRight_button());

        // The watcher must exist before setListeners adds it to the text field.
        initWatchers();
    }

    private void initFilter() {
        moneyFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String disText = dest.toString();
                if (disText.contains(".") && (dend - disText.indexOf(".") >= decimalLimit + 1)) {
                    return "";
                }
                return null;
            }
        };
    }

    @Override
    protected void setListeners() {
        personalLayout = (RelativeLayout) findViewById(QuestionResources.IdRes.rl_personal);
        moneyLayout = (RelativeLayout) findViewById(QuestionResources.IdRes.rl_money);

        // Type 5 shows only the money editor with the decimal filter. Every other type shows the
        // text editor, its counter and a length filter.
        if(type == 5){
            moneyLayout.setVisibility(View.VISIBLE);
            personalLayout.setVisibility(View.GONE);
            moneyEdit = (EditText) findViewById(QuestionResources.IdRes.et_money);
            moneyEdit.setFilters(new InputFilter[]{moneyFilter});
        }else{
            moneyLayout.setVisibility(View.GONE);
            personalLayout.setVisibility(View.VISIBLE);
            personalInfoEdit = (EditText) findViewById(QuestionResources.IdRes.etPersonalInfo);
            // The watcher is added before the pre-filled text is set, so the counter reflects that
            // text at once.
            personalInfoEdit.addTextChangedListener(lengthWatcher);

            lengthView = (TextView) findViewById(QuestionResources.IdRes.tv_input_length);
            lengthView.setText("0/" + maxLength);
            if (StringUtil.isNotEmpty(hint)) personalInfoEdit.setHint(hint);
            if (StringUtil.isNotEmpty(info)) personalInfoEdit.setText(info);
            // This filter is set after the pre-filled text, so that text is not cut to maxLength;
            // only later edits are limited.
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
            personalInfoEdit.setFilters(new InputFilter[]{lengthFilter});
        }
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A price closes the screen only after a successful save. A text edit closes at
                // once and hands the trimmed text to the bus subscriber in
                // EditPersonalInfoActivity, which updates the matching field.
                switch (type){
                    case 5:
                        saveMoney();
                        break;
                    default:
                        onBackPressed();
                        EventBus.getDefault().post(new EventEntity(type, personalInfoEdit.getText().toString().trim()), "TAG_REFRESH_PERSONAL_INFO");
                        break;
                }
            }
        });

    }

    @Override
    protected void initExtra() {

    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Empty or null text leaves the view's current text in place.
     */
    private void setTextIfValid(String text, TextView view) {
        if (StringUtil.isNotEmpty(text)) {
            view.setText(text);
        }
    }

    private void initWatchers() {
        // Highlight and normal counter colors, read before the watcher that uses them is built.
        highlightColor = activity.getResources().getColor(QuestionResources.ColorRes.color_f64925);
        normalColor = activity.getResources().getColor(QuestionResources.ColorRes.text_color_c3c3c3);

        lengthWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter turns to the highlight color within 5 characters of the limit. For a
                // nickname with limit 15, lengths 10 to 15 are highlighted and 0 to 9 stay normal.
                int len = s.length();
                if (len >= (maxLength-5) && len <= maxLength) {
                    lengthView.setTextColor(highlightColor);
                } else {
                    lengthView.setTextColor(normalColor);
                }

                lengthView.setText(len + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    private void saveMoney(){
        // When offline, only a toast is shown and nothing is sent.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            // 网络请求回调
            DataCallback callBack = new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    // Hides the loading view shown before the request, whatever the outcome.
                    loadingView.hideView();
                    // Anything other than a successful result with at least one item counts as
                    // failure.
                    if (!result.isSuccess() || result.isSuccess() == null || result.getData() == null || result.getData().size() <= 0) {
                        Toast.makeText(activity, "保存价格失败", Toast.LENGTH_SHORT).show();
                    } else {
                        ResponseEntity responseEntity = (ResponseEntity) result.getData().get(0);
                        if (responseEntity != null && responseEntity.getCode() == 1) {
                            Toast.makeText(activity, "保存费价格成功", Toast.LENGTH_SHORT).show();
                            // Posts the normalized price with type 5 so the profile screen shows
                            // it, and separately asks the home page expert list to refresh.
                            EventBus.getDefault().post(new EventEntity(type, moneyText), "TAG_REFRESH_PERSONAL_INFO");
                            EventBus.getDefault().post("", "TAG_REFRESH_HOME_PAGE_EXPERT_LIST");
                            finish();
                        } else {
                            Toast.makeText(activity, "保存价格失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            // Validation runs after the callback is built but before the request is sent. Each
            // failed check shows a toast and returns without a request.
            moneyText = moneyEdit.getText().toString().trim();
            if(StringUtil.isEmpty(moneyText)){
                Toast.makeText(activity, "输入金额有误！", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                Double.parseDouble(moneyText);
            } catch (NumberFormatException e) {
                Toast.makeText(activity, "输入金额有误！", Toast.LENGTH_SHORT).show();
                return;
            }

            // Accepts 0 to 2000 inclusive, decimals included; for example, 2000.5 is refused.
            if (Double.parseDouble(moneyText) > 2000 || Double.parseDouble(moneyText) < 0) {
                Toast.makeText(activity, "请输入0~2000以内的数", Toast.LENGTH_SHORT).show();
                return;
            }

            // Re-formats the value through double, so "1500" is sent as "1500.0" and "12.5" stays
            // "12.5".
            moneyText = String.valueOf(Double.parseDouble(moneyText));
            loadingView.showView();
            MineApi.synPayMoney(moneyText, callBack);
        }
    }
}
