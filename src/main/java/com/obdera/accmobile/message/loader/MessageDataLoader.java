/*
 * Configures the framework's BaseDataLoader for message requests. It chooses how the request is
 * built, returns MessageListFetcher for local data and MessageResponseParser for responses, and
 * supplies no cache handler. The mode passed in decides between a single URL request and a base
 * URL plus parameters, both taken from MessageRequestFactory.
 */
package com.obdera.accmobile.message.loader;

import com.obdera.accmobile.message.parser.MessageResponseParser;
import com.obdera.accmobile.message.presenter.MessageListFetcher;
import com.obdera.accmobile.message.request.MessageRequestFactory;
import com.obdera.framework.data.loader.BaseDataLoader;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.core.cache.CacheHandler;
import com.obdera.framework.data.loader.local.LocalDataHandler;
import com.obdera.framework.net.provider.remote.BaseRequest;
import com.obdera.framework.data.loader.request.ParamsRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.provider.remote.UrlRequest;
import com.obdera.framework.net.request.RequestParams;

import java.util.Map;

/**消息数据加载器
 * @param <S> 数据实体类型
 */
public class MessageDataLoader<S> extends BaseDataLoader<S> {	
	/**
	 * 请求方式，0 只按地址请求，其他值带参数请求
	 */
	private int mode;
	
	public MessageDataLoader(RequestParams requestParams, ReadCallback<S> callback, int mode) {
		super(requestParams, callback);
		this.mode = mode;
	}

	@Override
	public BaseRequest createRequest() {
		// Mode 0 puts everything into the URL from getUrl. Any other value, such as 1, uses the
		// base URL and supplies the parameters separately.
		if (0 == mode) {
			return new UrlRequest(MessageRequestFactory.getInstance().getUrl(requestParams));
		} else {
			return new ParamsRequest(MessageRequestFactory.getInstance().getBaseUrl(requestParams)) {
				
				@Override
				public Map<String, String> getParams() {
					// Parameters are built when the request asks for them, from the loader's
					// current requestParams.
					return MessageRequestFactory.getInstance().buildParams(MessageDataLoader.this.requestParams);
				}
				
			};
		}
	}

	@Override
	public LocalDataHandler<S> createLocalHandler() {
		return new MessageListFetcher<S>(requestParams);
	}

	@Override
	public CacheHandler createCacheHandler() {
		return null;
	}
	
	@Override
	public ResponseParser<S> createParser() {
		return new MessageResponseParser<S>();
	}

}
