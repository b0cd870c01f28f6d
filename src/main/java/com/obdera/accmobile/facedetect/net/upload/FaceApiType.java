/*
 * Describes the image server endpoint as a RequestParams value that FaceRequestBuilder switches on
 * when it builds the URL and its query. An enum constant is one shared instance, so parameters
 * stored with putParam are seen by every user of IMAGE_URL for the life of the process.
 */
package com.obdera.accmobile.facedetect.net.upload;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片所需的API
 */

public enum FaceApiType implements RequestParams {

    /**
     * 图片服务器地址获取
     */
    IMAGE_URL("图片服务器连接");

    private String label = "";
    private String info = "";
    private HashMap<String, String> extraParams;


    private FaceApiType(String label) {
        this.label = label;
    }


    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getInfo() {
        return info;
    }

    @Override
    public Map<String, String> getParams() {
        if (extraParams == null) {
            // With no stored parameters, a fresh empty map is returned and not kept, so entries
            // put into it are lost.
            return new HashMap<String, String>();
        }
        return extraParams;
    }

    @Override
    public void putParam(String key, String value) {
        try {
            if (extraParams == null) {
                this.extraParams = new HashMap<String, String>();
            }
            if (extraParams.containsKey(key)) {
                extraParams.remove(key);
            }
            extraParams.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
