/*
 * Names the three push server calls and carries their request parameters and display titles. Each
 * constant is one shared instance, so its params map holds whatever the last caller put, across
 * every request of that type.
 */
package com.obdera.c.push.config;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum MessageType implements RequestParams {

    MESSAGE_LIST("消息列表"), MESSAGE_DETAIL("消息详情"), NEW_MESSAGE_LIST("会计网校消息详情");
    private String title = "";
    private HashMap<String, String> params;
    private String summary = "";

    MessageType(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Map<String, String> getParams() {

        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }

    @Override
    public String getSummary() {

        return summary;
    }

    @Override
    public void putParam(String key, String value) {
        // Putting an existing key replaces its value, so leftover keys such as push_id stay until
        // overwritten.
        try {
            if (this.params == null) {
                this.params = new HashMap<String, String>();
            }
            if (this.params.containsKey(key)) {
                this.params.remove(key);
            }
            this.params.put(key, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
