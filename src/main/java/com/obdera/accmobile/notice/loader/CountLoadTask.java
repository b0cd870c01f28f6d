/*
 * An HttpRequest whose createRequest builds a ClassListRequest from this task's params, with the
 * task itself as the second argument. The params and DataCallback given to the constructor go
 * straight to HttpRequest.
 */
package com.obdera.accmobile.notice.loader;

import com.obdera.accmobile.notice.request.ClassListRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;

public class CountLoadTask<S> extends HttpRequest<S>{

	public CountLoadTask(RequestParams params, DataCallback<S> dataCallback) {
		super(params, dataCallback);
	}

	@Override
	public BaseRequest<S> createRequest() {
		return new ClassListRequest<>(this.params, this);
	}

	@Override
	public ReadCallback<S> createReadCallback() {
		// Each call builds a new ReadCallback with the argument 0.
		return new ReadCallback<>(0);
	}


}
