/*
 * Builds the GET URL for each MessageType: the jpushapi base from the inherited properties plus a
 * per-type path, followed by query parameters. buildParams reads the values callers placed in the
 * enum's params map, adds app version, current time and session data, and signs them with a pkey
 * digest over the same values in a fixed order, so changing any concatenation changes the
 * signature.
 */
package com.obdera.c.push.config;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.params.UrlBuilder;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.config.AppPreference;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PushUrlBuilder extends UrlBuilder {

	public String buildUrl(RequestParams requestParams) {
		MessageType messageType = (MessageType) requestParams;
		String host = "";
		String service = properties
				.getProperty("jpushapi");
		String path = "";

		switch (messageType) {
		case MESSAGE_LIST:
			path = properties.getProperty("JPUSH_MESSAGE_LIST");
			host = service + path;
			break;
		case MESSAGE_DETAIL:
			path = properties.getProperty("JPUSH_MESSAGE_DETAIL");
			host = service + path;
			break;
        case NEW_MESSAGE_LIST:
           path = properties.getProperty("NEW_MESSAGE_LIST");
           host = service + path;
           break;
		// An unknown type leaves host empty, and it is passed on as is.
		default:
			break;
		}
		return StringUtil.buildUrl(host,
				buildParams(messageType));
	}

	public Map<String, String> buildParams(RequestParams param) {
		MessageType messageType = (MessageType) param;
		Map<String, String> params = new HashMap<String, String>();
		String version = AppInfoUtil.getVersionName(BaseApplication.context);// 获取app版本名称
		// The same time string goes into both the digest and the time parameter, so the two agree
		// within one call.
		String time = DateUtil.format(new Date());
		String appkey = properties.getProperty("appkey");
		String fromRow = messageType.getParams().get("from_row");
		String endRow = messageType.getParams().get("end_row");
		String sessionId = AppPreference.getInstance().getSessionId();
		String ltime = AppPreference.getInstance().getLtime();
		String uid = messageType.getParams().get("uid");// 从外边传进来uid
		String push_id1 = messageType.getParams().get("push_id");
		String personKey = properties.getProperty("PERSONAL_KEY");
		switch (messageType) {
		case MESSAGE_LIST:
			// MESSAGE_LIST signs uid, appkey, platform "1", version, time and a fixed suffix; a
			// missing uid enters the digest as the text "null".
			params.put("pkey", DigestUtil.digest(uid + appkey + "1" + version
					+ time + "YOUR_PKEY_SALT"));
			params.put("userID", uid);
			if (push_id1 != null) {
				params.put("pushID", push_id1);
			}
			// String.valueOf turns an absent from_row or end_row into the text "null" rather than
			// leaving the parameter out.
			params.put("fromRow", String.valueOf(fromRow));
			params.put("toRow", String.valueOf(endRow));
			params.put("appKey", appkey);
			params.put("time", time);
			params.put("platformSource", "1");
			params.put("version", version);

			break;
		case MESSAGE_DETAIL:
			String pushId = messageType.getParams().get("push_id");
			params.put("pkey",
					DigestUtil.digest(pushId + "1" + version + time + "YOUR_PKEY_SALT"));
			params.put("time", time);
			params.put("platformSource", "1");
			params.put("version", version);
			params.put("pushID", pushId);
			break;
        case NEW_MESSAGE_LIST:
            String personKey1 = messageType.getParams().get("categoryID");// 推送类型
            String siteID = AppConfig.getSiteId();// 站点id
            // The digest covers siteID, uid, category, row range, platform, version, time,
            // sessionId and the PERSONAL_KEY property, but ltime is sent without being signed.
            String k1 = DigestUtil.digest(siteID + uid + personKey1 + fromRow + endRow +
                    "1" + version + time + sessionId + personKey);

            params.put("categoryID", personKey1);
            params.put("fromNum", fromRow);
            params.put("ltime", ltime);
            params.put("pkey", k1);
            params.put("platformSource", "1");
            params.put("siteID", siteID);
            params.put("time", time);
            params.put("toNum", endRow);
            params.put("userID", uid);
            params.put("version", version);
            break;
		default:
			break;
		}
		return params;
	}
}
