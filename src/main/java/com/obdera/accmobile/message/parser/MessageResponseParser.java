/*
 * Sends each messaging reply to the MessageParseUtils method that matches the request type, then
 * records on the DataResult whether the request succeeded. Data requests succeed when the returned
 * list has at least one element. Operation requests such as likes, subscriptions, saves and read
 * updates return no list and succeed only when parseOperationResult sees code "1". requestType is
 * inherited from BaseParser and has to be set before parse runs.
 */
package com.obdera.accmobile.message.parser;

import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.framework.log.Logger;

import java.util.List;

public class MessageResponseParser<S> extends BaseParser<S> {

    /**
     * 类名
     */
    public static final String TAG = MessageResponseParser.class.getSimpleName();

    /**
     * 处理数据
     */
    private MessageParseUtils parseUtils;

    /**
     * Creates a raw MessageParseUtils, so every assignment to List<S> below is unchecked, and S
     * must match the entity type that each branch produces.
     */
    public MessageResponseParser() {
        parseUtils = new MessageParseUtils();
    }

    @Override
    public List<S> parse(DataResult<S> dataResult, String response) {
        List<S> dataList = null;
        boolean success = false;
        Logger.log(TAG, "parser: response = " + response);
        // The cast fails if requestType is not a MessageRequestType, and a null requestType makes
        // the switch throw.
        MessageRequestType type = (MessageRequestType) requestType;
        switch (type) {
            case MESSAGE_GET_MY_NEW_LIST: // 获取我的新点评列表
                dataList = parseUtils.parseMyNewList(response);
                break;
            case MESSAGE_GET_GOOD_LIST: // 获取点赞列表
                dataList = parseUtils.parseGoodList(response);
                break;
            case MESSAGE_GET_REPLAY_LIST: // 获取评论列表
                // "1" reads the replayList array. The goodList-by-id case below passes "0" to the
                // same method.
                dataList = parseUtils.parseCommentList("1", response);
                break;
            case MESSAGE_GET_SN_TOPIC_LIST: // 获取服务号消息主题
                dataList = parseUtils.parseSnTopicList(response);
                break;
            case MESSAGE_GET_GOOD_LIST_BY_MSID: // 获取当前收到的所有点赞列表
                dataList = parseUtils.parseCommentList("0", response);
                break;
            case MESSAGE_GET_NEWS_BY_QUESTION:
                dataList = parseUtils.parseQuestionNews(response);
                break;
            case MESSAGE_SAVE_MASSAGE_BY_MSID:
            case MESSAGE_SAVE_REPLY_MASSAGE_BYMSID:
            case MESSAGE_UPDATE_READ:
            case MESSAGE_DEL_GOOD:
            case MESSAGE_ADD_GOOD:
            case MESSAGE_SUBSCRIBE_TOPIC:
            case MESSAGE_CANCEL_SUBCREIBE_TOPIC:
            case MESSAGE_MESSAGE_IGNORE:
            case MESSAGE_NO_SEE:
                // These operation requests leave dataList null, so only this boolean decides
                // success.
                success = parseUtils.parseOperationResult(response);
                break;
            case MESSAGE_SEARCH_CONTACTS:
                dataList = parseUtils.parseSearchList(response);
                break;
            case MESSAGE_MODIFY_REMARK:
            case MESSAGE_ADD_FOLLOW:
                dataList = parseUtils.parseCommonRes(response);
                break;
            case MESSAGE_GET_FOLLOW_LIST:
            case MESSAGE_GET_FANS_LIST:
                dataList = parseUtils.parseFollowList(response);
                break;
            case MESSAGE_IMPORT_MEMBER:
                dataList = parseUtils.parseCommonRes(response);
                break;
            case MESSAGE_IM_GET_TLSSIG:
                dataList = parseUtils.parseTlsSig(response);
                break;
            case MESSAGE_GET_RECOMMAND_MEMBER:
                dataList = parseUtils.parseRecommandUsers(response);
                break;
            case MESSAGE_GET_IS_READ_CNT:
                dataList = parseUtils.parseUnreadCounts(response);
                break;
            case MESSAGE_GET_NEW_BY_ID:
                dataList = parseUtils.parseSingleComment(response);
                break;
            case MESSAGE_GET_SN_MESSAGE_LIST:
                dataList = parseUtils.parseMessageList(response);
                break;
            case MESSAGE_CHECK_IS_FOLLOW:
                dataList = parseUtils.parseCommonRes(response);
                break;
            case MESSAGE_GET_FRIEND_NEWS:
                dataList = parseUtils.parseFriendNews(response);
                break;
            case MESSAGE_GET_COLLECTION_NEWS:
                dataList = parseUtils.parseFavoriteNews(response);
                break;
            // Unlisted types leave dataList null and success false, so they are reported as
            // failed.
            default:
                break;
        }
        // For example, MESSAGE_ADD_GOOD with code "1" succeeds with a null list, while
        // MESSAGE_GET_SN_TOPIC_LIST with code "1" but no topics returns an empty list and fails.
        if ((dataList != null && dataList.size() > 0) || success) {
            dataResult.setSuccess(true);
            Logger.log(MessageResponseParser.class.getSimpleName(),
                         "请求：" + type.getDescription() + ", Name: " + type.name() + ", 结果：成功");
        } else {
            dataResult.setSuccess(false);
            Logger.log(MessageResponseParser.class.getSimpleName(),
                         "请求：" + type.getDescription() + ", Name: " + type.name() + ", 结果：失败");
        }
        // Returned as it is, so it is null for operation requests and for most failed org.json
        // parses, and empty for failed Gson parses.
        return dataList;
    }
}
