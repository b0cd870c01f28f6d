package com.telnofen.questionlibray.mine.model.request;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.ReadCallback;
import com.telnofen.questionlibray.mine.model.api.MineRequestType;
import com.telnofen.questionlibray.mine.model.source.PagedDataSource;

import java.util.Map;

/**
 * One request of the personal pages (mode 0 GET, 1 POST), run through PagedDataSource; the result
 * goes to the data callback.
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
        new PagedDataSource<T>(type, new ReadCallback<T>() {
            @Override
            public void onResult(DataResult<T> result) {
                if (callback != null) {
                    callback.buildDataCallBack(result);
                }
            }
        }, mode).execute();
    }
}
