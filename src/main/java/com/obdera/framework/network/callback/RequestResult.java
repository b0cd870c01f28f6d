package com.obdera.framework.network.callback;

import com.obdera.framework.net.callback.DataResult;

/** A request's result as some screens name it (see {@link DataResult}). */
public class RequestResult<S> extends DataResult<S> {

    /** The same result under this name. */
    public static <S> RequestResult<S> of(DataResult<S> r) {
        if (r instanceof RequestResult) {
            return (RequestResult<S>) r;
        }
        RequestResult<S> c = new RequestResult<S>();
        c.setType(r.getType());
        c.setSuccess(r.isSuccess());
        c.setData(r.getData());
        c.setList(r.getData());
        c.setResult(r.getResult());
        c.setCode(r.getCode());
        c.setMessage(r.getMessage());
        c.setError(r.getError());
        c.setRequestParams(r.getRequestParams());
        return c;
    }
}
