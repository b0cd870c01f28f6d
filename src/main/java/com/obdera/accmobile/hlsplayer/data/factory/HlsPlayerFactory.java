package com.obdera.accmobile.hlsplayer.data.factory;

import com.obdera.accmobile.hlsplayer.data.request.HlsRequestTask;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.task.HttpTask;

/**
 * Request that builds its HTTP task from HlsRequestTask and uses a read cache created with
 * argument 0.
 */
public class HlsPlayerFactory extends HttpRequest {

	public HlsPlayerFactory(RequestParams params, DataCallback dataCallback) {
		super(params, dataCallback);
	}

	@Override
	public HttpTask createPlayer() {
		return new HlsRequestTask(params, this);
	}

	@Override
	public ReadCallback createCache() {
		return new ReadCallback<>(0);
	}

}
