/*
 * Parses order replies: the order list is mapped whole onto AllOrderEntity with Gson, and a delete
 * reply is reduced to its code string.
 */
package com.obdera.accmobile.shopping.parse;

import com.obdera.accmobile.shopping.bean.myorder.AllOrderEntity;
import com.obdera.framework.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderJsonParser<S> {

	/**
	 * 课程订单: Json解析
	 */
	public List<S> parseOrderList(String result) {
		List<S> dataList = new ArrayList<S>();
		try {
			Gson gson = new Gson();
			AllOrderEntity allOrderEntity = gson.fromJson(result,
					AllOrderEntity.class);
			// Gson returns null for empty input; the list then stays empty, which OrderListParser
			// reports as failure.
			if (allOrderEntity != null) {
				dataList.add((S) allOrderEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("OrderParseUtils", "解析异常");
		}
		return dataList;
	}

	public List<S> parseOrderCode(String result) {
		List<S> dataList = new ArrayList<S>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// optString yields an empty string when code is absent, so any valid JSON object gives
			// a one-element list.
			dataList.add((S) jsonObject.optString("code"));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("OrderParseUtils", "解析异常");
		}
		return dataList;
	}
}
