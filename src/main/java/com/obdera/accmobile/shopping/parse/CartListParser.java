/*
 * Routes a shopping reply to the CartJsonParser method that matches the request type held by
 * BaseParser.
 */
package com.obdera.accmobile.shopping.parse;

import java.util.List;

import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

/**
 * 选课单list解析
 */
public class CartListParser<S> extends BaseParser<S> {
	private CartJsonParser cartParser = new CartJsonParser();

	@Override
	public List<S> parse(DataResult dataResult, String content) {
		List<S> dataList = null;
		// requestType comes from BaseParser and must be a ShoppingApiType; any other type fails
		// this cast.
		ShoppingApiType type = (ShoppingApiType) this.requestType;
		switch (type) {

		case SHOPPING_GET_MOBILE_CART:
			dataList = cartParser.parseCart(content);
			break;
		case SHOPPING_DELETE_SELECT_COURSE:
			dataList = cartParser.parseDeleteResult(content);
			break;
		// Recommended courses get no parsing here, so this case and unlisted types return null.
		case SHOPPING_GET_RECOMMEND_COURSE:
			break;
		case SHOPPING_GET_ORDER_INIT:
			dataList = cartParser.parseOrderInit(content);
			break;
		case GET_COURSE_PROMOT_URL:
			dataList = cartParser.parseCoursePromotUrl(content);
			break;
		case SAVE_CURSTERMER_PICKUP:// 保存物流
			dataList = cartParser.parsePickupResult(content);
			break;
		default:
			break;
		}
		return dataList;
	}
}
