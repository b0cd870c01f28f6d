/*
 * Describes one login mode: its id, name, login URL, help text, list of required fields,
 * lock-screen time and version details. Values are set and read through plain accessors. Only
 * shortName starts with a non-null value.
 */
package com.obdera.accmobile.jijiao.entity;

import java.util.List;

/**
 * 登录模式
 * 
 */
public class LoginType {
	private String id; // 模式编号
	private String typeName; // 模式名称
	private String loginUrl; // 登录URL
	private String loginmemo; // 登录帮助
	/**
	 * List of Field entries, held and returned by reference and null until set; the accessors keep
	 * the same fileds spelling.
	 */
	private List<Field> fileds; // 需要的字段
	/**
	 * Held as text, so callers must parse it before numeric use, and it is null until set.
	 */
	private String lockScreenSecond; //锁屏显示时间

	/** 代理商id */
	private String agentID;
	/** 版本短名称 "" 缺省为空 */
	private String shortName = "";
	/** 学习类型 */
	private String studyMemo;

	public String getAgentID() {
		return agentID;
	}

	public void setAgentID(String agentID) {
		this.agentID = agentID;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getLoginmemo() {
		return loginmemo;
	}

	public void setLoginmemo(String loginmemo) {
		this.loginmemo = loginmemo;
	}

	public List<Field> getFileds() {
		return fileds;
	}

	public void setFileds(List<Field> fileds) {
		this.fileds = fileds;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLockScreenSecond() {
		return lockScreenSecond;
	}

	public void setLockScreenSecond(String lockScreenSecond) {
		this.lockScreenSecond = lockScreenSecond;
	}

	public String getStudyMemo() {
		return studyMemo;
	}

	public void setStudyMemo(String studyMemo) {
		this.studyMemo = studyMemo;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

}
