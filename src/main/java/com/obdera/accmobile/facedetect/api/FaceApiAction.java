/*
 * Names each face-related server call as a RequestParams constant that carries a description and
 * its own parameter map. Enum constants are single instances, so values put into that map through
 * addParam stay on the constant and are seen by every later request for the same action.
 */
package com.obdera.accmobile.facedetect.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：人脸识别接口
 *
 */
public enum FaceApiAction implements RequestParams {
    FaceRefresh("人脸更新"),
    RegisterFace("人脸注册"),
    FaceRecognition("人脸验证"),
    RegisterDetection("人脸检测"),
    GetUserBindPhone("查看用户有没有绑定过手机"),
    GetBindPhoneCode("获取用户绑定手机的验证码"),
    JudgeRegisteredFace("判断是否注册过人脸识别"),
    GetSupportFaceDetect("获取是否开启人脸识别功能");

    private String description = "";

    private String remark = "";

    private Map<String, String> params;

    private FaceApiAction(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Map<String, String> getParams() {
        // Until addParam is first called, this returns a new empty map each time, so writes to it
        // are not kept on the constant.
        return params == null ? new HashMap<String, String>() : params;
    }

    @Override
    public void addParam(String name, String value) {
        // Adding a name that is already present replaces its value, and any exception is only
        // printed.
        try {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            if (params.containsKey(name)) {
                params.remove(name);
            }
            params.put(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRemark() {
        return remark;
    }
}
