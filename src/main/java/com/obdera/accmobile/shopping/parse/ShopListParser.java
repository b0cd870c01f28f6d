/*
 * Routes address, shipping, coupon, voucher and message replies to the matching ShopJsonParser
 * method by OrderApiType and returns that method's list unchanged.
 */
package com.obdera.accmobile.shopping.parse;

import java.util.List;

import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

public class ShopListParser<S> extends BaseParser<S> {

	public static final String TAG = ShopListParser.class.getSimpleName();

	/** JSON解析器 */
	private ShopJsonParser parser;

	public ShopListParser() {
		parser = new ShopJsonParser();
	}

	@Override
	public List<S> parse(DataResult<S> dataResult, String content) {
		List<S> dataList = null;
		// requestType must be an OrderApiType; unlisted values fall through to default and return
		// null.
		OrderApiType type = (OrderApiType) this.requestType;

		switch (type) {
		case GETUSERALLADDRESS:
			dataList = parser.parseAddressList(content);
			break;
		case GETSHIPPINGMETHOD:
			dataList = parser.parseShippingMethods(content);
			break;
		case getCoupo:
			dataList = parser.parseCouponList(content);
			break;
		case dealVoucherDetail:
			dataList = parser.parseVoucherDetailList(content);
			break;
		// Both the location and member post info requests pass false, so each reads the
		// disMessageList array.
		case SHOP_GETLOCATION:
			dataList = (List<S>) parser.parseMessageList(content, false);
			break;
		case MEMPOSTINFO:
			dataList = (List<S>) parser.parseMessageList(content, false);
			break;
		default:
			break;
		}
		// Unlike OrderListParser, this does not set success on the DataResult.
		return dataList;
	}
}
