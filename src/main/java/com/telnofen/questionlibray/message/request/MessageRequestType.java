/*
 * Enumerates message request kinds. Each constant carries a label for logs and a parameter map
 * that accumulates across requests, since an enum constant is one instance shared by the whole
 * process.
 */
package com.telnofen.questionlibray.message.request;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum MessageRequestType implements RequestParams {

    MESSAGE_GET_QUESTION_NEWS("获取问答消息");

    private String label;
    private String extra;

    private Map<String, String> params;

    MessageRequestType(String aLabel) {
        label = "";
        extra = "";
        label = aLabel;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Map<String, String> getParams() {
        // Before any addParam the result is a fresh empty map that is not kept, so entries put
        // into it are lost.
        Map localMap;
        if (params == null) {
            localMap = new HashMap();
        } else {
            localMap = params;
        }
        return localMap;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (this.params == null) {
                this.params = new HashMap<String, String>();
            }

            // Removing first gives the same result as put alone: the newest value for a key
            // replaces the old one.
            if (this.params.containsKey(key)) {
                this.params.remove(key);
            }

            this.params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
