/*
 * Lists the request kinds the builder handles, each constant carrying a description and its own
 * lazily created parameter map.
 */
package com.obdera.accmobile.jijiao.request;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求类型
 * 
 */
public enum RequestType implements RequestParams {

	JIXULOGIN("用户在与继续教育账户共通的系统中登录"), // 登陆地址
	GET_ESSEL_DISPLAY_ITEM("获取精选栏目与接口"), // 获取精选栏目与接口
	ADD_USER("添加继续教育用户"),
	GET_PERMISSIONS("学员端功能集合"),
	GET_USERSTATE(" 获取用户的状态信息"),
	ISNEEDALLUSERINFO("用户信息修改H5"),
	APPINVOICE("申请发票"), 
	APPPRINTCERT("合格证书"),
	NEEDBUYSTUDY("购买学习类型H5"),
	NEEDSELCOURSE("需要选课"),
	REGISTER("注册"),
	NEEDREPLACEDEFAULTST("选择默认学习类型"),
	GET_USER_PROCESS_TESTLIST_URL("获取学员过程考核信息"),
	GET_COURSE_PROCESS_TEST_URL("获取课程过程考核明细信息");

	/**
	 * Each enum constant exists once per process, so this map is shared by every caller of a
	 * constant and keeps its entries between requests until a key is overwritten.
	 */
	private HashMap<String, String> paramMap;
	private String description = "";
	/**
	 * Starts empty and nothing here assigns it, so getSuffix returns an empty string.
	 */
	private String suffix = "";

	/**
	 * 
	 * @param description
	 *            请求描述
	 */
	private RequestType(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {

		return description;
	}

	@Override
	public Map<String, String> getParams() {
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		return paramMap;
	}

	@Override
	public void putParam(String key, String value) {
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		// Removing and then putting leaves only the newest value for a repeated key.
		if (paramMap.containsKey(key)) {
			paramMap.remove(key);
		}
		paramMap.put(key, value);
	}

	@Override
	public String getSuffix() {

		return suffix;
	}
}
