/*
 * Parses JSON replies for addresses, shipping methods, coupons, vouchers and news or location
 * messages into lists of beans. Every method passes the same checks: blank input, a code other
 * than 1, or an empty result array returns null, so callers cannot tell failure from an empty
 * result. Entries are then copied field by field with optString, which turns missing keys into
 * empty strings. Exceptions are printed, and a failure partway through the array returns the
 * entries already added.
 */
package com.obdera.accmobile.shopping.parse;

import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.shopping.bean.OrderInfoBean;
import com.obdera.accmobile.shopping.bean.ProductBean;
import com.obdera.accmobile.shopping.bean.SkuInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析JSON数据的方法提取
 */
public class ShopJsonParser<S> {

	/**
	 * 用户地址列表：Json解析
	 */
	public List<S> parseAddressList(String result) {
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		List<S> dataList = null;
		try {
			JSONObject json = new JSONObject(result);
			// optInt reads a missing or non-numeric code as 0, which is rejected like any value
			// other than 1.
			if (1 != json.optInt("code")) {
				return null;
			}
			JSONArray jsonAddressList = json.optJSONArray("addressList");
			// optJSONArray gives null when addressList is absent; length() then throws, the catch
			// below handles it, and null is returned because dataList is still unassigned.
			int size = jsonAddressList.length();
			if (size <= 0) {
				return null;
			}
			// Assigned only after the checks, so an exception from here on returns a partial list:
			// if the third entry is not an object, getJSONObject throws and the first two beans
			// are returned.
			dataList = new ArrayList<S>();
			for (int i = 0; i < size; i++) {
				OrderInfoBean orderInfoBean = new OrderInfoBean();
				JSONObject addresssJson = jsonAddressList.getJSONObject(i);
				orderInfoBean.setAddress(addresssJson.optString("address"));
				orderInfoBean.setAreaID(addresssJson.optString("areaID"));
				orderInfoBean.setAreaName(addresssJson.optString("areaName"));
				orderInfoBean.setCityID(addresssJson.optString("cityID"));
				orderInfoBean.setCityName(addresssJson.optString("cityName"));
				orderInfoBean.setEmail(addresssJson.optString("email"));
				orderInfoBean.setFullAddress(addresssJson.optString("fullAddress"));
				orderInfoBean.setFullName(addresssJson.optString("fullName"));
				// isDefault and currentSelect are kept as raw strings; their values are not
				// interpreted here.
				orderInfoBean.setIsDefault(addresssJson.optString("isDefault"));
				orderInfoBean.setMobile(addresssJson.optString("mobile"));
				orderInfoBean.setPhone(addresssJson.optString("phone"));
				orderInfoBean.setPostHisID(addresssJson.optString("postHisID"));
				orderInfoBean.setPostInfoStr(addresssJson.optString("postInfoStr"));
				orderInfoBean.setPostTime(addresssJson.optString("postTime"));
				orderInfoBean.setProvinceID(addresssJson.optString("provinceID"));
				orderInfoBean.setProvinceName(addresssJson.optString("provinceName"));
				orderInfoBean.setSendTypeID(addresssJson.optString("sendTypeID"));
				orderInfoBean.setSendTypeName(addresssJson.optString("sendTypeName"));
				// The JSON key is lower-case updatetime.
				orderInfoBean.setUpdateTime(addresssJson.optString("updatetime"));
				orderInfoBean.setUseful(addresssJson.optString("useful"));
				orderInfoBean.setUserID(addresssJson.optString("userID"));
				orderInfoBean.setZipcode(addresssJson.optString("zipcode"));
				orderInfoBean.setCurrentSelect(addresssJson.optString("currentSelect"));
				// Beans are added in array order, so list position matches the order in the reply.
				dataList.add((S) orderInfoBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 配送方式查询：Json解析
	 */
	public List<S> parseShippingMethods(String result) {
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		List<S> dataList = null;
		try {
			JSONObject json = new JSONObject(result);
			if (1 != json.optInt("code")) {
				return null;
			}
			// Shipping methods arrive in resultList and map onto SkuInfoBean; the null and
			// partial-list rules match parseAddressList.
			JSONArray jsonAddressList = json.optJSONArray("resultList");
			int size = jsonAddressList.length();
			if (size <= 0) {
				return null;
			}
			dataList = new ArrayList<S>();
			for (int i = 0; i < size; i++) {
				SkuInfoBean skuInfoBean = new SkuInfoBean();
				JSONObject addresssJson = jsonAddressList.getJSONObject(i);
				// Prices stay the raw strings from the reply; no numeric parsing happens here.
				skuInfoBean.setBasePrice(addresssJson.optString("basePrice"));
				skuInfoBean.setFavorablePrice(addresssJson.optString("favorablePrice"));
				skuInfoBean.setGraduatedPrice(addresssJson.optString("graduatedPrice"));
				skuInfoBean.setSendTypeDesc(addresssJson.optString("sendTypeDesc"));
				skuInfoBean.setSendTypeId(addresssJson.optString("sendTypeId"));
				skuInfoBean.setSendTypeName(addresssJson.optString("sendTypeName"));
				skuInfoBean.setTotalPrice(addresssJson.optString("totalPrice"));
				dataList.add((S) skuInfoBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 优惠券查询：Json解析
	 */
	public List<S> parseCouponList(String result) {
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		List<S> dataList = null;
		try {
			JSONObject json = new JSONObject(result);
			if (1 != json.optInt("code")) {
				return null;
			}
			// Coupons are read from the lower-case resultlist key, while parseVoucherDetailList
			// reads resultList; the per-entry mapping is the same in both.
			JSONArray jsonProductResult = json.optJSONArray("resultlist");
			int size = jsonProductResult.length();
			if (size <= 0) {
				return null;
			}
			dataList = new ArrayList<S>();
			for (int i = 0; i < size; i++) {
				ProductBean product = new ProductBean();
				JSONObject p = jsonProductResult.getJSONObject(i);
				product.setCanGiveOther(p.optString("canGiveOther"));
				product.setCanUseCard(p.optString("canUseCard"));
				product.setDetail(p.optString("detail"));
				product.setDetailID(p.optString("detailID"));
				product.setEnjoyVIP(p.optString("enjoyVIP"));
				// The JSON key is excludetype in lower case.
				product.setExcludeType(p.optString("excludetype"));
				product.setExpirationDate(p.optString("expirationDate"));
				product.setGetTime(p.optString("getTime"));
				product.setImageURL(p.optString("imageURL"));
				product.setIsSingle(p.optString("isSingle"));
				product.setIsUsed(p.optString("isUsed"));
				product.setIsValid(p.optString("isValid"));
				product.setIssueDate(p.optString("issueDate"));
				product.setMobileVoucherName(p.optString("mobileVoucherName"));
				// Amounts such as reachMoney and voucherDiscount stay strings; this parser does no
				// arithmetic on them.
				product.setReachMoney(p.optString("reachMoney"));
				product.setUseDesc(p.optString("useDesc"));
				product.setUseTime(p.optString("useTime"));
				product.setUserID(p.optString("userID"));
				product.setVoucherDiscount(p.optString("voucherDiscount"));
				product.setVoucherId(p.optString("voucherId"));
				product.setVoucherName(p.optString("voucherName"));
				product.setVoucherSN(p.optString("voucherSN"));
				product.setVoucherType(p.optString("voucherType"));
				dataList.add((S) product);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 代金券处理--存放列表
	 */
	public List<S> parseVoucherDetailList(String result) {
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		List<S> dataList = null;
		try {
			JSONObject json = new JSONObject(result);
			if (1 != json.optInt("code")) {
				return null;
			}
			// Vouchers use the same ProductBean field mapping as coupons, so beans from both
			// methods have the same shape.
			JSONArray jsonDataResults = json.optJSONArray("resultList");
			int size = jsonDataResults.length();
			if (size <= 0) {
				return null;
			}
			dataList = new ArrayList<S>();
			for (int i = 0; i < size; i++) {
				ProductBean product = new ProductBean();
				JSONObject p = jsonDataResults.getJSONObject(i);
				product.setCanGiveOther(p.optString("canGiveOther"));
				product.setCanUseCard(p.optString("canUseCard"));
				product.setDetail(p.optString("detail"));
				product.setDetailID(p.optString("detailID"));
				product.setEnjoyVIP(p.optString("enjoyVIP"));
				product.setExcludeType(p.optString("excludetype"));
				product.setExpirationDate(p.optString("expirationDate"));
				product.setGetTime(p.optString("getTime"));
				product.setImageURL(p.optString("imageURL"));
				product.setIsSingle(p.optString("isSingle"));
				product.setIsUsed(p.optString("isUsed"));
				product.setIsValid(p.optString("isValid"));
				product.setIssueDate(p.optString("issueDate"));
				product.setMobileVoucherName(p.optString("mobileVoucherName"));
				product.setReachMoney(p.optString("reachMoney"));
				product.setUseDesc(p.optString("useDesc"));
				product.setUseTime(p.optString("useTime"));
				product.setUserID(p.optString("userID"));
				product.setVoucherDiscount(p.optString("voucherDiscount"));
				product.setVoucherId(p.optString("voucherId"));
				product.setVoucherName(p.optString("voucherName"));
				product.setVoucherSN(p.optString("voucherSN"));
				product.setVoucherType(p.optString("voucherType"));
				dataList.add((S) product);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 资讯信息查询(可查询位置信息)
	 */
	public List<S> parseMessageList(String result, boolean isNews) {
		String name;
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		List<S> dataList = null;
		try {
			JSONObject json = new JSONObject(result);
			// isNews picks the array, newsContentList for news and disMessageList otherwise; the
			// code check and item mapping are shared.
			if (isNews) {
				name = "newsContentList";// 用于获取资讯列表
			}
			else {
				name = "disMessageList";// 用于获取位置信息
			}

			// The code check comes after the key is chosen but before the array is read, so a
			// failing code returns null whichever key was chosen.
			if (1 != json.optInt("code")) {
				return null;
			}
			JSONArray disMessgaeList = json.optJSONArray(name);
			// If the chosen array is absent, length() throws and the method returns null through
			// the catch.
			int size = disMessgaeList.length();
			if (size <= 0) {
				return null;
			}
			dataList = new ArrayList<S>();
			for (int i = 0; i < size; i++) {
				NewsItem newsItem = new NewsItem();
				JSONObject phoneNewsJson = disMessgaeList.getJSONObject(i);
				newsItem.setNewsId(phoneNewsJson.optString("newsID"));
				newsItem.setNewsTitle(phoneNewsJson.optString("newsTitle"));
				newsItem.setNewsUser(phoneNewsJson.optString("newsUser"));
				newsItem.setNewsUptime(phoneNewsJson.optString("newsUptime"));
				newsItem.setImgType(phoneNewsJson.optString("imgType"));
				newsItem.setImgUrl(phoneNewsJson.optString("imgUrl"));
				newsItem.setNewsFilepath(phoneNewsJson.optString("newsFilepath"));
				newsItem.setNewsClassname(phoneNewsJson.optString("newsClassname"));
				newsItem.setMessageFlag(phoneNewsJson.optString("messageFlag"));
				// Takes the read state from the AppPreferences2 singleton, keyed by getTitle();
				// items are only ever set to read here, never back to unread.
				if (AppPreferences2.getInstance().isNewsRead(newsItem.getTitle())) {
					newsItem.setRead(true);
				}
				dataList.add((S) newsItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}
}
