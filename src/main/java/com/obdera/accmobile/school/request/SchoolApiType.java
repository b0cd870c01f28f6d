package com.obdera.accmobile.school.request;

import java.util.HashMap;
import java.util.Map;

import com.obdera.framework.net.request.RequestParams;

/**
 * 功能:接口列表<br>
 */
public enum SchoolApiType implements RequestParams {
	/**
	 * Each constant's name is also the config property key for its request path (see getEndpoint).
	 * Constants are single shared objects, so parameters put on one stay there for later requests
	 * of that type.
	 */
	GET_MY_SCORE("学生获取自己的分数"), // 学生获取自己的分数
	GET_CODE_SIGN("学生签到"), // 学生签到
	GET_CODE_PRESERVE("获取二维码"), // 获取二维码
	GET_CODE_PRESERVE_MS("获取二维码新"), // 获取二维码
	GET_USERAUTHORITY("判断权限"), // 判断权限
	GET_NOFACECOURSE("获取未购课的面授班显示地址"), // 获取未购课的面授班显示地址
	GET_INDEX_ICON("获取首页图标"), // 获取首页图标
	GET_SIGN_RESULT("获取签到结果"), // 获取签到结果
	GET_MY_CLASS("获取我的班级"), // 获取我的班级
	GET_MY_TEACHER("获取我的老师"), // 获取我的老师
	REPLY_SIGN_TEACHER("老师为学生补签"),
	GET_MONTH_SCHEDULE("获取课表安排"), // 获取课表安排
	SCHOOL_GET_SCORE_STUDENT("学生获取自己成绩列表"), // 获取学生成绩列表
	SCHOOL_SAVE_SCORE("保存学生成绩"), // 保存学生成绩
	SCHOOL_GET_ISSUE_PAPER("发布试卷分数"),
	SCHOOL_GET_TEST_PAPER("生成试卷"), // 生成试卷
	SCHOOL_GET_TEACHER_PAPER("获取当前老师的试卷"), // 获取当前老师的试卷
	SCHOOL_GET_PAPER_INFOR("获取试卷的详细信息"), // 获取试卷的详细信息
	SCHOOL_GET_STUDENT_BY_TEACHER("通过老师账号获取学生列表"), // 通过老师账号获取学生列表
	SCHOOL_GET_WARE_BY_CLASSID("根据课表ID获取补课课件信息"), // 根据课表ID获取补课课件信息
	SCHOOL_INSERT_CLASS_APPLY("添加补课信息"), // 添加补课信息
	SCHOOL_GET_APPLY_lIST("补课申请列表"),
	SCHOOL_STUDY_PLAN("学习计划"),
	SCHOOL_GET_CLASS_DATE("获取筛选条件");

	private SchoolApiType(String label) {
		this.label = label;
	}

	/**
	 * Nothing assigns tag, so getTag always returns "".
	 */
	private String label = "", tag = "";
	private Map<String, String> params;

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public Map<String, String> getParams() {
		// The map is made on first use and kept, so parameters put through it (getParams().put,
		// addParam) stay on the type like those set through putParam.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		return params;
	}

	@Override
	public void putParam(String key, String value) {
		try {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			// A key keeps only its latest value.
			if (params.containsKey(key)) {
				params.remove(key);
			}
			params.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
