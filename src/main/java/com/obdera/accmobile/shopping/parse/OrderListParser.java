/*
 * Picks the OrderJsonParser method for the request type and marks the DataResult successful
 * exactly when the returned list is non-empty, logging the outcome.
 */
package com.obdera.accmobile.shopping.parse;

import java.util.List;

import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

public class OrderListParser<S> extends BaseParser<S> {

	private static final String TAG = OrderListParser.class.getSimpleName();

	/**
	 * Json解析器对象
	 */
	private OrderJsonParser parser;

	public OrderListParser() {
		parser = new OrderJsonParser();
	}

	@Override
	public List<S> parse(DataResult<S> dataResult, String content) {
		List<S> dataList = null;
		// Other request types leave dataList null, which the check below treats as failure.
		OrderApiType type = (OrderApiType) this.requestType;

		switch (type) {
		case MY_ORDER_LIST:
			dataList = parser.parseOrderList(content);
			break;
		case DELETE_ORDER:
			dataList = parser.parseOrderCode(content);
			break;
		default:
			break;
		}
		// Example: DELETE_ORDER with body {"code":"0"} still yields ["0"] and counts as success
		// here; the code value itself is not checked.
		if (dataList != null && dataList.size() > 0) {
			dataResult.setSuccess(true);
			Logger.info(TAG,
					"请求：" + this.requestType.getDescription() + ", Name: "
							+ this.requestType.name() + ", 结果：" + "成功");
		}
		else {
			dataResult.setSuccess(false);
			Logger.info(TAG,
					"请求：" + this.requestType.getDescription() + ", Name: "
							+ this.requestType.name() + ", 结果：" + "失败");
		}
		return dataList;
	}

}
