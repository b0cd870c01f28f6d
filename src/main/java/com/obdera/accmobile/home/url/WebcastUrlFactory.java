/*
 * Builds request URLs and signed query parameters for the live-course API. getUrl joins a base
 * address property with an endpoint property chosen by the LiveApi value, then appends the map
 * from buildParams; getFollowUrl returns only the joined address. Each parameter set carries the
 * current time, the login time and a pkey digest over the request's own values plus a key
 * property. A shared instance and the configuration Properties live in static fields.
 */
package com.obdera.accmobile.home.url;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.url.UrlFactory;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/*
 * 直播相关接口的URL及参数工厂类
 */
public class WebcastUrlFactory extends UrlFactory {

	/**
	 * Every construction overwrites the shared instance with this object, and configuration is
	 * loaded only if no earlier construction or getInstance call loaded it.
	 */
	public WebcastUrlFactory() {
		instance = this;
		if (config == null) {
			config = ConfigManager.getInstance().getProperties();
		}
	}

	private static WebcastUrlFactory instance = null;

	/**
	 * Loaded from ConfigManager and reused for every URL and digest; getUrl and buildParams need
	 * it set, which any constructor call does.
	 */
	private static Properties config = null;

	/*
	 * 获取WebcastUrlFactory实例的公开方法
	 */
	public synchronized static WebcastUrlFactory getInstance() {
		if (instance == null) {
			instance = new WebcastUrlFactory();
			// Reloads configuration after the constructor has already set it, so the later value
			// is the one kept.
			config = ConfigManager.getInstance().getProperties();
		}
		return instance;
	}

	/*
	 * 根据apiType获取URL
	 */
	@Override
	public String getUrl(RequestParams apiType) {
		String COURSEURL = "";
		// Any RequestParams that is not a LiveApi raises ClassCastException.
		LiveApi api = (LiveApi) apiType;
		switch (api) {
			// 直播课程列表
			case GET_LIVECLASSLIST:
				COURSEURL = config.getProperty("courseapi")
						+ config.getProperty("GETLIVECLASSLIST");
				break;
			// 我的直播列表
			case GET_MYLIVECLASSLIST:
				COURSEURL = config.getProperty("courseapi")
						+ config.getProperty("GETMYLIVECLASSLIST");
				break;
			// 获取教育机构信息的接口地址
			case GET_ZBCOURSEEDUMESSAGE:
				COURSEURL = config.getProperty("mobileapi")
						+ config.getProperty("GETZBCOURSEEDUMESSAGE");
				break;
			// 获取图片信息接口地址
			case GET_PICTURE:
				COURSEURL = config.getProperty("mobileapi")
						+ config.getProperty("GETPICTURE");
				break;
			// 是否购买直播课程
			case GET_ISBUYZBCOURSE:
				COURSEURL = config.getProperty("courseapi")
						+ config.getProperty("ISBUYZBCOURSE");
				break;
			// 获取直播课程详情接口地址
			case GET_LIVEDETAIL:
				COURSEURL = config.getProperty("courseapi")
						+ config.getProperty("GETLIVEDETAIL");
				break;
			// 获取直播课程关注信息接口地址
			case GET_ISFOLLOW:
				COURSEURL = config.getProperty("courseapi")
						+ config.getProperty("GET_ISFOLLOW_ZBCOURSE");
				break;
			// 获取直播的播放标记
			case GET_ZB_PLAYFLAG:
				COURSEURL = config.getProperty("courseapi")
						+ config.getProperty("GET_ZHB_PLAYFLAG");
				break;
			// Unmatched types leave the base address empty, and buildParams then also returns an
			// empty map for them.
			default:
				break;
		}
		// Params are built afresh here, so each URL gets a new time and pkey.
		String url = StringUtil.buildUrl(COURSEURL, buildParams(apiType));

		Logger.info("WebcastUrlFactory", apiType.name() + " COURSEURL = " + url);

		return url;
	}

	/**
	 * Returns the address alone, without query parameters, and an empty string for every other
	 * type.
	 */
	public String getFollowUrl(RequestParams apiType) {
		String COURSEURL = "";
		LiveApi api = (LiveApi) apiType;
		switch (api) {
			// 关注取消关注
			case GET_FOLLOWANDCANCELZBCOURSE:
				COURSEURL = config.getProperty("courseapi")
						+ config.getProperty("FOLLOWANDCANCELZBCOURSE");
				break;
			default:
				break;
		}
		return COURSEURL;
	}

	/*
	 * 根据apiType获取参数列表
	 */
	@Override
	public Map<String, String> buildParams(RequestParams apiType) {
		LiveApi api = (LiveApi) apiType;
		Map<String, String> params = new HashMap<String, String>();
		String USERID = AppPreferences.getUid();
		String USERNAME = AppPreferences.getAccountName();

		// Sent as platformSource and also part of every digest, so both stay in step.
		String app_platform = "1";
		// The same timestamp goes into both the time parameter and the digest; reading it once
		// keeps them equal.
		String thisTime = DateUtil.format(new Date());
		String LTIME = AppPreferences2.getInstance().getLtime();
		AppInfoUtil.getVersionCode(BaseApplication.appContext);
		String thisVersionName = AppInfoUtil.getVersionName(BaseApplication.appContext);
		// SDATE and LTIME come from the same getter; LTIME is sent as ltime, while SDATE only
		// enters the digest.
		String SDATE = AppPreferences2.getInstance().getLtime();
		AppPreferences.getLoginSid();
		// Stays empty for unmatched types.
		String PKEY = "";
		String siteID = AppConfig.getSiteId();
		switch (api) {
			// The digest input is a fixed-order concatenation of courseEduID, start and end index,
			// platform, version, time, login time and PERSONAL_KEY3; a missing param becomes the
			// text "null" in the digest while the map stores null.
			case GET_LIVECLASSLIST:
				// 教育机构id
				String courseEduID =  api.getParams().get("courseEduID");
				// 开始页
				String startIndex =  api.getParams().get("startIndex");
				// 结束页
				String endIndex =  api.getParams().get("endIndex");
				// 直播类型
				String type =  api.getParams().get("type");
				// PKEY
				PKEY = DigestUtil.digest(courseEduID + startIndex + endIndex

						+ app_platform + thisVersionName + thisTime + SDATE
						+ config.getProperty("PERSONAL_KEY3"));
				// courseEduID is sent under the name tutorshipId.
				params.put("tutorshipId", courseEduID);// 教育机构id
				params.put("ltime", LTIME);// LTIME
				params.put("startIndex", startIndex);
				params.put("endIndex", endIndex);
				params.put("pkey", PKEY);
				params.put("platformSource", app_platform);
				params.put("time", thisTime);
				params.put("userid", USERID);
				params.put("username", USERNAME);
				params.put("version", thisVersionName);
				params.put("type", type);
				break;
			case GET_MYLIVECLASSLIST:
				// Signed over the user id and account name rather than any request param.
				PKEY = DigestUtil.digest(USERID + USERNAME
						+ app_platform + thisVersionName + thisTime + SDATE
						+ config.getProperty("PERSONAL_KEY3"));
				params.put("ltime", LTIME);// LTIME
				params.put("pkey", PKEY);
				params.put("platformSource", app_platform);
				params.put("time", thisTime);
				params.put("version", thisVersionName);
				params.put("userid", USERID);
				params.put("username", USERNAME);
				break;
			case GET_ZBCOURSEEDUMESSAGE:
				// This type and GET_PICTURE take PERSONAL_KEY from the inherited properties field,
				// not PERSONAL_KEY3 from config.
				PKEY = DigestUtil.digest(app_platform
						+ thisVersionName + thisTime + SDATE
						+ properties.getProperty("PERSONAL_KEY"));
				params.put("ltime", LTIME);// LTIME
				params.put("pkey", PKEY);
				params.put("platformSource", app_platform);
				params.put("time", thisTime);
				params.put("version", thisVersionName);
				params.put("siteID", siteID);
				break;
			case GET_PICTURE:
				String categoryID = api.getParams().get("categoryID");
				// Here siteID sits between the login time and the key in the digest input.
				PKEY = DigestUtil.digest(categoryID
						+ app_platform + thisVersionName + thisTime + SDATE
						+ siteID + properties.getProperty("PERSONAL_KEY"));
				params.put("ltime", LTIME);// LTIME
				params.put("pkey", PKEY);
				params.put("platformSource", app_platform);
				params.put("time", thisTime);
				params.put("version", thisVersionName);
				// Reads categoryID again instead of using the local, giving the same value.
				params.put("categoryID", api.getParams().get("categoryID"));
				params.put("siteID", siteID);
				break;
			case GET_ISBUYZBCOURSE:
				// The local holds the selcourseId param, which is sent back under that same name.
				String seclourseid = api.getParams().get("selcourseId");
				String zbid = api.getParams().get("zbID");
				PKEY = DigestUtil.digest(USERID + USERNAME
						+ seclourseid + app_platform + thisVersionName
						+ thisTime + SDATE + config.getProperty("PERSONAL_KEY3"));
				params.put("ltime", LTIME);// LTIME
				params.put("pkey", PKEY);
				params.put("platformSource", app_platform);
				params.put("time", thisTime);
				params.put("version", thisVersionName);
				params.put("selcourseId", seclourseid);
				params.put("userid", USERID);
				params.put("username", USERNAME);
				params.put("zbID", zbid);
				break;
			case GET_LIVEDETAIL:
				String ID = api.getParams().get("id");
				// Example: id "42" gives the digest input "42", then "1", the version name, the
				// formatted time, the login time and PERSONAL_KEY3, joined with no separators.
				PKEY = DigestUtil.digest(ID
						+ app_platform + thisVersionName + thisTime + SDATE
						+ config.getProperty("PERSONAL_KEY3"));
				params.put("id", ID);
				params.put("ltime", LTIME);// LTIME
				params.put("pkey", PKEY);
				params.put("platformSource", app_platform);
				params.put("time", thisTime);
				params.put("version", thisVersionName);
				break;
			case GET_ISFOLLOW:
				// Read from the "id" param but sent as zbCourseid; this digest includes the user
				// id but not the account name.
				String zbCourseid = api.getParams().get("id");
				PKEY = DigestUtil.digest(USERID + zbCourseid + app_platform
						+ thisVersionName + thisTime + SDATE
						+ config.getProperty("PERSONAL_KEY3"));
				params.put("zbCourseid", zbCourseid);
				params.put("ltime", LTIME);// LTIME
				params.put("time", thisTime);
				params.put("userid", USERID);
				params.put("platformSource", app_platform);
				params.put("version", thisVersionName);
				params.put("pkey", PKEY);
				break;
			case GET_ZB_PLAYFLAG:
				// Read as zbID and sent as id, the reverse of the renaming in GET_ISFOLLOW.
				String zbID = api.getParams().get("zbID");
				PKEY = DigestUtil.digest(zbID
						+ app_platform + thisVersionName + thisTime + SDATE
						+ config.getProperty("PERSONAL_KEY3"));
				params.put("id", zbID);
				params.put("ltime", LTIME);// LTIME
				params.put("pkey", PKEY);
				params.put("platformSource", app_platform);
				params.put("time", thisTime);
				params.put("version", thisVersionName);
				break;
			// Other types, including GET_FOLLOWANDCANCELZBCOURSE, get an empty map.
			default:
				break;
		}
		return params;
	}
}
