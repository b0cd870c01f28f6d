/*
 * Parses a member's VIP and profile reply into one AccountInfo. It fills that object from the
 * "vipInfor" and "memberHome" objects and attaches a list of Medal objects from "medalList". When
 * the profile uid equals the uid stored in AppPreferences, the level and the visibility flag are
 * also written to AppPreferences2. parse wraps parseVipInfo and catches every exception, so any
 * exception that escapes parseVipInfo yields null.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.home.entity.Medal;
import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipParser<S> extends BaseParser<S> {
	@Override
	public List<S> parse(BaseRequest<S> request, String respData) {
		List<S> recordList = null;
		try {
			// A NumberFormatException from Integer.valueOf in parseVipInfo is not caught there and
			// lands here, so a non-numeric level on one's own profile discards the whole result.
			recordList = (List<S>) parseVipInfo(respData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recordList;
	}

	/**
	 * 
	 * 该方法主要是解析个人中心中个人的详细信息
	 */
	public List<AccountInfo> parseVipInfo(String respData) {
		if (!StringUtil.isNotEmpty(respData)) {
			return null;
		}
		List<AccountInfo> userdetail = null;
		try {
			JSONObject jsobj = new JSONObject(respData);
			// 请求成功返回1
			String responseResult = jsobj.getString("code");
			if ("1".equals(responseResult)) {
				// The list exists before the nested objects are read, and the AccountInfo is added
				// only at the end, so a JSONException below returns an empty list.
				userdetail = new ArrayList<AccountInfo>();
				AccountInfo accountInfo = new AccountInfo();
				// Each vipInfor field is set only when its key is present and is otherwise left
				// untouched.
				if (jsobj.has("vipInfor")) {
					JSONObject vipInforObj = jsobj.getJSONObject("vipInfor");
					if (vipInforObj.has("discountVal")) {
						accountInfo.setLevel(vipInforObj
								.optString("discountVal"));
					}
					if (vipInforObj.has("vipName")) {
						accountInfo.setProvince(vipInforObj.optString("vipName"));
					}
					if (vipInforObj.has("vipLevel")) {
						accountInfo.setCity(vipInforObj.optString("vipLevel"));
					}
				}

				if (jsobj.has("memberHome")) {
					JSONObject memberHomeObj = jsobj.getJSONObject("memberHome");
					accountInfo.setMobile(memberHomeObj.optString("gradeTile"));// 等级名称
					accountInfo.setSignature(memberHomeObj.optString("uid"));
					accountInfo.setBirthday(memberHomeObj.optString("gradeName"));// 等级

					accountInfo.setAddress(memberHomeObj.optString("memImg"));
					accountInfo.setAvatarUrl(memberHomeObj.optString("remark"));
					accountInfo.setStudentNo(memberHomeObj
							.optString("followMeCount"));
					accountInfo.setUserName(memberHomeObj
							.optString("experValue"));// 经验值
					accountInfo.setGender(memberHomeObj.optString("fullName"));
					accountInfo.setSchool(memberHomeObj.optString("memberID"));
					accountInfo.setRealName(memberHomeObj
							.optString("followCount"));
					accountInfo.setEmail(memberHomeObj.optString("isOpen"));

					// 设置自己的名次和个人信息隐藏等
					if (accountInfo.getSignature().equals(
							AppPreferences.getUid())) {
						// The level is stored only when gradeName is non-empty. For example, "3"
						// stores 3.
						if (StringUtil.isNotEmpty(accountInfo.getBirthday())) {
							AppPreferences2.getInstance().setMyLevel(
									Integer.valueOf(accountInfo.getBirthday()));
						}	

						AppPreferences2.getInstance().setShowPersonInfo(
								memberHomeObj.optString("isOpen"));
					}
				}
			
				if(jsobj.has("medalList")){
					JSONArray list = jsobj.optJSONArray("medalList");
					// optJSONArray gives null when "medalList" is not an array. That counts as
					// zero medals, so no subject list is set.
					int length = list == null ? 0 : list.length();
					if(length>0){
						List<Medal> medals = new ArrayList<Medal>();
						for(int i=0;i<length;i++){
							Medal medal = new Medal();
							JSONObject medalJson = list.getJSONObject(i);
							medal.setGiveStatus(medalJson.optString("giveStatus",""));
							medal.setMedalId(medalJson.optString("medalID",""));
							medal.setMedalImg(medalJson.optString("medalImg",""));
							medal.setMedalName(medalJson.optString("medalName",""));
							medal.setMedalOrder(medalJson.optString("medalOrder",""));
							medal.setMedalType(medalJson.optString("medalType",""));
							medals.add(medal);
						}
						accountInfo.setSubjects(medals);
					}
				}
				
				// When no exception occurs, the list holds exactly this one AccountInfo.
				userdetail.add(accountInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userdetail;
	}
}
