/*
 * Holds two hand-written JSON readers for continuing-study data. One turns a login reply into a
 * one-item LoginAccount list; the other turns the home column reply into HomeItem objects. They
 * differ in their success code: login succeeds on code 0, home items on code 1. Both return null
 * when the input string is null or empty.
 */
package com.obdera.accmobile.jijiao.parser;

import android.text.TextUtils;

import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.jijiao.entity.LoginAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供解析继续学习中登录 内容提供 相关的解析
 */

public class JijiaoJsonParser {

	/**
	 * 解析登录信息
	 */
	public   List<LoginAccount> parseLoginAccounts(String data) {
		// Null for null or empty data. For malformed JSON the list already exists, so an empty
		// list comes back. Otherwise the list holds exactly one LoginAccount.
		List<LoginAccount> loginAccounts = null;
		try {
			if (!TextUtils.isEmpty(data)) {
				loginAccounts = new ArrayList<LoginAccount>();
				LoginAccount loginAccount = new LoginAccount();
				JSONObject jsonObject = new JSONObject(data);
				// optInt gives 0 when code is absent, so a reply with no code takes the success
				// branch below.
				int code = jsonObject.optInt("code");
				loginAccount.setCode(code);
				// On success, every field is read from the top level of the reply, not from a
				// nested object. Missing ints become 0 and missing strings become empty.
				if (code == 0) {
					// 解析登录成功数据data
					loginAccount.setAgentId(jsonObject.optInt("agentID"));
					loginAccount.setAreaId(jsonObject.optInt("areaId"));
					loginAccount.setIsExam(jsonObject.optInt("isExam"));
					loginAccount.setIsPay(jsonObject.optInt("isPay"));
					loginAccount.setIsOpenAllFuncs(jsonObject
							.optString("isOpenAllFuncs"));
					loginAccount
							.setIsSimulation(jsonObject.optInt("isSimulation"));
					loginAccount.setMemberId(jsonObject.optString("MemberID"));
					loginAccount.setMessage(jsonObject.optString("message"));
					loginAccount.setOpenCourse(jsonObject.optInt("OpenCourse"));
					loginAccount.setTitle(jsonObject.optString("title"));
					loginAccount.setUid(jsonObject.optInt("uid"));
					loginAccount.setUserId(jsonObject.optInt("userId"));
					loginAccount.setProvinceId(jsonObject.optInt("provinceId"));
					loginAccount.setLockScreenSecond(jsonObject
							.optString("lockScreenSecond"));
					loginAccount.setProvinceName(jsonObject
							.optString("provinceName"));

					loginAccounts.add(loginAccount);
				} else {
					// 登录失败
					loginAccount.setMessage(jsonObject.optString("message"));
					// Failure still adds one LoginAccount, carrying only the code and the message;
					// the other fields are left unset.
					loginAccounts.add(loginAccount);

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginAccounts;
	}

	/**
	 * 解析继续学习首页内容栏目
	 */
	public <S> List<S> parseEsselDisplayItems(String data) {
		// Null is returned for empty data, for any code other than 1, and for an empty
		// esselItemList.
		List<S> esselDisItems = null;
		try {
			if (TextUtils.isEmpty(data))
				return null;
			JSONObject json = new JSONObject(data);
			int code = json.optInt("code");
			if (code != 1)
				return null;

			// If esselItemList is absent, itemArray is null and the length call throws. The catch
			// below then returns null, because the list is not yet created.
			JSONArray itemArray = json.optJSONArray("esselItemList");
			int length = itemArray.length();
			if (length <= 0)
				return null;
			esselDisItems = new ArrayList<S>();
			for (int i = 0; i < length; i++) {
				HomeItem disItem = new HomeItem();
				// getJSONObject throws when an entry is not an object. The catch then returns the
				// items read before it, a partial list.
				JSONObject temp = itemArray.getJSONObject(i);
				disItem.setDisId(temp.optString("disID"));
				disItem.setDisItemName(temp.optString("disItemName"));
				disItem.setDisImg(temp.optString("disImg"));
				disItem.setDisUrl(temp.optString("disUrl"));
				disItem.setDisplay(temp.optString("display"));
				disItem.setPicType(temp.optString("picType"));
				disItem.setDescription(temp.optString("description"));
				// Sort is the one int field; every other HomeItem field is kept as a string.
				disItem.setSort(temp.optInt("sort"));
				disItem.setSticky(temp.optString("sticky"));
				disItem.setColumnType(temp.optString("columnType"));
				disItem.setNewFlag(temp.optString("newFlag"));
				disItem.setNewsUser(temp.optString("newsUser"));
				disItem.setCreateTime(temp.optString("createTime"));
				disItem.setCategoryId(temp.optString("categoryID"));

				esselDisItems.add((S) disItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return esselDisItems;
	}

}
