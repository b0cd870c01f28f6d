/*
 * Shows explanation text in a TextView, fetched from the server for a point id, a knowledge id and
 * a result id. loadData stores the three ids and sends them as pointID, knowledgeID and resultID
 * to the courseapi base address plus a fixed path. It then sets the text from the reply's
 * knowledge field, or to a failure message. reload sends the last stored ids again.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讲解标签：按知识点和扫码结果向服务器取讲解内容
 */
public class KnowledgeView {

    private final TextView view;
    /**
     * Null until loadData runs; reload uses it to tell whether there is a request to repeat.
     */
    private String pointId;
    private String knowledgeId;
    private String resultId;

    public KnowledgeView(Context context) {
        view = new TextView(context);
        view.setPadding(24, 24, 24, 24);
    }

    public View getView() {
        return view;
    }

    public void loadData(String pointId, String knowledgeId, String resultId) {
        this.pointId = pointId;
        this.knowledgeId = knowledgeId;
        this.resultId = resultId;
        String url = ConfigManager.getInstance().getProperty("courseapi") + "/scan/getPointKnowledge";
        HttpStringRequest request = new HttpStringRequest(0, url, null) {
            @Override
            public void onSuccess(String response) {
                try {
                    // A reply that isn't JSON or lacks the knowledge field throws JSONException,
                    // which is caught here so the failure text shows instead.
                    view.setText(new JSONObject(response).getString("knowledge"));
                } catch (JSONException e) {
                    view.setText("加载失败");
                }
            }

            @Override
            public void onError(String error) {
                view.setText("加载失败，请检查网络");
            }
        };
        // The parameters must be in place before execute sends the request.
        request.getParams().put("pointID", pointId);
        request.getParams().put("knowledgeID", knowledgeId);
        request.getParams().put("resultID", resultId);
        request.execute();
    }

    public void reload() {
        if (pointId != null) {
            loadData(pointId, knowledgeId, resultId);
        }
    }
}
