package com.obdera.chinaacc.phone.shopping.params;

import android.content.Context;

/**
 * What an order is made of: the chosen coupons (JSON, or null) and the course ids of the user (the
 * request is signed with the signed-in user's session).
 */
public class OrderParams {

	private final String voucherJson;
	private final String courseIds;

	public OrderParams(String uid, String voucherJson, String courseIds, Context context) {
		this.voucherJson = voucherJson;
		this.courseIds = courseIds;
	}

	public String getVoucherJson() {
		return voucherJson;
	}

	public String getCourseIds() {
		return courseIds;
	}
}
