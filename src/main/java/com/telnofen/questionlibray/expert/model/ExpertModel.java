/*
 * Loads one page of experts by filling the shared GET_EXPERT_LIST request type and hands the
 * result to the caller's DataCallback.
 */
package com.telnofen.questionlibray.expert.model;

import android.text.TextUtils;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.ReadCallback;
import com.telnofen.questionlibray.expert.model.api.ExpertRequestType;
import com.telnofen.questionlibray.expert.model.request.ExpertRequest;

/**
 * Requests of the experts.
 */
public class ExpertModel {

    /** A page of ten experts from the offset, of the given status when one is given. */
    public static void getExpertList(String startNum, String status, final DataCallback callback) {
        // The enum constant keeps its params between calls, so every call sets startNum and endNum
        // again and either sets or removes status.
        ExpertRequestType type = ExpertRequestType.GET_EXPERT_LIST;
        type.addParam("startNum", startNum);
        // endNum is always "10".
        type.addParam("endNum", "10");
        if (TextUtils.isEmpty(status)) {
            // Without this remove, a status left by an earlier call would stay on the shared
            // constant and filter this page too.
            type.getParams().remove("status");
        } else {
            type.addParam("status", status);
        }
        new ExpertRequest<Object>(type, new ReadCallback<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(DataResult<Object> result) {
                // Passes the result on unchanged.
                callback.buildDataCallBack(result);
            }
        }, 0).execute();
    }
}
