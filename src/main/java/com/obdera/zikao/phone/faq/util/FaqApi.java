package com.obdera.zikao.phone.faq.util;

import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;

import java.util.HashMap;

/** The addresses and parameters of this version's question requests, on the faqapi host. */
public class FaqApi {

	private static String host() {
		return ConfigManager.getInstance().getProperties().getProperty("faqapi");
	}

	/** The categories of a topic's question board. */
	public String getCategoryUrl(String topicId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("topicID", topicId == null ? "" : topicId);
		return StringUtil.buildUrl(host() + "/zikao/faq/categories", params);
	}

	/** Where a question is posted. */
	public String getAskUrl() {
		return host() + "/zikao/faq/ask";
	}

	/** The answers given to a question. */
	public String getAnswerListUrl(String questionId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("questionID", questionId == null ? "" : questionId);
		return StringUtil.buildUrl(host() + "/zikao/faq/answers", params);
	}

	/**
	 * The parameters a question asked from a lesson carries: the user and session, the board
	 * (the lesson's site course), the lesson's question number and page, where it was asked from,
	 * and its content.
	 */
	public HashMap<String, String> getAskParams(String userId, String sid, String boardId, String qNo,
			String url, String from, String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userId);
		params.put("sid", sid);
		params.put("boardID", boardId);
		params.put("QNo", qNo);
		params.put("url", url);
		params.put("from", from);
		params.put("content", content);
		return params;
	}
}
