/*
 * Turns a response string into a list by choosing one ResponseParser method per MineRequestType.
 * It marks the DataResult successful only when that list is non-empty. SYN_CSWD_USER_DETAIL,
 * SYN_PAY_MOBEY, ATTENTION and SUBMIT_DATA share parseResponseEntity, and each other type has its
 * own method. The list is returned either way, empty or null included, so the flag is what tells
 * success.
 */
package com.telnofen.questionlibray.mine.model.parser;

import com.obdera.framework.api.parser.list.BaseListParser;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.mine.model.ResponseParser;
import com.telnofen.questionlibray.mine.model.api.MineRequestType;

import java.util.List;

/**
 * @类描述: 列表的解析
 */
public class MineListParser<S> extends BaseListParser<S> {

	public static final String TAG = MineListParser.class.getSimpleName();
	/**
	 * Created once per parser and reused for every parse call on it.
	 */
	private ResponseParser model;

	public MineListParser() {
		super();
		model = new ResponseParser();
	}

	@Override
	public List<S> parse(DataResult<S> result, String response) {
		Logger.log(TAG, "parser: response = " + response);
		List<S> result_ = null;
		switch ((MineRequestType) requestType) {
		/**
		 * 更改个人信息
		 */
		case SYN_CSWD_USER_DETAIL:
			// Unchecked cast: generics are erased, so a mismatch between the parsed element type
			// and S only shows up later, when elements are read.
			result_ = (List<S>) model.parseResponseEntity(response);
			break;
		/**
		 * 修改问答价格
		 */
		case SYN_PAY_MOBEY:
			result_ = (List<S>) model.parseResponseEntity(response);
			break;
		/**
		 * 添加关注
		 */
		case ATTENTION:
			result_ = (List<S>) model.parseResponseEntity(response);
			break;
		/**
		 * 获取我提问过的问题
		 */
		case GET_MY_ASK_QUESTION:
			result_ = (List<S>) model.parseMyAskedQuestion(response);
			break;
		/**
		 * 获取我回答过的问题
		 */
		case GET_MY_ANSWER_QUESTION:
			result_ = (List<S>) model.parseMyAnswerQuestion(response);
			break;
		/**
		 * 获取受邀回答的问题
		 */
		case GET_ADOPT_QUESTION:
			result_ = (List<S>) model.parseAdoptQuestion(response);
			break;
		/**
		 * 获取看过的问题
		 */
		case GET_BROWSE_QUESTION:
			result_ = (List<S>) model.parseBrowseQuestion(response);
			break;
		/**
		 * 获取ta回答的问题
		 */
		case GET_OTHER_ANSWER_QUESTION:
			result_ = (List<S>) model.parseOtherAnswerQuestion(response);
			break;
		/**
		 * 获取ta提问的问题
		 */
		case GET_OTHER_ASK_QUESTION:
			result_ = (List<S>) model.parseOtherAskedQuestion(response);
			break;

		/**
		 * 获取关注ta/ta关注的人
		 */
		case GET_ATTENTION_FUN:
			result_ = (List<S>) model.parseAttentionFun(response);
			break;
		/**
		 * 最新动态
		 */
		case GET_PERSON_DYNAMIC:
			result_ = (List<S>) model.parsePersonalPageDynamic(response);
			break;
		/**
		 * 获取开放平台的课程
		 */
		case GET_TAX_COURSE:
			result_ = (List<S>) model.parsePersonalPageCourse(response);
			break;
		/**
		 * 同步用户信息
		 */
		case SYN_USER_DICTION:
			result_ = (List<S>) model.parseSynUserDiction(response);
			break;
		/**
		 * 提交数据
		 */
		case SUBMIT_DATA:
			result_ = (List<S>) model.parseResponseEntity(response);
			break;
		/**
		 * 获取个人主页信息
		 */
		case GET_PERSON_DETAIL:
			result_ = (List<S>) model.parsePersonalDetail(response);
			break;
		/**
		 * 获取个人信息
		 */
		case GET_PERSON_MESSAGE:
			result_ = (List<S>) model.parsePersonalMessage(response);
			break;
		/**
		 * 获取话题
		 */
		case GET_CONCERN_TOPIC_LIST:
			result_ = (List<S>) model.parseTopic(response);
			break;
		/**
		 * 获取列表
		 */
		case GET_TEMPLE_LIST:
			result_ = (List<S>) model.parseTempEntity(response);
			break;
		}
		// Example: a parsed list that is null or has size 0 sets success to false even though a
		// response arrived, while size 3 sets it to true. The log line names both the description
		// and the constant.
		if (result_ != null && result_.size() > 0) {
			result.setSuccess(true);
			Logger.log(TAG, "请求：" + requestType.getDescription() + ", Name: " + requestType.name() + ", 结果：成功");

		} else {
			result.setSuccess(false);
			Logger.log(TAG,
					"请求：" + requestType.getDescription() + ", Name: " + requestType.name() + ", 结果：失败");
		}
		return result_;
	}

}
