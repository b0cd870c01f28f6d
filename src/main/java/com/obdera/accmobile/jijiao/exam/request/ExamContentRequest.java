/*
 * GET request whose URL StringUtil.buildUrl forms from the exam content endpoint and params. It
 * passes the raw response string to listener and failures to errorListener.
 */
package com.obdera.accmobile.jijiao.exam.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.util.StringUtil;

import java.util.Map;

public class ExamContentRequest extends StringRequest {
    public ExamContentRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        super(Method.GET, StringUtil.buildUrl("http://api.example/mobileApi/JxjyExam/GetExamTikuContent", params), listener, errorListener);
    }
}
