/*
 * Reads the pay interface's XML reply into a ShippingAddressBean. parse turns the string into a
 * stream with XmlStreamHelper. parseXmlPayInfo walks that stream with a pull parser and collects
 * the text of known tags into a map. parse copies those entries into the bean only when code is
 * "1". stripHtml is a separate helper that reduces an HTML message to trimmed plain text.
 */
package com.obdera.accmobile.shopping.parse;

import android.text.Html;
import android.util.Xml;

import com.obdera.accmobile.shopping.bean.ShippingAddressBean;
import com.obdera.accmobile.shopping.utils.XmlStreamHelper;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PayXmlParser<S> extends BaseParser<S> {
	/**
	 * 从html中提出纯文本提示信息
	 */
	public static String stripHtml(final String htmlmsg) {
		// The input comes back unchanged if Html.fromHtml throws.
		String msg = htmlmsg;
		try {
			msg = Html.fromHtml(msg).toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * 对pay接口XML数据进行解析
	 * @return 解析结果
	 */
	public static Map<String, Object> parseXmlPayInfo(InputStream inputStream) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		Map<String, Object> payInfo = null;
		int eventType;
		try {
			parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// A fresh parser reports START_DOCUMENT first, so the map exists before any
					// START_TAG is handled.
					payInfo = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					// Tags are matched by name ignoring case and at any depth; unknown tags are
					// skipped.
					if (parser.getName().equalsIgnoreCase("code")) {
						// nextText reads the element text and leaves the parser on the end tag, so
						// the next() below moves past it.
						payInfo.put("code", parser.nextText());
					}
					else if (parser.getName().equalsIgnoreCase("cousesMoney")) {
						// cousesMoney is stored under sumcost, the key parse reads for the total
						// cost.
						payInfo.put("sumcost", parser.nextText());
					}
					else if (parser.getName().equalsIgnoreCase("account")) {
						payInfo.put("account", parser.nextText());
					}
					else if (parser.getName().equalsIgnoreCase("cardbalance")) {
						payInfo.put("cardbalance", parser.nextText());
					}
					else if (parser.getName().equalsIgnoreCase("discountMoney")) {
						payInfo.put("discountMoney", parser.nextText());
					}
					else if (parser.getName().equalsIgnoreCase("payMoney")) {
						payInfo.put("payMoney", parser.nextText());
					}
					else if (parser.getName().equalsIgnoreCase("zk")) {
						payInfo.put("zk", parser.nextText());
					}
					else if (parser.getName().equalsIgnoreCase("agio")) {
						payInfo.put("agio", parser.nextText());
					}
					else if (parser.getName().equalsIgnoreCase("cardName")) {
						payInfo.put("cardName", parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// An exception partway through returns the map filled so far, or null if it fails
			// before START_DOCUMENT is seen.
			e.printStackTrace();
		}
		return payInfo;
	}

	@Override
	public List<S> parse(DataResult<S> dataResult, String content) {
		// 处理返回的结果：xml解析
		InputStream inputStream = XmlStreamHelper.toStream(content); // XML字符串转换为流

		List<S> dataList = new ArrayList<S>();
		if (inputStream != null) {
			Map<String, Object> payInfo = parseXmlPayInfo(inputStream);
			if (payInfo == null) { // 解析失败
				return dataList;
			}
			String result = (String) payInfo.get("code"); // 取出返回代码
			
			// Any code other than "1", including a missing one, returns the empty list; absent
			// tags leave the matching bean fields null.
			if ("1".equals(result)) {
				ShippingAddressBean shipping = new ShippingAddressBean();
				shipping.setSumCost((String) payInfo.get("sumcost"));
				shipping.setCardName((String) payInfo.get("cardName"));
				shipping.setAccount((String) payInfo.get("account"));
				shipping.setDiscountMoney((String) payInfo.get("discountMoney"));
				shipping.setPayMoney((String) payInfo.get("payMoney"));
				shipping.setZk((String) payInfo.get("zk"));
				shipping.setAgio((String) payInfo.get("agio"));
				shipping.setCardBalance((String) payInfo.get("cardbalance"));
				
				dataList.add((S) shipping);// 把返回的结果装在集合中
			}
		}
		return dataList;
	}
}
