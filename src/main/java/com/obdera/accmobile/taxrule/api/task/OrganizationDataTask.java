package com.obdera.accmobile.taxrule.api.task;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/** The request of the issuing organizations of the law search (type Issuing_Organization). */
public class OrganizationDataTask<S> extends CategoryDataTask<S> {

    public OrganizationDataTask(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }
}
