/*
 * Builds the GetHlsUrl request address for one course video. The query carries the effect type,
 * course id, user id, video id, a speed value fixed at 1 and the formatted current time. It also
 * carries a key hashed from a fixed prefix, the uid, the course id and that same time string, so
 * the time is formatted once and used for both.
 */
package com.obdera.accmobile.jijiao.hls.url;

import com.obdera.framework.crypto.HashUtil;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HlsUrlBuilder {

	public static String buildHlsUrl(String effectType, String speedNum, String cwId, String videoId) {
		Map<String,String> map = new HashMap<>();
		int speed = 1;
		String time = DateUtil.format(new Date());
		String key  = HashUtil.hash("YOUR_SALT" + PageExtra.getUid() + cwId + time);
		map.put("effectType", effectType);
		map.put("cwid", cwId);
		map.put("speedNum", speed + "");
		map.put("uid", PageExtra.getUid());
		map.put("videoId", videoId);
		map.put("key", key);

		map.put("time", time);
		return StringUtil.buildUrl("http://jxjy.example/mobileapi/course/GetHlsUrl", map);
	}
}
