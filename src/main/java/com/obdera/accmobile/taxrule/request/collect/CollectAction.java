/*
 * Builds a favourite save or remove request on the TAX_COLLECT url type, storing op and the law id
 * as parameters on that shared enum constant. The answer is read here as JSON rather than by a
 * parser. fetchData sets success from the code and passes the msg on as a one-element list. The
 * callback given to the constructor then gets the success flag and either that msg or a default
 * text.
 */
package com.obdera.accmobile.taxrule.request.collect;

import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.api.task.CategoryDataTask;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Saves a law to the user's favourites on the server, or removes it (op "1" save, "2" remove);
 * the answer's code 1 is success, its msg the text shown.
 */
public class CollectAction extends CategoryDataTask<String> {

    /**
     * Told once per answer, with the outcome and a text fit to show.
     */
    public interface CollectResultCallback {
        void onResult(boolean isSuccess, String message);
    }

    public CollectAction(String lawId, String op, final CollectResultCallback resultCallback) {
        super(TaxUrlType.TAX_COLLECT, new DataCallback<String>() {
            @Override
            public void buildDataCallBack(DataResult<String> result) {
                List<String> data = result.getData();
                // An empty list and a missing msg both end here as null.
                String message = data != null && !data.isEmpty() ? data.get(0) : null;
                boolean success = result.isSuccess();
                if (message == null) {
                    // Falls back to a fixed success or failure text, so the caller never gets a
                    // null message.
                    message = success ? "操作成功" : "操作失败，请稍后重试";
                }
                resultCallback.onResult(success, message);
            }
        });
        // These land on the enum constant shared by every TAX_COLLECT request, so each new action
        // overwrites the values an earlier one set.
        TaxUrlType.TAX_COLLECT.setParam("op", op);
        TaxUrlType.TAX_COLLECT.setParam("newsIds", lawId);
    }

    @Override
    public Object createParser() {
        // No parser is made; fetchData below reads the answer.
        return null;
    }

    @Override
    public List<String> fetchData(DataResult<String> result, String response) {
        try {
            JSONObject object = new JSONObject(response);
            // optString turns a numeric 1 into "1" as well, so both {"code":1} and {"code":"1"}
            // count as success.
            result.setSuccess("1".equals(object.optString("code")));
            // A missing msg gives a list holding null, which the callback above replaces with its
            // default text.
            return Collections.singletonList(object.optString("msg", null));
        } catch (Exception e) {
            // An answer that is not JSON becomes a failure with no data, so the caller sees the
            // default failure text.
            result.setSuccess(false);
            return null;
        }
    }
}
