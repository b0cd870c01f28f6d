/*
 * A bottom popup with a text field and a send button that posts a follow-up text for a question or
 * for an answer. send() checks the trimmed text, sets user id, target id, type and content on the
 * ADD_NEWCONTENT request type, and posts the resulting form through the application's Volley
 * queue. A reply with code 1 closes the window and posts the "submit_answer_sucess" event so the
 * page reloads. Each reply shows its msg, or a data-error text, in a toast, and a network failure
 * shows a network-error toast.
 */
package com.telnofen.questionlibray.ask.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.telnofen.questionlibray.ask.entity.AskEntity;
import com.telnofen.questionlibray.ask.request.AskRequest;
import com.telnofen.questionlibray.ask.request.AskRequestType;
import com.telnofen.questionlibray.common.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.Map;

/**
 * Input at the bottom of a question's page to add to the question (type "1") or to ask about an
 * answer (type "2"). A sent text refreshes the page (event "submit_answer_sucess").
 */
public class InputWindow extends PopupWindow {

    private final Activity activity;
    private final AskEntity entity;
    private final EditText input;

    public InputWindow(Activity activity, AskEntity entity) {
        // The content view is a horizontal LinearLayout, full width and as tall as its children.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.entity = entity;
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setBackgroundColor(0xffffffff);
        input = new EditText(activity);
        input.setHint("请输入追问内容");
        Button send = new Button(activity);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Zero width with weight 1 lets the field take all the width the button leaves.
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(send);
        // Older Android versions need a background for outside touches to dismiss the popup; the
        // transparent one leaves the white layout as the only visible fill, and focusable lets the
        // field get the keyboard.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showWindow(View anchor, int gravity, int x, int y) {
        // x and y are pixel offsets from the edge that gravity picks in the anchor's window.
        showAtLocation(anchor, gravity, x, y);
    }

    private void send() {
        // Trimmed, so a text of only spaces counts as empty and is not sent.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, "请输入追问内容", Toast.LENGTH_SHORT).show();
            return;
        }
        AskRequestType type = AskRequestType.ADD_NEWCONTENT;
        type.addParam("uid", UserSession.userId);
        // Type "2" (asking about an answer) sends the target id, and any other type sends the
        // question id; e.g. type "1" with question id q sends id=q.
        type.addParam("id", "2".equals(entity.getType()) ? entity.getTargetId() : entity.getQuestionId());
        type.addParam("type", entity.getType());
        type.addParam("content", content);
        AskRequest builder = new AskRequest();
        // Final so the anonymous request can return it from getParams when Volley builds the POST
        // body.
        final Map<String, String> params = builder.getRequestParams(type);
        StringRequest request = new StringRequest(Request.Method.POST, builder.getPostUrl(type), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String message;
                try {
                    JSONObject answer = new JSONObject(response);
                    message = answer.optString("msg");
                    // Only code 1 counts as success; any other code keeps the window open with the
                    // text, so the user can send again.
                    if (answer.optInt("code") == 1) {
                        dismiss();
                        EventBus.getDefault().post(0, "submit_answer_sucess");
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object ends here.
                    message = "数据错误";
                }
                // Shown on success and failure alike; a missing msg gives an empty toast, because
                // optString returns "".
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this for the form body of a POST request.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }
}
