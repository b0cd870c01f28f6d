/*
 * Turns JSON replies from cart, order and promotion requests into lists that hold one result bean
 * each. Values are read with opt accessors, so missing keys become empty strings. parseCart hands
 * off to parseCartWithCourses, which builds one ShopOrderBean with the order totals and two
 * OrderProductBean lists: the selected courses and the recommendations. The other methods copy
 * code and msg, plus at most one more field, into an AddressBean or TrackingInfoBean. A parse
 * failure is printed or logged and the method returns null, or a list that stays empty, in place
 * of throwing.
 */
package com.obdera.accmobile.shopping.parse;

import com.obdera.accmobile.shopping.bean.AddressBean;
import com.obdera.accmobile.shopping.bean.OrderProductBean;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.bean.TrackingInfoBean;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartJsonParser<S> {
	/**
	 * Log tag used only by parsePickupResult, the one method here whose catch block logs instead
	 * of printing the stack trace.
	 */
	private String TAG = CartJsonParser.class.getSimpleName();

	/**
	 * 处理：移动选课单列表
	 */
	public List<S> parseCart(String content) {
		// Same result as parseCartWithCourses; this is the entry point CartListParser calls for
		// the mobile cart request.
		return parseCartWithCourses(content);
	}

	/**
	 * 处理删除课程 处理之后的结果，由code/msg进行描述
	 */
	public <S> List<S> parseDeleteResult(String content) {
		// Stays null if the content is not a JSON object, so callers get null rather than an empty
		// list on malformed input.
		List<S> dataList = null;
		try {
			JSONObject json = new JSONObject(content);
			dataList = new ArrayList<S>();
			// The delete reply carries only code and msg, so an AddressBean holds them; the cast
			// to S is unchecked and relies on the caller expecting that bean.
			AddressBean object = new AddressBean();
			object.setCode(json.optString("code"));
			object.setMsg(json.optString("msg"));
			dataList.add((S) object);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dataList;
	}

	/**
	 * 处理：移动选课单列表，选课单含有课程列表
	 */
	public List<S> parseCartWithCourses(String content) {
		List<S> dataList = null;
		try {
			JSONObject json = new JSONObject(content);
			ShopOrderBean shopOrder = new ShopOrderBean();
			shopOrder.setCode(json.optString("code"));
			shopOrder.setMsg(json.optString("msg"));
			// Created after the first fields are read but before the loops, so a JSONException
			// inside a loop returns this list empty, since the ShopOrderBean is only added at the
			// end.
			dataList = new ArrayList<S>();
			shopOrder.setUid(json.optString("uid"));
			shopOrder.setDupFlag(json.optString("dupFlag"));
			shopOrder.setVipMsg(json.optString("vipMsg"));
			shopOrder.setDiscountMoney(json.optString("discountMoney"));
			shopOrder.setNeedMoney(json.optString("needMoney"));
			shopOrder.setRandBuy(json.optString("randBuy"));
			shopOrder.setProductCnt(json.optString("productCnt"));

			JSONArray jsonArray = json.optJSONArray("selectCourse");
			List<OrderProductBean> orderList = new ArrayList<OrderProductBean>();
			List<OrderProductBean> courseList = new ArrayList<OrderProductBean>();

			// A missing or empty selectCourse leaves orderList empty, but it is still set on the
			// order below, so the order always receives a list.
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws if an entry is not an object, which ends the whole
					// parse through the catch below.
					JSONObject courseObject = jsonArray.getJSONObject(i);

					OrderProductBean orderCourse = new OrderProductBean();
					orderCourse.setCardDescri(courseObject.optString("cardDescri"));
					orderCourse.setCourseEduID(courseObject.optString("courseEduID"));
					orderCourse.setCourseEduName(courseObject.optString("courseEduName"));
					orderCourse.setCourseID(courseObject.optString("courseID"));
					orderCourse.setCoursePrice(courseObject.optString("coursePrice"));
					orderCourse.setSelCourseTitle(courseObject.optString("selCourseTitle"));
					orderCourse.setTypeName(courseObject.optString("typeName"));
					orderCourse.setSelEduSubjectName(courseObject.optString("selEduSubjectName"));
					orderCourse.setEduSubjectID(courseObject.optString("eduSubjectID"));
					orderCourse.setProductID(courseObject.optString("productID"));
					orderCourse.setProductType(courseObject.optString("productType"));
					orderCourse.setIsFree(courseObject.optString("isFree"));
					orderCourse.setCanUseCard(courseObject.optString("canUseCard"));
					orderCourse.setCourseInitPrice(courseObject.optString("courseInitPrice"));
					// optInt gives 0 when productNum is missing or not numeric.
					orderCourse.setProductNum(courseObject.optInt("productNum"));
					orderCourse.setDiscountInfo(courseObject.optString("discountInfo"));
					orderList.add(orderCourse);
				}
			}
			shopOrder.setSelectCourses(orderList);
			// Recommendation entries read their price from initPrice, not from the courseInitPrice
			// key used for selected courses.
			JSONArray jsonData = json.optJSONArray("reccomList");
			if (jsonData != null && jsonData.length() > 0) {
				for (int i = 0; i < jsonData.length(); i++) {
					JSONObject recommendList = jsonData.optJSONObject(i);
					OrderProductBean orderProduct = new OrderProductBean();
					orderProduct.setCourseEduID(recommendList.optString("courseEduID"));
					orderProduct.setCourseEduName(recommendList.optString("courseEduName"));
					orderProduct.setCourseID(recommendList.optString("courseID"));
					orderProduct.setCoursePrice(recommendList.optString("coursePrice"));
					orderProduct.setCourseInitPrice(recommendList.optString("initPrice"));
					orderProduct.setEduSubjectID(recommendList.optString("eduSubjectID"));
					orderProduct.setSelCourseTitle(recommendList.optString("selCourseTitle"));
					orderProduct.setSelEduSubjectName(recommendList.optString("selEduSebjectName"));
					orderProduct.setProductType(recommendList.optString("productType"));
					orderProduct.setCanUseCard(recommendList.optString("canUseCard"));
					orderProduct.setProductID(recommendList.optString("productID"));
					courseList.add(orderProduct);
				}
				// Set only when at least one recommendation exists, unlike setSelectCourses above,
				// so an empty or absent reccomList leaves the recommend list unset on the bean.
				shopOrder.setRecommendCourses(courseList);
			}
			// The single element; reaching here means every field and both arrays were read
			// without a JSONException.
			dataList.add((S) shopOrder);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dataList;
	}

	/**
	 * 提交订单
	 */
	public <S> List<S> parseOrderInit(String content) {
		List<S> dataList = null;
		try {
			JSONObject json = new JSONObject(content);
			dataList = new ArrayList<S>();
			AddressBean object = new AddressBean();
			object.setCode(json.optString("code"));
			object.setMsg(json.optString("msg"));
			// Besides the status, the order-init reply carries orderID.
			object.setOrderID(json.optString("orderID"));
			dataList.add((S) object);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dataList;
	}

	/**
	 * 获取课程推广url
	 */
	public <S> List<S> parseCoursePromotUrl(String content) {
		List<S> dataList = null;
		try {
			JSONObject json = new JSONObject(content);
			dataList = new ArrayList<S>();
			String code = json.optString("code");
			String msg = json.optString("msg");
			AddressBean object = new AddressBean();
			object.setCode(code);
			object.setMsg(msg);
			object.setContent(json.optString("content"));
			dataList.add((S) object);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dataList;
	}

	/**
	 * 保存订单物流
	 */
	public <S> List<S> parsePickupResult(String content) {
		List<S> datalist = null;
		try {
			JSONObject jsonObject = new JSONObject(content);
			String code = jsonObject.optString("code");
			String msg = jsonObject.optString("msg");
			String postId = jsonObject.optString("postHisId");
			TrackingInfoBean trackingInfoBean = new TrackingInfoBean();
			trackingInfoBean.setCode(code);
			trackingInfoBean.setMsg(msg);
			trackingInfoBean.setPostHisId(postId);
			// Built only after all fields are read, so any exception returns null; catching
			// Exception here also covers runtime failures, not only JSONException.
			datalist = new ArrayList<S>(1);
			// 加入集合
			datalist.add((S) trackingInfoBean);
		} catch (Exception e) {
			Logger.info(TAG, e.toString());
		}
		return datalist;

	}
}
