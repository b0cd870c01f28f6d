package com.obdera.framework.net.request;

import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.loader.LoaderCallback;
import com.obdera.framework.net.task.TaskListener;

import java.util.List;

/**
 * Where a read hands what it got: the list it read (onSuccess) or why it failed (onFailure).
 * The mode tells how the read goes (0: from the server; any other: the local copy when there
 * is one). A request ({@link RequestEngine}) is itself the callback of the parts it runs.
 */
public class ReadCallback<S> implements TaskListener<S>, LoaderCallback<S> {

    protected int mode;

    public ReadCallback() {
        this(0);
    }

    public ReadCallback(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void onSuccess(List<S> list) {
    }

    public void onFailure(String message) {
    }

    /** A whole result: a plain callback takes its list, or its message when it failed. */
    @Override
    public void onResult(DataResult<S> result) {
        if (result.isSuccess()) {
            onSuccess(result.getData());
        } else {
            onFailure(result.getErrorMsg());
        }
    }
}
