package com.obdera.accmobile.faq.request.loader;

import com.google.gson.Gson;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GETs a list of the course Q&A (boards, majors, categories, chapters) and reads the items under
 * the answer's key (an array, or one object) into the item class; the result's list holds them,
 * and it fails when the answer's code is not 1.
 */
public class FaqListLoader<T> extends BaseRequest<T> {

    private final Class<?> itemClass;
    private final String key;

    public FaqListLoader(RequestParams params, DataCallback<T> callback, Class<?> itemClass, String key) {
        super(params, callback);
        this.itemClass = itemClass;
        this.key = key;
    }

    @Override
    public GetRequest getRequest() {
        return new GetRequest(FaqRequestBuilder.getInstance().buildUrl(requestParams));
    }

    @Override
    public ResponseParser<T> getParser() {
        return new ResponseParser<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<T> parse(DataResult dataResult, String response) {
                List<T> items = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("code") != 1) {
                        dataResult.setSuccess(false);
                        dataResult.setMessage(json.optString("msg"));
                        return null;
                    }
                    Gson gson = new Gson();
                    // The loader's key: the parser's own inherited "key" holds the request's name.
                    JSONArray array = json.optJSONArray(FaqListLoader.this.key);
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            items.add((T) gson.fromJson(array.getJSONObject(i).toString(), itemClass));
                        }
                    } else if (json.optJSONObject(FaqListLoader.this.key) != null) {
                        items.add((T) gson.fromJson(json.getJSONObject(FaqListLoader.this.key).toString(), itemClass));
                    }
                } catch (JSONException e) {
                    return null;
                }
                dataResult.setData(items);
                return items;
            }
        };
    }
}
