/*
 * Shows one push message. The title bar and text view first take their values from the PushMessage
 * passed in the "msg" extra. loadDetail then fetches the full content from the server, shows it,
 * and writes it back through PushMessageDao. message is set in findViews and detailView in
 * setListeners, and updateUI and initExtra read both, so those two hooks must have run first. The
 * request goes through the application-wide Volley queue and its listener runs later, so the
 * stored content appears first and may then be replaced.
 */
package com.obdera.accmobile.jpush;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppSettings;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.c.db.PushMessageDao;
import com.obdera.c.model.PushMessage;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 消息详情
 */
public class JMessageDetailActivity extends BaseModelActivity {


    private PushMessage message;


    private TextView detailView;

    @Override
    protected void init() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    protected void findViews() {
        // Stays null when the extra is missing. updateUI and initExtra then skip all message-based
        // work, and no request is sent.
        message = (PushMessage) getIntent().getSerializableExtra("msg");

    }

    @Override
    protected void setListeners() {
        detailView = (TextView) findViewById(R.id.msg_detail);
    }

    @Override
    protected void updateUI() {
        if (message != null) {
            titleBar.getTitle_text().setText(message.getPushTitle());
        }

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRight_button().setVisibility(View.GONE);


    }

    @Override
    protected void initExtra() {
        if (message != null) {
            if (message.getPushAction() != null) {
                // The push action value is sent as the server's pushID and is also the key used to
                // update the stored content.
                loadDetail(message.getPushAction());
            }
            String title = message.getPushTitle();
            if (!TextUtils.isEmpty(title)) {
                titleBar.getTitle_text().setText(title);
            }
            String content = message.getPushContent();
            if (!TextUtils.isEmpty(content)) {
                detailView.setText(content);
            }
        }


    }

    /**
     * Builds a signed GET URL from the push id, platform source, app version, current time, site
     * id and login time, then queues it. On success the returned detail content replaces the view
     * text.
     */
    private void loadDetail(String pushId) {
        Map<String, String> params = new HashMap<>();

        String appVersion = AppInfoUtil.getVersionName(this);
        // Formatted once, so the same timestamp goes into both the digest and the "time"
        // parameter.
        String time = DateUtil.format(new Date());

        // The digest input joins the parts in this exact order with no separators, and the "1"
        // matches the platformSource value. Changing or reordering any part changes pkey. For push
        // id "42" and version "2.1" the string starts "4212.1", followed by the time, the sign key
        // and the PERSONAL_KEY property.
        String rawKey = pushId + "1" + appVersion + time + AppSettings.getInstance().getSignKey()
                + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY");

        String pkey = DigestUtil.digest(rawKey);
        params.put("ltime", AppSettings.getInstance().getLtime());
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("pushID", pushId);
        params.put("time", time);
        params.put("siteID", AppConfig.getSiteId());
        params.put("version", appVersion);

        String rawUrl = ConfigManager.getInstance().getProperties().getProperty("mobileapi") + ConfigManager.getInstance().getProperties().getProperty("NEW_MESSAGE_DETAIL");
        String url = StringUtil.buildUrl(rawUrl, params);

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                try {
                    Logger.info("dsada", response);

                    JSONObject json = new JSONObject(response);
                    // optString turns a numeric code into text, so both 1 and "1" count as
                    // success. Any other code, or a missing msgDetail, leaves the current text in
                    // place.
                    if ("1".equals(json.optString("code"))) {
                        JSONObject msgDetail = json.optJSONObject("msgDetail");
                        if (msgDetail != null) {
                            // optString gives an empty string when pushContent is absent, and that
                            // empty text is still shown and stored.
                            String content = msgDetail.optString("pushContent");

                            detailView.setText(content);

                            // Stores the fetched content under the same push action key that was
                            // sent as pushID.
                            PushMessageDao.updateContent(content, message.getPushAction());

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so the view keeps the content taken from the intent.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        BaseVolleyApplication.getInstance().addToRequestQueue(request);


    }

    @Override
    public TitleBar createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.AppTitleBar(this);
    }
}
