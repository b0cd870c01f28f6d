package com.telnofen.questionlibray.mine.model.request;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.telnofen.questionlibray.mine.model.api.MineApiClient;
import com.telnofen.questionlibray.mine.model.api.MineRequestType;
import com.telnofen.questionlibray.mine.model.parser.MineListParser;

import java.util.Map;

/**
 * One request of the personal pages (mode 0 GET, 1 POST): its URL and signed params from
 * MineApiClient, its answer read by MineListParser; the result goes to the data callback.
 */
public class MineRequest<T> {

    /** The request type's params: the map sent, and a setter that keeps each value on the type. */
    public static class Params {
        private final MineRequestType type;

        Params(MineRequestType type) {
            this.type = type;
        }

        public Map<String, String> getMap() {
            return type.getParams();
        }

        public void addParam(String key, String value) {
            type.setParam(key, value);
        }
    }

    private final MineRequestType type;
    private final DataCallback<T> callback;
    private final int mode;
    private final Params params;

    public MineRequest(MineRequestType type, DataCallback<T> callback, int mode) {
        this.type = type;
        this.callback = callback;
        this.mode = mode;
        this.params = new Params(type);
    }

    public Params getParams() {
        return params;
    }

    public void execute() {
        new BaseRequest<T>(type, callback) {
            @Override
            public HttpRequest getRequest() {
                if (MineRequest.this.mode == 0) {
                    return new GetRequest(MineApiClient.getInstance().getUrl(type));
                }
                PostRequest post = new PostRequest(MineApiClient.getInstance().getPostUrl(type));
                post.setParams(MineApiClient.getInstance().getParams(type));
                return post;
            }

            @Override
            public MineListParser<T> getParser() {
                return new MineListParser<T>();
            }
        }.execute();
    }
}
