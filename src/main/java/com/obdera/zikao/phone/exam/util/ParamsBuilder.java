package com.obdera.zikao.phone.exam.util;

import android.content.Context;

import com.obdera.framework.crypto.HashUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.zikao.phone.app.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Builds the signed query parameters of the question requests. */
public class ParamsBuilder {
	public ParamsBuilder(Context context) {
	}

	/**
	 * The parameters of the audit warning request (the notice shown once a question is sent):
	 * the user, where the question came from, the time and pkey, the hash of user id, time and the
	 * PERSONAL_KEY setting.
	 */
	public Map<String, String> getAuditWarningParams(String from) {
		String userId = PageExtra.getUserId();
		String time = DateUtil.format(new Date());
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userId);
		params.put("from", from == null ? "" : from);
		params.put("time", time);
		params.put("pkey", HashUtil.hash(userId + time
				+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY")));
		params.put("platformSource", "1");
		return params;
	}
}
