/*
 * Builds the GET URL for each SchoolApiType request: buildUrl takes the address from getEndpoint
 * and the query parameters from buildParams, then joins them in appendParams. The address is a
 * base from the configuration properties followed by a path stored under the constant's name.
 * buildParams adds the user, time, version, source and site values to the constant's own parameter
 * map. It also adds a pkey digest computed from a per-type sequence of values and a configured
 * key. Because that map lives on the enum constant, whatever buildParams writes stays there for
 * later requests of the same type.
 */
package com.obdera.accmobile.school.request;

import android.net.Uri;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.BaseUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 功能:生成请求url地址<br>
 */
public class SchoolUrlFactory extends BaseUrlFactory {
	/**
	 * Set by getInstance and also by every call of the public constructor, so a direct new
	 * replaces the instance getInstance hands out.
	 */
	private static SchoolUrlFactory instance;
	private static Properties properties;

	public SchoolUrlFactory() {
		instance = this;
	}

	/**
	 * Synchronized so two threads cannot both see null and create two factories; properties is
	 * loaded only on that first creation.
	 */
	public synchronized static SchoolUrlFactory getInstance() {
		if (instance == null) {
			instance = new SchoolUrlFactory();
			properties = ConfigManager.getInstance().getProperties();
		}
		return instance;
	}

	/**
	 * The logged URL carries the full query string, pkey included.
	 */
	public String buildUrl(RequestParams type) {
		String url = getEndpoint(type);
		Map<String, String> params = buildParams(type);
		url = appendParams(url, params);
		Logger.log("SchoolUrlFactory", "getUrl: " + url);
		return url;
	}

	public String getEndpoint(RequestParams params) {
		// The cast throws ClassCastException for any RequestParams that is not a SchoolApiType.
		SchoolApiType type = (SchoolApiType) params;
		String endPoint = "";
		String base = "";
		ConfigManager.getInstance().getProperties().getProperty("mobileapi");
		String contentKey = type.name();
		// GET_MY_SCORE and SCHOOL_STUDY_PLAN take the courseapi base; every other SchoolApiType
		// constant has a case taking mobileapi.
		switch (type) {
		case REPLY_SIGN_TEACHER:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case GET_CODE_SIGN:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case GET_CODE_PRESERVE:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case GET_CODE_PRESERVE_MS:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case GET_MY_CLASS:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case GET_USERAUTHORITY:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case GET_SIGN_RESULT:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case GET_MY_TEACHER:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case GET_MONTH_SCHEDULE:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case GET_INDEX_ICON:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case GET_MY_SCORE:
			base = ConfigManager.getInstance().getProperties().getProperty("courseapi");
			break;
		case SCHOOL_GET_ISSUE_PAPER:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case SCHOOL_SAVE_SCORE:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case SCHOOL_GET_SCORE_STUDENT:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case SCHOOL_GET_TEST_PAPER:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case SCHOOL_GET_PAPER_INFOR:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case SCHOOL_GET_TEACHER_PAPER:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case SCHOOL_GET_STUDENT_BY_TEACHER:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case SCHOOL_GET_WARE_BY_CLASSID:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case SCHOOL_INSERT_CLASS_APPLY:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case SCHOOL_GET_APPLY_lIST:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case GET_NOFACECOURSE:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
			break;
		case SCHOOL_STUDY_PLAN:
			base = ConfigManager.getInstance().getProperties().getProperty("courseapi");
			break;
		case SCHOOL_GET_CLASS_DATE:
			base = ConfigManager.getInstance().getProperties().getProperty("mobileapi");
		default:
			break;
		}
		// The path is looked up under the constant's name, so GET_MY_CLASS yields the mobileapi
		// value followed by the GET_MY_CLASS property; a missing property is concatenated as the
		// text null.
		endPoint = base + ConfigManager.getInstance().getProperties().getProperty(contentKey);
		return endPoint;
	}

	public Map<String, String> buildParams(RequestParams params) {
		SchoolApiType type = (SchoolApiType) params;
		Map<String, String> content = new HashMap<>();
		String userid = AppPreferences.getUid();
		// time is read once and used both inside the digest and as the time parameter, so the two
		// always carry the same value.
		String time = DateUtil.format(new Date());
		String ltime = AppPreferences2.getInstance().getLtime();
		AppInfoUtil.getVersionCode(BaseApplication.context);
		String version = AppInfoUtil.getVersionName(BaseApplication.context);
		String source = AppPreferences2.getInstance().getSource();
		// This key ends the digest input of every case except SCHOOL_STUDY_PLAN, which uses
		// PERSONAL_KEY3 instead; config comes from BaseUrlFactory.
		String personKey = config.getProperty("PERSONAL_KEY");
		AppPreferences.isLogin();
		// username comes from getAccountName(); this value is both hashed and sent as userName.
		String username = AppPreferences.getAccountName();
		String pkey = "";
		String siteId = AppConfig.getSiteId();
		// Sent under both appFlag and platformSource, and hashed as the same "1".
		String platformSource = "1";
		// Each case joins its pieces in its own fixed order and digests them into pkey, so moving
		// a piece or reading a different parameter changes the digest. Most cases read extra
		// inputs from parameters the caller has already put on the type.
		switch (type) {
		case GET_MY_SCORE:
			String courseIDForScore = type.getParams().get("courseID");
			String keyForScore = username + platformSource + version + time
					+ source + personKey;
			pkey = DigestUtil.digest(keyForScore);
			// Re-putting the value just read leaves the map as it was when the key exists, and
			// adds the key with a null value when it does not.
			type.putParam("courseID", courseIDForScore);
			break;
		case REPLY_SIGN_TEACHER:
			String classID = type.getParams().get("classID");
			// The caller's userName replaces the account name for this type, and that replacement
			// is both hashed and put back as userName after the switch.
			username = type.getParams().get("userName");
			String key = version + platformSource + time + source + username
					+ classID + personKey;
			pkey = DigestUtil.digest(key);
			type.putParam("classID", classID);
			break;
		case GET_CODE_SIGN:
			String courseID4firstSign = type.getParams().get(
					"courseID");
			String key1 = username + courseID4firstSign + platformSource
					+ version + time + source + personKey;
			pkey = DigestUtil.digest(key1);
			type.putParam("courseID", courseID4firstSign);
			break;
		case GET_CODE_PRESERVE:
			String courseID = type.getParams().get("courseID");
			String key2 = version + platformSource + time + source + courseID
					+ personKey;
			pkey = DigestUtil.digest(key2);
			type.putParam("courseID", courseID);
			break;
		case GET_MY_CLASS:
			String type1 = type.getParams().get("type");
			String key4 = version + platformSource + time + source + username
					+ siteId + type1 + personKey;
			pkey = DigestUtil.digest(key4);
			type.putParam("type", type1);
			break;
		case GET_MONTH_SCHEDULE:
			String date = type.getParams().get("date");
			String type3 = type.getParams().get("type");
			String key5 = version + platformSource + time + source + username
					+ siteId + date + type3 + personKey;
			pkey = DigestUtil.digest(key5);
			type.putParam("date", date);
			type.putParam("type", type3);
			break;
		case GET_SIGN_RESULT:
			String classid4singresult = type.getParams()
					.get("classID");
			String key6 = classid4singresult + username + platformSource
					+ version + time + source + personKey;
			pkey = DigestUtil.digest(key6);
			type.putParam("classID", classid4singresult);
			// teacherID is set to the account name, replacing any teacherID the caller supplied.
			type.putParam("teacherID", username);
			break;
		// The digest uses only common values, so this type needs no caller parameters.
		case GET_USERAUTHORITY:
			String key7 = username + siteId + platformSource + version + time
					+ source + personKey;
			pkey = DigestUtil.digest(key7);
			break;
		case GET_INDEX_ICON:
			String roleid = type.getParams().get("roleID");
			String key9 = version + platformSource + time + source + roleid
					+ personKey;
			pkey = DigestUtil.digest(key9);
			type.putParam("roleID", roleid);
			break;
		case SCHOOL_GET_SCORE_STUDENT:
			String key10 = version + platformSource + time + source + username
					+ personKey;
			pkey = DigestUtil.digest(key10);
			break;
		case SCHOOL_SAVE_SCORE:
			String paperiD = type.getParams().get("paperID");
			String context = type.getParams().get("context");
			String key11 = version + platformSource + time + source + paperiD
					+ context + personKey;
			pkey = DigestUtil.digest(key11);
			break;
		case SCHOOL_GET_ISSUE_PAPER:
			String papernum = type.getParams().get("paperID");
			String key12 = papernum + platformSource + version + time + source
					+ personKey;
			pkey = DigestUtil.digest(key12);
			break;
		case SCHOOL_GET_TEST_PAPER:
			DigestUtil.digest(type.getParams().get("teacherID")
					+ type.getParams().get("paperName")
					+ type.getParams().get("subjectName")
					+ platformSource + version + time + source + personKey);
			pkey = DigestUtil
					.digest(type.getParams().get("teacherID")
							+ type.getParams().get("paperName")
							+ type.getParams().get("sunjectName")
							+ platformSource + version + time + source
							+ personKey);
			break;
		case SCHOOL_GET_TEACHER_PAPER:
			String Key14 = type.getParams().get("teacherID")
					+ platformSource + version + time + source + personKey;
			pkey = DigestUtil.digest(Key14);
			break;
		case SCHOOL_GET_PAPER_INFOR:
			String Key15 = type.getParams().get("paperID")
					+ platformSource + version + time + source + personKey;
			pkey = DigestUtil.digest(Key15);
			break;
		case SCHOOL_GET_STUDENT_BY_TEACHER:
			String Key16 = version + platformSource + time + source
					+ type.getParams().get("teacherID") + siteId
					+ personKey;
			pkey = DigestUtil.digest(Key16);
			break;
		case SCHOOL_GET_APPLY_lIST:
			String Key17 = username + type.getParams().get("year")
					+ type.getParams().get("month") + version
					+ platformSource + time + source + personKey;
			pkey = DigestUtil.digest(Key17);
			break;
		case SCHOOL_GET_WARE_BY_CLASSID:
			String Key18 = username + type.getParams().get("classID")
					+ type.getParams().get("flag") + version
					+ platformSource + time + source + personKey;
			pkey = DigestUtil.digest(Key18);
			break;
		case SCHOOL_INSERT_CLASS_APPLY:
			String Key19 = type.getParams().get("classID") + username
					+ platformSource + version + time + source + personKey;
			pkey = DigestUtil.digest(Key19);
			break;
		case GET_NOFACECOURSE:
			// Hashes userid (the uid), not username.
			String Key20 = userid + siteId 
					+ version + platformSource + time + source + personKey;
			pkey = DigestUtil.digest(Key20);
			type.putParam("type", type.getParams().get("type"));
			break;
		case SCHOOL_STUDY_PLAN:
			String typeStudyPlan = type.getParams().get("type");
            String KeyForPlan = version + platformSource + time + source +username+ siteId + typeStudyPlan
                    + config.getProperty("PERSONAL_KEY3");
            pkey = DigestUtil.digest(KeyForPlan);
            type.putParam("type", typeStudyPlan);
			break;
		case SCHOOL_GET_CLASS_DATE:
			String KeyForClassDate = username + version + platformSource + time + source
					+ personKey;
            pkey = DigestUtil.digest(KeyForClassDate);
            break;
		// GET_CODE_PRESERVE_MS and GET_MY_TEACHER have no case here, so their pkey stays the empty
		// string it was initialised with.
		default:
			break;
		}
		// These common keys are written after the switch on every call, so they overwrite any
		// caller value under the same name.
		type.putParam("userID", userid);
		type.putParam("userName", username);
		type.putParam("appFlag", platformSource);
		type.putParam("pkey", pkey);
		type.putParam("time", time);
		type.putParam("ltime", ltime);
		type.putParam("version", version);
		type.putParam("platformSource", platformSource);
		type.putParam("siteID", siteId);
		// This is the enum constant's own map, not a copy, so keys from earlier requests of the
		// same type remain and appear in later URLs unless rewritten.
		content = type.getParams();
		return content;
	}

	public String appendParams(String url, Map<String, String> params) {
		String result = url;
		// A null url or a null map returns url unchanged.
		if (url != null && params != null) {
			Uri.Builder buidler = Uri.parse(url).buildUpon();
			// Uri.Builder percent-encodes each key and value; HashMap iteration gives no fixed
			// order, so the parameter order in the URL can vary between calls.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				buidler.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			result = buidler.toString();
		}
		return result;
	}
}
