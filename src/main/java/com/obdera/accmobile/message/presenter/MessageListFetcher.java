/*
 * Local data handler that runs a query on the request parameters and reports the resulting list to
 * the inherited callback.
 */
package com.obdera.accmobile.message.presenter;

import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.framework.data.loader.local.LocalDataHandler;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

public class MessageListFetcher<S> extends LocalDataHandler<S> {
	
	public MessageListFetcher(RequestParams requestParams) {
		super(requestParams);
	}

	/**
	 * 本地数据处理
	 * @param dataResult
	 */
	@Override
	public void handle(DataResult<S> dataResult) {
		try {
			List<S> resultList = queryData(dataResult);
			// A non-empty list goes to onSuccess, and a null or empty one reports 未查到数据. Any
			// exception thrown by the query is printed and reported as 查询异常.
			if(resultList != null && resultList.size() > 0){
				callback.onSuccess(resultList);
			}else{
				callback.onFailure("未查到数据");
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("查询异常");
		}
	}
	
	/**
	 * 查询方法
	 */
	private List<S> queryData(DataResult<S> dataResult) {
		// 通过请求页面类型判断执行何种查询
		switch ((MessageRequestType) requestParams) {
		default:
			break;
		}
		return null;
	}
	
	private MessageResultView resultView = new MessageResultView<>();
	
}
