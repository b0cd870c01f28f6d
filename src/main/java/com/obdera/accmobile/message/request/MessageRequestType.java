/*
 * Lists the message-module server requests as enum constants. Each constant's name is the
 * configuration key for its path in MessageRequestFactory and the selector for its signature case
 * there. Each constant carries a fixed title plus one lazily created parameter map. A constant
 * exists only once, so that map is shared by every request of its type and keeps values between
 * requests.
 */
package com.obdera.accmobile.message.request;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum MessageRequestType implements RequestParams {

    MESSAGE_GET_MY_NEW_LIST("获取我的评论"),


    MESSAGE_GET_GOOD_LIST("获取我的点赞"),

    MESSAGE_GET_REPLAY_LIST("获取我的评论详情"),

    MESSAGE_GET_SN_TOPIC_LIST("服务号-获取主题列表"),

    MESSAGE_GET_GOOD_LIST_BY_MSID("获取我的点赞详情"),

    MESSAGE_GET_NEWS_BY_QUESTION("获取题目的评论"),

    MESSAGE_CANCEL_SUBCREIBE_TOPIC("取消用户订阅主题"),

    MESSAGE_SUBSCRIBE_TOPIC("订阅主题"),

    MESSAGE_ADD_GOOD("消息点赞"),

    MESSAGE_GET_SN_MESSAGE_LIST("获取每个主题的消息列表"),

    MESSAGE_SEARCH_CONTACTS("搜索联系人"),

    MESSAGE_MODIFY_REMARK("修改用户备注"),

    MESSAGE_ADD_FOLLOW("添加或取消关注"),

    MESSAGE_GET_FOLLOW_LIST("获取我关注的人"),

    MESSAGE_GET_FANS_LIST("获取我的粉丝"),

    // IM接口
    MESSAGE_IMPORT_MEMBER("向腾讯云通信导入用户信息"),

    MESSAGE_IM_GET_TLSSIG("获取腾讯云通信账号集成签名"),

    MESSAGE_CHECK_IS_FOLLOW("获取用户是否被关注"),

    MESSAGE_GET_RECOMMAND_MEMBER("随机获取推荐的用户"),

    MESSAGE_UPDATE_READ("将未读的点赞数和好评数改为已读"),

    MESSAGE_SAVE_MASSAGE_BY_MSID("消息保存接口"),

    MESSAGE_SAVE_REPLY_MASSAGE_BYMSID("消息回复保存接口"),

    MESSAGE_GET_NEW_BY_ID("获取单个评论"),

    MESSAGE_GET_IS_READ_CNT("获取用户未读的评论数和好评数"),

    MESSAGE_DEL_GOOD("删除点赞"),

    MESSAGE_GET_FRIEND_NEWS("获取朋友圈消息"),

    MESSAGE_MESSAGE_IGNORE("忽略消息"),

    MESSAGE_NO_SEE("不再关注"),

    MESSAGE_GET_COLLECTION_NEWS("获取收藏资讯");

    private String title = "";
    private String extra = "";
    /**
     * Null until the first getParams or addParam call, and never cleared afterwards, so earlier
     * keys stay present unless they are overwritten.
     */
    private Map<String, String> params;

    private MessageRequestType(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public Map<String, String> getParams() {
        // Creates the map on demand, so callers always get a non-null, writable map that they can
        // fill directly.
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }
        return this.params;
    }

    /**
     * extra is private and never reassigned, so this always returns the empty string.
     */
    @Override
    public String getExtra() {
        return this.extra;
    }

    /**
     * Replaces any existing value for k. Exceptions are printed and not rethrown.
     */
    @Override
    public void addParam(String k, String v) {
        try {
            if (this.params == null)
                this.params = new HashMap<String, String>();
            if (this.params.containsKey(k))
                this.params.remove(k);
            this.params.put(k, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
