/*
 * Turns a HomeRequestType into a request URL. getUrl picks a base host from the properties table
 * (mobileapi, courseapi or BBS), appends the path stored under a key, often the constant's own
 * name, and passes the result with buildParams' map to UrlUtil.buildUrl. buildParams gathers
 * session, site and app values, lets each type add its own fields and a pkey digest over a
 * type-specific string, then writes a common set of fields last. getPayUrl returns host plus path
 * only. All three read the static properties table, which getInstance loads.
 */
package com.obdera.accmobile.home.url;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.request.BaseUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.config.SiteConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PropertiesUtil;
import com.obdera.framework.util.UrlUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class HomeUrlFactory extends BaseUrlFactory {

	/**
	 * Assigned from PropertiesUtil only inside getInstance, in the branch that creates the first
	 * instance; every lookup in getUrl, getPayUrl and buildParams reads it, so getInstance must
	 * run before them.
	 */
	private static Properties properties;

	/**
	 * Single shared slot; the public constructor also stores itself here, so getInstance returns
	 * the most recently constructed object.
	 */
	private static HomeUrlFactory instance;

	public HomeUrlFactory() {
		instance = this;
	}

	/**
	 * Synchronized so two threads cannot both see null and create and load twice; later calls skip
	 * the branch and return the stored instance.
	 */
	public static synchronized HomeUrlFactory getInstance() {
		if (instance == null) {
			instance = new HomeUrlFactory();
			properties = PropertiesUtil.getInstance().getProperties();

		}
		return instance;
	}

	/**
	 * Resolves host plus path by type, then appends the query built by buildParams. For example
	 * GET_HOTVIDEO falls in the shared mobileapi group, so host is the mobileapi value followed by
	 * the value stored under the key GET_HOTVIDEO. A type with no case keeps host as the empty
	 * string, which is still passed to buildUrl with the parameters.
	 */
	public String getUrl(RequestParams requestType) {

		HomeRequestType urlType = (HomeRequestType) requestType;
		String host = "";
		switch (urlType) {
		case GET_NEWSCONTENT:
			host = properties.getProperty("courseapi")
					+ properties.getProperty("GET_NEWSCONTENT_INTERFACE");
			break;
		case GET_DISPLAYITEM:
			host = properties.getProperty("mobileapi")
					+ properties.getProperty("GET_DISPLAYITEM_INTERFACE");
			break;
		case GET_COUNTDOWN_INTERFACE:
			host = properties.getProperty("courseapi")
					+ properties.getProperty("GET_COUNTDOWN_INTERFACE");
			break;
		// SIGN_DATA and SIGN_IN take their path from the inherited baseProperties table; only the
		// host comes from properties.
		case SIGN_DATA:
			host = properties.getProperty("mobileapi")
					+ baseProperties.getProperty("GET_SIGNED_DATE");
			break;
		case SIGN_IN:
			host = properties.getProperty("mobileapi")
					+ baseProperties.getProperty("GET_SIGN_IN");
			break;
		case JIKAO_JIANJIE:
			host = properties.getProperty("courseapi")
					+ properties.getProperty("JIKAO_JIANJIE");
			break;
		case JIKAO_LOGIN:
			host = properties.getProperty("courseapi")
					+ properties.getProperty("JIKAO_LOGIN");
			break;
		case QUANZHEN_MONI:
			host = properties.getProperty("courseapi")
					+ properties.getProperty("QUANZHEN_MONI");
			break;
		case MEDAL_LIST:
			host = properties.getProperty("mobileapi")
					+ properties.getProperty("MEDAL_LIST");
			break;
		case MEDAL_STATE_CHANGE:
			host = properties.getProperty("mobileapi")
					+ properties.getProperty("MEDAL_STATE_CHANGE");
			break;
		case GET_START_TEACHER:
			host = properties.getProperty("courseapi")
					+ properties.getProperty("GET_START_TEACHER");
			break;
		// Grouped types have no per-type key: the property key is the enum constant's name, so a
		// type added here needs a property of exactly that name.
		case GET_FIRST_COLUMN:
		case GET_SECOND_COLUMN:
		case GET_THIRD_COLUMN:
		case GET_FORTH_COLUMN:
		case GET_SPEC_MESSAGE:
		case GET_RANDOM_MESSAGE:
		case GET_ESSEL_DISPLAY_ITEM:
		case GET_COLUMN_BREAK:
		case INSERT_RECORD_GLANCE:
		case GET_IS_COLLECTION_NEWS:
		case ADD_COLLECTION_NEWS:
		case CANCEL_COLLECTION_NEWS:
		case GET_BOTTOM_CONTROL:
		case GET_WECHAT_LIVE_LIST:
		case HOME_GET_BACKGROUND_FUNCTION:
		case GET_HOTVIDEO:
		case HOME_GET_FREE_AUDITION:
			host = properties.getProperty("mobileapi")
					+ properties.getProperty(urlType.name());
			break;
		case GET_DIS_MESSAGE_LIST:
		case HOME_GET_TEACHER_LIST:
		case HOME_GET_MAJOR_ID_LIST:
		case HOME_GET_EXAM_STAGE_LIST:
		case HOME_GET_NEWS_BY_AREAID:
			host = properties.getProperty("courseapi")
					+ properties.getProperty(urlType.name());
			break;
		case GET_HOME_ACTIVITY:
			host = properties.getProperty("mobileapi")
					+ properties.getProperty(urlType.name());
			break;
		// 论坛接口: the forum host, the path named by the constant, and the request's own parameters.
		case GET_TOPIC_TYPE_UR:
		case FORUM_GETPROFILESSTATUS:
		case FORUM_GETTOKEN_URL:
			host = properties.getProperty("BBS")
					+ properties.getProperty(urlType.name());
			break;
		}

		host = UrlUtil.buildUrl(host, buildParams(requestType));
		Logger.log("HomeUrlFactory", requestType.name() + " COURSEURL = " + host);
		return host;

	}

	/**
	 * Returns host and path with no query fields, since buildParams is not called; types outside
	 * the listed cases return the empty string.
	 */
	@Override
	public String getPayUrl(RequestParams params) {
		HomeRequestType urlType = (HomeRequestType) params;
		String host = "";
		switch (urlType) {
			case INSERT_RECORD_GLANCE:
			case ADD_COLLECTION_NEWS:
			case CANCEL_COLLECTION_NEWS:
				host = properties.getProperty("mobileapi")
						+ properties.getProperty(params.name());
				break;
			case DUIBALOGIN:
				host = properties.getProperty("courseapi")
						+ properties.getProperty("DUIBALOGN");
				break;
			case FORUM_ADD_TOPIC_UR:
			case FORUM_GETTOKEN_URL:
				host = properties.getProperty("BBS")
						+ properties.getProperty(params.name());
				break;

				}
		return host;
	}

	/**
	 * Builds the query map for one request. Where a case assigns params = urlType.getParams(), the
	 * map returned by the request type is used as is, so every caller entry is sent and the common
	 * fields below are written into that same map; other cases copy only selected caller values
	 * into a new map.
	 */
	@Override
	public Map<String, String> buildParams(RequestParams requestType) {
		HomeRequestType urlType = (HomeRequestType) requestType;
		Map<String, String> params = new HashMap<String, String>();
		String pkey = "";
		// nextLong can be negative, so the random field may carry a leading minus sign, such as
		// "-4821".
		Long random = new Random().nextLong();
		// One time string feeds both the digest and the time field, so the two always agree within
		// a call.
		String time = DateUtil.format(new Date());

		String userId = AppPreferences.getUid();
		String siteId = SiteConfig.getSiteId();
		// lastLoginTime and userTimeStamp read the same getLtime value; the first is sent as
		// ltime, the second is folded into most digests.
		String lastLoginTime = AppPreferences2.getInstance().getLtime();
		String key = AppUtil.getAppKey(BaseApplication.context);
		String version = AppUtil.getVersionName(BaseApplication.context);
		String userTimeStamp = AppPreferences2.getInstance().getLtime();
		String userPrivateKey = AppPreferences2.getInstance().getPersonalKey();
		AppPreferences.getUid();
		params.put("appFlag", "1");
		switch (urlType) {
		// DUIBALOGIN replaces userId with the caller's uid, so the userID field written after the
		// switch carries that uid rather than the stored session uid.
		case DUIBALOGIN:
			String userName = urlType.getParams().get("userName");
			userId = urlType.getParams().get("uid");
			String vip = urlType.getParams().get("vip");
			// Digest input is userName, uid, the literal "1", time, version, then the
			// PERSONAL_KEY3 value; for userName "a" and uid "7" the string starts "a71" followed
			// by time.
			pkey = DigestUtil.digest(userName + userId + "1" + time + version + properties.getProperty("PERSONAL_KEY3"));
			params.put("redirect", urlType.getParams().get("redirect"));
			params.put("ssouid", userName);
			params.put("wwwuid", userId);
			params.put("vip", vip);
			break;
		// This case and GET_COUNTDOWN_INTERFACE read PERSONAL_KEY3 from properties, while most
		// later cases read their key from baseProperties; each case must keep the table it uses.
		case GET_NEWSCONTENT:
			params = urlType.getParams();
			pkey = DigestUtil
					.digest(urlType.getParams().get("courseEduID") + urlType.getParams().get("disID")
							+ "1" + version + time
							+ userTimeStamp + properties.getProperty("PERSONAL_KEY3"));
			break;
		case GET_DISPLAYITEM:
			String courseEduId = urlType.getParams().get("courseEduID");
			pkey = DigestUtil.digest("1" + version + time
					+ userTimeStamp + properties.getProperty("PERSONAL_KEY"));
			params.put("courseEduID", courseEduId);
			break;
		case GET_COUNTDOWN_INTERFACE:
			courseEduId = urlType.getParams().get("courseEduID");
			pkey = DigestUtil.digest(courseEduId + version + "1"
					+ time + userTimeStamp
					+ properties.getProperty("PERSONAL_KEY3"));
			params.put("appkey", key);
			params.put("majorID", courseEduId);
			break;
		// Signed with userId and siteId and without the user timestamp; the caller's uid replaces
		// the session uid here and in SIGN_IN.
		case SIGN_DATA:
			userId = urlType.getParams().get("uid");
			String startTime = urlType.getParams().get("startDate");
			String endTime = urlType.getParams().get("endDate");
			pkey = DigestUtil.digest(userId + siteId + "1" + version
					+ time + "SIGN_KEY_PLACEHOLDER");
			params.put("startDate", startTime);
			params.put("endDate", endTime);
			params.put("uid", userId);
			params.put("username", AppPreferences.getUserName());
			break;
		case SIGN_IN:
			userId = urlType.getParams().get("uid");
			String name = urlType.getParams().get("userName");
			pkey = DigestUtil.digest(userId + name + SiteConfig.getSiteId() + "1"
					+ version + time + "SIGN_KEY_PLACEHOLDER");
			params.put("username", name);
			params.put("uid", userId);
			break;
		case JIKAO_JIANJIE:
			pkey = DigestUtil.digest("1" + version + time
					+ userPrivateKey);

			break;
		case JIKAO_LOGIN:
			String userID = urlType.getParams().get("userID");
			String eduSId = urlType.getParams().get("eduSubjectID");
			pkey = DigestUtil.digest(userID + eduSId + "1" + version + time
					+ userPrivateKey);
			params.put("eduSubjectID", eduSId);
			break;
		case QUANZHEN_MONI:
			String majorID = urlType.getParams().get("majorID");
			pkey = DigestUtil.digest(majorID + "1" + version + time
					+ userPrivateKey);
			params.put("majorID", majorID);
			break;
		// Signs only the session uid and site values, so besides appFlag only the common fields
		// are sent.
		case MEDAL_LIST:
			pkey = DigestUtil.digest(siteId + userId + "1" + version + time
					+ userTimeStamp + baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case MEDAL_STATE_CHANGE:
			String certificateUrl = urlType.getParams().get("certificateUrl");
			String medalID = urlType.getParams().get("medalID");
			String medalType = urlType.getParams().get("medalType");
			pkey = DigestUtil.digest(medalID + medalType + userId + certificateUrl
					+ "1" + version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			params.put("certificateUrl", certificateUrl);
			params.put("medalID", medalID);
			params.put("medalType", medalType);
			break;
		case GET_START_TEACHER:
			params = urlType.getParams();
			String endIndex = urlType.getParams().get("endIndex");
			String startIndex = urlType.getParams().get("startIndex");
			pkey = DigestUtil.digest("1" + version + time + userTimeStamp
					+ userPrivateKey);
			params.put("endIndex", endIndex);
			params.put("startIndex", startIndex);
			break;
		case GET_FIRST_COLUMN:
			pkey = DigestUtil.digest(siteId + "1"
					+ version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			break;
		// The column cases chain: each sends and signs the parent column's ID. For firstColumnID
		// "12" and version "5.1", the digest input begins "121" + "5.1" + time, then the timestamp
		// and key.
		case GET_SECOND_COLUMN:
			String firstColumnID = urlType.getParams().get("firstColumnID");
			pkey = DigestUtil.digest(firstColumnID + "1"
					+ version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			params.put("firstColumnID", firstColumnID);
			break;
		case GET_THIRD_COLUMN:
			String secondColumnID = urlType.getParams().get("secondColumnID");
			pkey = DigestUtil.digest(secondColumnID + "1"
					+ version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			params.put("secondColumnID", secondColumnID);
			break;
		case GET_FORTH_COLUMN:
			String thirdColumnID = urlType.getParams().get("thirdColumnID");
			pkey = DigestUtil.digest(thirdColumnID + "1"
					+ version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			params.put("thirdColumnID", thirdColumnID);
			break;
		case GET_SPEC_MESSAGE:
			params = urlType.getParams();
			String disId = urlType.getParams().get("disID");
			pkey = DigestUtil.digest(disId
					+ urlType.getParams().get("pageNumStart")
					+ urlType.getParams().get("pageNumEnd") + "1"
					+ version + time
					+ userTimeStamp + baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case GET_RANDOM_MESSAGE:
			params = urlType.getParams();
			pkey = DigestUtil.digest(urlType.getParams().get("disID")
					+ urlType.getParams().get("pageNumStart")
					+ urlType.getParams().get("pageNumEnd") + "1"
					+ version + time
					+ userTimeStamp + baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case GET_ESSEL_DISPLAY_ITEM:
			params = urlType.getParams();
			pkey = DigestUtil.digest(siteId + "1" + version + time
					+ userTimeStamp + baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case GET_COLUMN_BREAK:
			params = urlType.getParams();
			pkey = DigestUtil.digest(siteId + urlType.getParams().get("updateTime") + "1"
					+ version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			break;
		// The four news-collection cases sign the same values in different orders (INSERT: userId,
		// newsID, siteId, flag; GET_IS: userId, siteId, flag, newsID; ADD: flag, newsID, userId,
		// siteId; CANCEL: flag, userId, newsID, siteId); reordering any of them changes the
		// digest.
		case INSERT_RECORD_GLANCE:
			params = urlType.getParams();
			pkey = DigestUtil.digest(userId
					+ urlType.getParams().get("newsID") + siteId
					+ urlType.getParams().get("flag") + "1" + version
					+ time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case GET_IS_COLLECTION_NEWS:
			params = urlType.getParams();
			pkey = DigestUtil.digest(userId + siteId + urlType.getParams().get("flag")
					+ urlType.getParams().get("newsID") + "1" + version
					+ time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case ADD_COLLECTION_NEWS:
			params = urlType.getParams();
			pkey = DigestUtil.digest(urlType.getParams().get("flag")
					+ urlType.getParams().get("newsID") + userId + siteId
					+ "1" + version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case CANCEL_COLLECTION_NEWS:
			params = urlType.getParams();
			pkey = DigestUtil.digest(urlType.getParams().get("flag") + userId
					+ urlType.getParams().get("newsID") + siteId + "1"
					+ version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case GET_BOTTOM_CONTROL:
			pkey = DigestUtil.digest(siteId + "1"
					+ version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case GET_WECHAT_LIVE_LIST:
			params = urlType.getParams();
			pkey = DigestUtil.digest(urlType.getParams().get("startIndex")
					+ urlType.getParams().get("endIndex") + siteId + "1"
					+ version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case HOME_GET_BACKGROUND_FUNCTION:
			params = urlType.getParams();
			String module = params.get("module");
			pkey = DigestUtil.digest("1" + version + time + module+siteId
					+ userTimeStamp + baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case GET_HOTVIDEO:
			params = urlType.getParams();
			pkey = DigestUtil.digest(urlType.getParams().get("disID")
					+ urlType.getParams().get("pageNumStart")
					+ urlType.getParams().get("pageNumEnd") + "1"
					+ version + time
					+ userTimeStamp + baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case HOME_GET_FREE_AUDITION:
			params = urlType.getParams();
			pkey = DigestUtil.digest(urlType.getParams().get("disID")
					+ urlType.getParams().get("pageNumStart")
					+ urlType.getParams().get("pageNumEnd") + "1"
					+ version + time
					+ userTimeStamp + baseProperties.getProperty("PERSONAL_KEY"));
			break;
		// In this courseapi block the key is PERSONAL_KEY3 from baseProperties, except
		// HOME_GET_TEACHER_LIST and HOME_GET_MAJOR_ID_LIST, which use PERSONAL_KEY.
		case GET_DIS_MESSAGE_LIST:
			params = urlType.getParams();
			pkey = DigestUtil.digest(urlType.getParams().get("disID")
					+ urlType.getParams().get("pageNumStart")
					+ urlType.getParams().get("pageNumEnd") + "1"
					+ version + time
					+ userTimeStamp + baseProperties.getProperty("PERSONAL_KEY3"));
			break;
		case HOME_GET_TEACHER_LIST:
			params = urlType.getParams();
			String tutorshipId = params.get("tutorshipId");
			String subjectId = params.get("subjectId");
			// version comes before "1" here, in HOME_GET_MAJOR_ID_LIST, GET_HOME_ACTIVITY and
			// GET_COUNTDOWN_INTERFACE, the reverse of most other types.
			pkey = DigestUtil.digest(tutorshipId + subjectId + version + "1" + time +
					userTimeStamp + baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case HOME_GET_MAJOR_ID_LIST:
			params = urlType.getParams();
			pkey = DigestUtil.digest(version + "1" + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case HOME_GET_EXAM_STAGE_LIST:
			params = urlType.getParams();
			pkey = DigestUtil.digest("1" + version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY3"));
			break;
		case HOME_GET_NEWS_BY_AREAID:
			params = urlType.getParams();
			String regionID = urlType.getParams().get("regionID");
			pkey = DigestUtil.digest(regionID + "1" + version + time + userTimeStamp
					+ baseProperties.getProperty("PERSONAL_KEY3"));
			break;
		case GET_HOME_ACTIVITY:
			params = urlType.getParams();
			pkey = DigestUtil.digest(userId + siteId + version + "1" + time
					+ userTimeStamp + baseProperties.getProperty("PERSONAL_KEY"));
			break;
		case GET_TOPIC_TYPE_UR:
		case FORUM_GETPROFILESSTATUS:
		case FORUM_GETTOKEN_URL:
			// ssouid gets the stored session uid, and the digest signs userId, the same session
			// value, with the forumKey property as key.
			params = urlType.getParams();
			params.put("ssouid", AppPreferences.getUid());
			pkey = DigestUtil.digest(userId + "1" + version + time
					+ properties.getProperty("forumKey"));
			break;
		}
		// Common fields are put after the switch, so they replace any same-named key a case or the
		// caller supplied; for example a caller's userID entry is overwritten by userId.
		params.put("appFlag", "1");
		params.put("random", String.valueOf(random));
		params.put("userID", userId);
		params.put("siteID", siteId);
		params.put("ltime", lastLoginTime);
		params.put("pkey", pkey);
		params.put("platformSource", "1");
		params.put("time", time);
		params.put("version", version);
		return params;
	}
}
