/*
 * Lets an expert decline a question. It reads the question id from the launching intent, takes a
 * typed reason, and sends both with the user's id in a Volley request whose address comes from
 * FaqRequestBuilder. The server's JSON reply is shown as a toast. Only code 1 broadcasts a
 * TypeLabel of type 1 with the question id under tag "refresh_list_view" and then closes the
 * screen. An empty reason stops before any request is made.
 */
package com.telnofen.questionlibray.faqcontent.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.bean.TypeLabel;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestBuilder;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestType;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * An expert declines a question asked to them (extra "questionID"), giving the reason.
 */
public class AskRefuseActivity extends BaseModelActivity {

    private String questionId;
    private EditText reasonEdit;
    private TextView submitButton;

    @Override
    protected void init() {
        // The layout must be set here, before findViews looks its views up; before that,
        // findViewById returns null.
        setContentView(R.layout.question_refuse_activity);
        // getStringExtra gives null when the launcher left out "questionID", and that null is then
        // put as the questionId parameter.
        questionId = getIntent().getStringExtra("questionID");
    }

    @Override
    protected void findViews() {
        reasonEdit = (EditText) findViewById(R.id.et_refuse_reason);
        submitButton = (TextView) findViewById(R.id.tv_refuse_submit);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
    }

    @Override
    protected void updateUI() {
        titleBar.getTitle_text().setText("婉拒回答");
    }

    @Override
    protected void initExtra() {
    }

    private void refuse() {
        // Trimmed so that a reason of only spaces counts as empty and is refused with a toast.
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.showToast(this, "请填写婉拒的原因");
            return;
        }
        // The three parameters are put on the FaqRequestType value itself, and that same object is
        // then handed to getUrl to build the address.
        FaqRequestType type = FaqRequestType.PUT_REFUSE;
        type.putParam("questionId", questionId);
        type.putParam("uid", UserSession.userId);
        type.putParam("reason", reason);
        String url = new FaqRequestBuilder().getUrl(type);
        // The StringRequest constructor with two listeners sends a GET, and Volley delivers both
        // callbacks on the main thread, so the toasts and finish() below run there.
        BaseVolleyApplication.getInstance().addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    // The server's msg is shown whether or not the refusal succeeded; optString
                    // gives "" when msg is absent.
                    ToastUtil.showToast(AskRefuseActivity.this, answer.optString("msg"));
                    // optInt yields 0 for a missing or non-number code, so only an explicit 1
                    // posts the event and closes the screen.
                    if (answer.optInt("code") == 1) {
                        TypeLabel label = new TypeLabel();
                        label.setType(1);
                        label.setQuestionId(questionId);
                        EventBus.getDefault().post(label, "refresh_list_view");
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object ends here with a data-error toast, and the
                    // screen stays open.
                    ToastUtil.showToast(AskRefuseActivity.this, "数据错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(AskRefuseActivity.this, "网络异常，请稍后再试");
            }
        }));
    }
}
