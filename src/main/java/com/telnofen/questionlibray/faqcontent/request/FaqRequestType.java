/*
 * Lists the FAQ request kinds, each with a display text and a param map that FaqRequestBuilder
 * fills; since every constant is one shared instance, its params stay on it from one request to
 * the next.
 */
package com.telnofen.questionlibray.faqcontent.request;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum FaqRequestType implements RequestParams
{
	/**
	 * 赞和踩
	 */
	APPRECIATE("赞和踩"),

	/**
	 * 举报
	 */
	PUT_REPORT("举报"),

	/**
	 * 问题详情
	 */
	GET_QUESTION_DETAIL("问题详情"),

	/**
	 * 答案详情
	 */
	GET_ANSWER_DETAIL("答案详情"),

	/**
	 * 获取举报列表
	 */
	GET_JUBAO_LIST("获取举报列表"),

	/**
	 * 拒绝
	 */
	PUT_REFUSE("拒绝"),

	/**
	 * 提交答案
	 */
	PUT_ANSWER("提交答案"),

	/**
	 * 采纳答案
	 */
	ACCEPT_ANSWER("采纳答案"),

	/**
	 * 支付接口
	 */
	SUBMIT_PAY("支付接口"),


	/**
	 * 分享
	 */
	SHARE_URL("分享");

	private String text = "";
	private HashMap<String, String> params;// 存放接口请求的参数
	private String remark = "";

	FaqRequestType(String desc)
	{
		this.text = desc;
	}

	@Override
	public String getText()
	{
		return text;
	}

	@Override
	public Map<String, String> getParams()
	{
		// Until the first putParam the map is null and a new empty map is returned each time, so
		// writes to that map are lost.
		return params == null ? new HashMap<String, String>() : params;
	}

	/** Same as putParam: the value is kept on the type. */
	@Override
	public void addParam(String key, String value)
	{
		putParam(key, value);
	}

	@Override
	public void putParam(String key, String value)
	{

		try
		{
			if (null == params)
			{
				params = new HashMap<String, String>();
			}
			// An existing key is replaced, so the last value put wins; any exception is only
			// printed.
			if (params.containsKey(key))
			{
				params.remove(key);
			}
			params.put(key, value);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public String getRemark() {
		return remark;
	}
}
