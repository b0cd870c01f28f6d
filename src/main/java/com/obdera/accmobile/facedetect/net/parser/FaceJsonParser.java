/*
 * Turns a JSON reply body into one of several result objects, with one method for each kind of
 * reply. Each method parses the whole string as a JSON object, creates the result, copies the
 * shared code and msg fields plus any reply-specific field, and returns it. A body that is not a
 * JSON object makes the method print the stack trace and return null, so callers must handle a
 * null result.
 */
package com.obdera.accmobile.facedetect.net.parser;

import com.obdera.accmobile.facedetect.model.BaseFaceResult;
import com.obdera.accmobile.facedetect.model.FaceInfoResult;
import com.obdera.accmobile.facedetect.model.FaceParams;
import com.obdera.accmobile.facedetect.model.FaceRecord;
import com.obdera.accmobile.facedetect.model.UserInfoResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceJsonParser<T> {

    /**
     * 基础Response,用于解析一些不穿data的
     */
    public BaseFaceResult parseBaseResponse(String response) {
        // optString yields an empty string for a missing key, so a reply without code or msg still
        // produces a non-null result whose fields are empty.
        BaseFaceResult baseResp = null;
        try {
            JSONObject resultObj = new JSONObject(response);
            if (resultObj != null) {
                baseResp = new BaseFaceResult();
                baseResp.setCode(resultObj.optString("code"));
                baseResp.setMessage(resultObj.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseResp;
    }

    public FaceInfoResult parseFaceSwitch(String response) {
        FaceInfoResult faceInfoResult = null;
        try {
            JSONObject resultObj = new JSONObject(response);
            if (resultObj != null) {
                faceInfoResult = new FaceInfoResult();
                faceInfoResult.setCode(resultObj.optString("code"));
                faceInfoResult.setMessage(resultObj.optString("msg"));
                // optString stores the string form of faceSwitch whatever its JSON type, so a
                // numeric 1 becomes "1".
                faceInfoResult.setFaceInfo(resultObj.optString("faceSwitch"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return faceInfoResult;
    }

    public UserInfoResult parseRegisterFlag(String response) {
        UserInfoResult registerFlagResult = null;
        try {
            JSONObject resultObj = new JSONObject(response);
            if (resultObj != null) {
                registerFlagResult = new UserInfoResult();
                registerFlagResult.setCode(resultObj.optString("code"));
                registerFlagResult.setMessage(resultObj.optString("msg"));
                // The registerFlag value is kept in the userInfo field, which is where readers of
                // this result find it.
                registerFlagResult.setUserInfo(resultObj.optString("registerFlag"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return registerFlagResult;
    }


    /**
     * 查询是否绑定
     */
    public FaceRecord parseBindPhone(String response) {
        FaceRecord record = null;
        try {
            JSONObject resultObj = new JSONObject(response);
            if (resultObj != null) {
                record = new FaceRecord();
                record.setCode(resultObj.optString("code"));
                record.setMessage(resultObj.optString("msg"));
                // The bind flag is stored in faceUrl and the phone number in userId, so readers of
                // this record must take them from those fields.
                record.setFaceUrl(resultObj.optString("bindFlag"));
                record.setUserId(resultObj.optString("mobilePhone"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * 获取绑定手机验证码
     */
    public FaceParams parseCodeVerify(String response) {
        FaceParams faceParams = null;
        try {
            JSONObject resultObj = new JSONObject(response);
            if (resultObj != null) {
                faceParams = new FaceParams();
                // The fields carry other meanings here: userId holds the reply code, faceId the
                // verification code and faceUrl the message.
                faceParams.setUserId(resultObj.optString("code"));
                faceParams.setFaceId(resultObj.optString("codeVerify"));
                faceParams.setFaceUrl(resultObj.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return faceParams;
    }
}
