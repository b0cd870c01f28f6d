/*
 * Builds MessageInfo objects from the "goodList" array of a JSON reply and attaches a
 * MessageAuthor read from each entry's nested "jsonContent" text. parse ignores the request and
 * passes only the response text to parseMessages. Null is returned for empty input, for a code
 * other than "1", and for a missing "code" or text that is not JSON.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.accmobile.message.entity.MessageAuthor;
import com.obdera.accmobile.message.entity.MessageInfo;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息一览的解析类
 */
public class MessageParser<S> extends BaseParser<S> {
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<S> parse(BaseRequest<S> request, String respData) {
		return (List<S>) parseMessages(respData);
	}

	/**
	 * 
	 * 解析消息
	 */
	public List<MessageInfo> parseMessages(String respData) {
		// Empty input returns null before any JSON is built.
		if (!StringUtil.isNotEmpty(respData)) {
			return null;
		}
		List<MessageInfo> messageInfoList = null;
		try {
			JSONObject jsobj = new JSONObject(respData);
			String code = jsobj.getString("code");
			if ("1".equals(code)) {
				// The list is created before "goodList" is read, so a missing array or an entry
				// that is not an object is caught below and returns the entries parsed so far,
				// which may be none.
				messageInfoList = new ArrayList<MessageInfo>();
				JSONArray jsonArray = jsobj.getJSONArray("goodList");
				if (null != jsonArray && jsonArray.length() > 0) {
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						MessageInfo messageInfo = new MessageInfo();
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						messageInfo.setCreateTime(jsonObject.optString("beUid"));
						messageInfo.setSubject(jsonObject.optString("commontor"));
						// The "commontor" value fills both the subject and the file URL.
						messageInfo.setFileUrl(jsonObject.optString("commontor"));
						messageInfo
						.setContent(jsonObject.optString("createTime"));
						messageInfo.setTopicName(jsonObject.optString("level"));
						messageInfo.setSender(jsonObject.optString("memImg"));
						messageInfo.setSummary(jsonObject
								.optString("messageContext"));
						messageInfo.setPubTime(jsonObject
								.optString("messageID"));
						messageInfo.setUpdateTime(jsonObject.optString("gradeCur"));
						
						// 解析返回Json格式里面嵌套的Json
						String jsonStr = jsonObject.optString("jsonContent");
						// "jsonContent" carries nested JSON as a string. Empty text and the
						// literal "null" skip the author, and malformed text skips only this author.
						if (!StringUtil.isEmpty(jsonStr) && !"null".equals(jsonStr)) {
							// This inner catch stops a bad nested string from reaching the outer
							// catch, so the message is still added, just without an author.
							try {
							JSONObject js = new JSONObject(jsonStr);
							MessageAuthor messageAuthor = new MessageAuthor();
							messageAuthor.setSignature(js.optString("quesDate"));
							messageAuthor.setUserId(js.optString("subjectID"));
							messageAuthor	.setNickname(js.optString("subjectName"));
							messageAuthor.setAvatarUrl(js.optString("moduleName"));
							
							messageAuthor.setGender(js.optString("type"));
							
							messageInfo.setAuthor(messageAuthor);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Every entry in the array is added, with or without an author.
						messageInfoList.add(messageInfo);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return messageInfoList;
	}
}
