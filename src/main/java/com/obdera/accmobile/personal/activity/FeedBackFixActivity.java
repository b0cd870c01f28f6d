/*
 * Builds a vertical form in code: a content field, a contact field and a send button. The button
 * runs submit, which checks the input and the network, posts uid, content and contact to the
 * feedback URL, and closes the screen once the request reports success.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.personal.request.TextRequest;
import com.obdera.accmobile.personal.util.TextCallback;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/** "戳我吐槽": the user writes what to mend, with a way to reach them, and sends it. */
public class FeedBackFixActivity extends Activity {

    /**
     * Kept as fields because submit reads both when the button is pressed.
     */
    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        contentEdit = new EditText(this);
        contentEdit.setId(R.id.feedback_content);
        contentEdit.setHint(R.string.personal_feedback_hint);
        contactEdit = new EditText(this);
        contactEdit.setId(R.id.feedback_contact);
        contactEdit.setHint(R.string.personal_feedback_contact);
        Button submit = new Button(this);
        submit.setId(R.id.feedback_submit);
        submit.setText(R.string.personal_feedback_submit);
        root.addView(contentEdit);
        root.addView(contactEdit);
        root.addView(submit);
        setContentView(root);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed first, so text made only of spaces counts as empty and is not sent.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.personal_feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked only after the content passes, so an empty form never reports a missing network.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", AppPreferences.getUid());
        params.put("content", content);
        // The contact is optional: an empty field is sent as an empty string.
        params.put("contact", contactEdit.getText().toString().trim());
        // The address is the "mobileapi" property followed by the "SUBMIT_FEEDBACK" path, both
        // read from the app's configuration.
        TextRequest request = new TextRequest(ConfigManager.getInstance().getProperties().getProperty("mobileapi")
                + ConfigManager.getInstance().getProperties().getProperty("SUBMIT_FEEDBACK"), params);
        request.setCallback(new TextCallback<String>() {
            @Override
            public void onSuccess(String message) {
                Toast.makeText(FeedBackFixActivity.this, R.string.personal_feedback_done, Toast.LENGTH_SHORT).show();
                // The form closes only on success.
                finish();
            }

            @Override
            public void onFailure(String message) {
                // On failure the server's message is shown and the form stays open with its text,
                // so the user can send again.
                Toast.makeText(FeedBackFixActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        request.execute();
    }
}
