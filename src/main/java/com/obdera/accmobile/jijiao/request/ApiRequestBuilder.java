/*
 * Turns a RequestType constant into a full request URL with its signed query parameters. getUrl
 * picks the endpoint for each request type, either a fixed address or one read from ConfigManager,
 * and passes it with the result of buildParams to StringUtil.buildUrl. buildParams fills the
 * constant's own parameter map in place with platformSource, version, a formatted current time and
 * a pkey digest, then returns that same map. For the H5 page types the user id or area id come
 * from this builder's fields, so setUserId or setAreaId must be called before getUrl for those
 * types.
 */
package com.obdera.accmobile.jijiao.request;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.api.request.RequestBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * 拼装 API 调用的 URL 并跟进传递的参数构造网络请求
 * 
 */
public class ApiRequestBuilder extends RequestBuilder {
	/**
	 * Single shared builder, created on the first getInstance call and returned unchanged
	 * afterwards, so userId and areaId set on it are seen by every later caller.
	 */
	private static ApiRequestBuilder instance;

	public static ApiRequestBuilder getInstance() {
		if (instance == null) {
			instance = new ApiRequestBuilder();
		}
		return instance;
	}

	@Override
	public String getUrl(RequestParams requestParams) {
		// 用户调用API的根地址
		String apiHost = "";
		String requestUrl = "";
		// The cast requires a RequestType constant; any other RequestParams implementation throws
		// ClassCastException here. Every case below calls buildParams, so asking for a URL also
		// rewrites that constant's parameter map.
		RequestType requestType = (RequestType) requestParams;
		// 对不同功能需要获取不同的地址
		switch (requestType) {

		case GET_USERSTATE:
			// 学员端路径
			apiHost = "http://learning.example/mobileapi/ProcessControl/GetUserState";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			System.out.println("GET_USERSTATEurl ====== " + requestUrl);
			break;
		case JIXULOGIN:
			// 继续教育登陆路径
			apiHost = "http://learning.example/mobileapi/JxjyLogin/LoginByUid";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case GET_ESSEL_DISPLAY_ITEM:
			// This is the only endpoint taken from configuration: the base under key mobileapi is
			// joined with the value stored under the enum's own name, GET_ESSEL_DISPLAY_ITEM.
			apiHost = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			apiHost += ConfigManager.getInstance().getProperties()
					.getProperty(requestType.name());
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case ADD_USER:
			apiHost = "http://learning.example/mobileapi/User/AddUser";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case GET_PERMISSIONS:
			apiHost = "http://learning.example/mobileapi/AppPermission/GetPermissions";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case ISNEEDALLUSERINFO:
			apiHost = "http://learning.example/m/AppUserInfo/Index";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case APPINVOICE:
			apiHost = "http://learning.example/m/AppInvoice/Index";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case APPPRINTCERT:
			apiHost = "http://learning.example/m/AppPrintCert/Index";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case NEEDREPLACEDEFAULTST:
			apiHost = "http://learning.example/m/AppBuyStudy/ReplaceStudy";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case NEEDBUYSTUDY:
			apiHost = "http://learning.example/m/AppBuyStudy/Index";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case NEEDSELCOURSE:
			apiHost = "http://learning.example/m/AppSelectCourse/Index";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case REGISTER:
			apiHost = " http://learning.example/m/AppUserRegister/Index";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case GET_USER_PROCESS_TESTLIST_URL:
			apiHost = "http://learning.example/mobileapi/ProcessTest/GetUserProcessTestList";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		case GET_COURSE_PROCESS_TEST_URL:
			apiHost = "http://learning.example/mobileapi/ProcessTest/GetCourseProcessTest";
			requestUrl = StringUtil.buildUrl(apiHost, buildParams(requestParams));
			break;
		// Types without a case return the empty string, and their parameters are not built.
		default:
			break;
		}

		// 请求地址的路径
		return requestUrl;
	}

	/**
	 * 定义公用参数
	 * 
	 * @param requestParams
	 *            请求类型
	 * @return 带 pkey 的请求参数
	 */
	public Map<String, String> buildParams(RequestParams requestParams) {
		RequestType requestType = (RequestType) requestParams;
		// The time is read once so that the same string goes into the digest and into the time or
		// ptime parameter; reading the clock twice could make them differ.
		String time = DateUtil.format(new Date());

		String version = AppInfoUtil.getVersionName(BaseApplication.context);
		// 获取uid
		String userUid = AppPreferences.getUid();
		// 获取登录时间
		String ltime = AppPreferences2.getInstance().getLtime();
		// 获取key
		String key = AppPreferences2.getInstance().getSignKey();

		properties.getProperty("PERSONAL_KEY3");
		
		switch (requestType) {
		// Digest input order is salt, uid, driverId, the flag 1, version, time; this type sends
		// the time as ptime rather than time, and changing any piece or its order changes the
		// pkey.
		case JIXULOGIN:
			Map<String, String> parm = requestType.getParams();
			String driverId = parm.get("driverId");

			String nkey = "YOUR_PKEY_SALT" + parm.get("uid") + driverId + "1"
					+ version + time;
			String pkeynew = DigestUtil.digest(nkey);
			parm.put("pkey", pkeynew);

			parm.put("platformSource", "1");
			parm.put("ptime", time);
			parm.put("version", version);

			break;
		// This digest uses the stored sign key instead of request fields, and the user id, login
		// time and a fresh random long come from AppPreferences, AppPreferences2 and Random rather
		// than from the caller's map.
		case GET_ESSEL_DISPLAY_ITEM:
			String Keykey;
			Keykey = "101" + version + time + key + "YOUR_PERSONAL_KEY";
			Keykey = DigestUtil.digest(Keykey);
			Map<String, String> paramsmap = requestType.getParams();

			paramsmap.put("appFlag", "1");
			// A new random value on every build makes two otherwise identical requests differ.
			paramsmap.put("random", String.valueOf(new Random().nextLong()));

			paramsmap.put("userID", userUid);
			paramsmap.put("siteID", "10");

			paramsmap.put("ltime", ltime);
			paramsmap.put("pkey", Keykey);
			paramsmap.put("platformSource", "1");
			paramsmap.put("time", time);
			paramsmap.put("version", version);
			break;
		case ADD_USER:
			Map<String, String> addParam = requestType.getParams();
			String areaId = addParam.get("areaId");
			String memberId = addParam.get("memberId");
			String uid = addParam.get("uid");
			// ADD_USER puts areaId before uid and memberId in the digest input, and the digest
			// goes under the capitalised key Pkey.
			String addnkey = "YOUR_PKEY_SALT" + areaId + uid + memberId + "1"
					+ version + time;
			String addpkeynew = DigestUtil.digest(addnkey);
			addParam.put("Pkey", addpkeynew);
			addParam.put("areaId", areaId);
			addParam.put("memberId", memberId);
			addParam.put("uid", uid);
			addParam.put("platformSource", "1");
			addParam.put("time", time);
			addParam.put("version", version);
			break;
		case GET_PERMISSIONS:
			Map<String, String> TarAdd = requestType.getParams();
			// Reads userId but writes the value again as UserID; HashMap keys are case-sensitive,
			// so both keys end up in the map, next to Pkey.
			String u = TarAdd.get("userId");
			String agentID = TarAdd.get("agentID");
			String nrkey = "YOUR_PKEY_SALT" + agentID + u + "1" + version + time;
			String pkek = DigestUtil.digest(nrkey);
			TarAdd.put("Pkey", pkek);
			TarAdd.put("UserID", u);
			TarAdd.put("agentID", agentID);
			TarAdd.put("platformSource", "1");
			TarAdd.put("time", time);
			TarAdd.put("version", version);
			break;
		case GET_USERSTATE:
			Map<String, String> infoA = requestType.getParams();
			String id = infoA.get("userId");
			// With userId 42 and version 2.1 the digest input is the salt followed by 42, 1, 2.1
			// and the time string, in that order.
			String nkey2 = "YOUR_PKEY_SALT" + id + "1" + version + time;
			String pkek2 = DigestUtil.digest(nkey2);
			System.out.println("key" + " ============ " + pkek2);
			infoA.put("pkey", pkek2);
			infoA.put("userId", id);
			infoA.put("platformSource", "1");
			infoA.put("time", time);
			infoA.put("version", version);
			break;
		case ISNEEDALLUSERINFO:
			// 获取用户ID
			Map<String, String> userInfoParams = requestType.getParams();
			// From here the H5 page cases take the user id from this builder's field, not from the
			// map, and put version before the flag 1, the reverse of GET_USERSTATE: with userId 42
			// and version 2.1 the input is salt, 42, 2.1, 1, time. If setUserId was never called,
			// concatenation writes the text null into the input.
			String useridMu = getUserId();
			String pkeymu = "YOUR_PKEY_SALT" + useridMu + version + "1" + time;
			String pkeyMm = DigestUtil.digest(pkeymu);
			userInfoParams.put("pkey", pkeyMm);
			userInfoParams.put("userId", useridMu);
			userInfoParams.put("platformSource", "1");
			userInfoParams.put("time", time);
			userInfoParams.put("version", version);
			break;
		case APPINVOICE:
			// 获取用户ID
			Map<String, String> appinvoiceParams = requestType.getParams();
			String appinvoiceuserid = getUserId();
			String pkeymuaApp = "YOUR_PKEY_SALT" + appinvoiceuserid + version + "1"
					+ time;
			String pkeyMmaApp = DigestUtil.digest(pkeymuaApp);
			appinvoiceParams.put("pkey", pkeyMmaApp);
			appinvoiceParams.put("userId", appinvoiceuserid);
			appinvoiceParams.put("platformSource", "1");
			appinvoiceParams.put("time", time);
			appinvoiceParams.put("version", version);

			break;

		case APPPRINTCERT:
			// 获取用户ID
			Map<String, String> appprintcertParams = requestType.getParams();
			String appprintcertuserid = getUserId();
			String pkeymuPrint = "YOUR_PKEY_SALT" + appprintcertuserid + version
					+ "1" + time;
			String pkeyMmPrint = DigestUtil.digest(pkeymuPrint);
			appprintcertParams.put("pkey", pkeyMmPrint);
			appprintcertParams.put("userId", appprintcertuserid);
			appprintcertParams.put("platformSource", "1");
			appprintcertParams.put("time", time);
			appprintcertParams.put("version", version);
			break;
		case NEEDREPLACEDEFAULTST:
			// 获取用户ID
			Map<String, String> needReplaceDefaultStParams = requestType.getParams();
			String needReplaceDefaultStUser = getUserId();
			String needReplaceDefaultStInfo = "YOUR_PKEY_SALT" + needReplaceDefaultStUser + version
					+ "1" + time;
			String needReplaceDefaultStParamsMd = DigestUtil.digest(needReplaceDefaultStInfo);
			needReplaceDefaultStParams.put("pkey", needReplaceDefaultStParamsMd);
			needReplaceDefaultStParams.put("userId", needReplaceDefaultStUser);
			needReplaceDefaultStParams.put("platformSource", "1");
			needReplaceDefaultStParams.put("time", time);
			needReplaceDefaultStParams.put("version", version);
			break;
		case NEEDBUYSTUDY:
			// 获取用户ID
			Map<String, String> needBuyStudyParams = requestType.getParams();
			String needBuyStudyUser = getUserId();
			String needBuyStudyinfo = "YOUR_PKEY_SALT" + needBuyStudyUser + version + "1"
					+ time;
			String needBuyStudyParamsMd = DigestUtil.digest(needBuyStudyinfo);
			needBuyStudyParams.put("pkey", needBuyStudyParamsMd);
			needBuyStudyParams.put("userId", needBuyStudyUser);
			needBuyStudyParams.put("platformSource", "1");
			needBuyStudyParams.put("time", time);
			needBuyStudyParams.put("version", version);
			break;
		case NEEDSELCOURSE:

			// 获取用户ID
			Map<String, String> needselcoursetup = requestType.getParams();
			String needselcoursetupUser = getUserId();
			String needselcoursetupinfo = "YOUR_PKEY_SALT" + needselcoursetupUser
					+ version + "1" + time;
			String needselcoursetupinfoMd = DigestUtil
					.digest(needselcoursetupinfo);
			needselcoursetup.put("pkey", needselcoursetupinfoMd);
			needselcoursetup.put("userId", needselcoursetupUser);
			needselcoursetup.put("platformSource", "1");
			needselcoursetup.put("time", time);
			needselcoursetup.put("version", version);
			break;
		case REGISTER:

			Map<String, String> regist = requestType.getParams();
			getUserId();
			// Registration signs the area id instead of a user id, so setAreaId must have been
			// called beforehand.
			String registinfo = "YOUR_PKEY_SALT" + getAreaId() + version + "1" + time;
			String registinfoMd = DigestUtil.digest(registinfo);
			regist.put("pkey", registinfoMd);
			regist.put("areaId", getAreaId());
			regist.put("platformSource", "1");
			regist.put("time", time);
			regist.put("version", version);
			break;

		case GET_USER_PROCESS_TESTLIST_URL:
			Map<String, String> map = requestType.getParams();
			String user = map.get("userId");
			// The process test cases read userId from the caller's map and keep the
			// flag-before-version order.
			map.put("pkey",DigestUtil.digest("YOUR_PKEY_SALT" + user + "1"
					+ version + time));
			map.put("userId", user);
			map.put("platformSource", "1");
			map.put("time", time);
			map.put("version", version);
			break;
		case GET_COURSE_PROCESS_TEST_URL:
			//开始拼参数
			Map<String, String> courseProcessTestmap = requestType.getParams();
			String userId = courseProcessTestmap.get("userId");
			String courseId = courseProcessTestmap.get("courseId");
			String studyId = courseProcessTestmap.get("studyId");
			// Digest input order is salt, userId, studyId, courseId, 1, version, time, which
			// differs from the order the three ids are written back below.
			courseProcessTestmap.put("pkey", DigestUtil.digest("YOUR_PKEY_SALT" + userId + studyId + courseId + "1"
					+ version+ time));
			courseProcessTestmap.put("userId", userId);
			courseProcessTestmap.put("courseId", courseId);
			courseProcessTestmap.put("studyId", studyId);
			courseProcessTestmap.put("platformSource", "1");
			courseProcessTestmap.put("time", time);
			courseProcessTestmap.put("version", version);
			break;
		default:
			break;
		}
		// Returns the constant's shared map itself, so it still holds the values put there by
		// earlier builds of the same type.
		return requestType.getParams();
	}


	/**
	 * Set through the setters below and read only by the H5 and register cases of buildParams;
	 * being on the singleton, one value serves every request until it is replaced.
	 */
	private String userId ;
	private String areaId ;
	
	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
