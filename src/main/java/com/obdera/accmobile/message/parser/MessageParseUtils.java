/*
 * Turns server JSON replies for the messaging screens into lists of entity objects, returned as
 * List<S> through unchecked casts, so the caller's S must match what each method puts in. The
 * Gson-based methods wrap the whole reply object in a one-element list and return an empty list on
 * any error. The org.json methods require the top-level "code" to be "1" and copy fields from a
 * named array into MessageInfo, TopicMessage, ChatMessage, NewsItem or PageCounter objects; most
 * return null on another code, an empty array or a JSONException. Some methods also write state:
 * follow lists are saved through FollowFanDao and subscribed topics are marked read through
 * MessageReadDao.
 */
package com.obdera.accmobile.message.parser;

import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.message.dao.FollowFanDao;
import com.obdera.accmobile.message.dao.MessageReadDao;
import com.obdera.accmobile.message.entity.ChatMessage;
import com.obdera.accmobile.message.entity.FollowFan;
import com.obdera.accmobile.message.entity.MessageAuthor;
import com.obdera.accmobile.message.entity.MessageInfo;
import com.obdera.accmobile.message.entity.PageCounter;
import com.obdera.accmobile.message.entity.TopicMessage;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.entity.gson.GsonFollowListRes;
import com.obdera.accmobile.message.entity.gson.GsonRecommandUserRes;
import com.obdera.accmobile.message.entity.gson.GsonSearchListRes;
import com.obdera.accmobile.message.entity.gson.GsonTlsSigRes;
import com.obdera.accmobile.message.helper.ContactConverter;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve every request. S only types the returned lists; erased
 * casts to S are never checked at runtime, so a mismatch surfaces only where the caller reads an
 * element.
 */
public class MessageParseUtils<S> {

    /**
     * Returns a one-element list holding the whole GsonSearchListRes. Gson yields null for a null
     * or empty response, and then the list holds a single null element.
     */
    public List<S> parseSearchList(String response) {
        List<S> dataList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            GsonSearchListRes res = gson.fromJson(response, GsonSearchListRes.class);
            dataList.add((S) res);

        } catch (Exception e) {
            // Any exception, including malformed JSON, is only logged, and the empty list comes
            // back, which the dispatcher reports as a failure.
            Logger.error("MessageParseUtils", "解析异常");
        }
        return dataList;
    }

    /**
     * Same one-element pattern for the generic GsonCommonRes reply, which the dispatcher uses for
     * several request types that share this reply shape.
     */
    public List<S> parseCommonRes(String response) {
        List<S> dataList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            GsonCommonRes res = gson.fromJson(response, GsonCommonRes.class);
            dataList.add((S) res);

        } catch (Exception e) {
            Logger.error("MessageParseUtils", "解析异常");
        }
        return dataList;
    }

    public List<S> parseFollowList(String response) {
        List<S> dataList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            GsonFollowListRes res = gson.fromJson(response, GsonFollowListRes.class);
            // The reply object is added before conversion and saving, so if either of those
            // throws, the error is logged and the caller still gets the one-element list.
            dataList.add((S) res);
            // The raw ArrayList cast passes the follow list to the converter without regard to its
            // declared element type.
            ArrayList<FollowFan> followFans = ContactConverter.toContactsFromFollow((ArrayList) res.getFollowList());
            // Side effect: the parsed list is persisted under the current uid every time
            // this runs, for both follow and fans requests.
            FollowFanDao.saveFans(AppPreferences.getUid(), followFans);
        } catch (Exception e) {
            Logger.error("MessageParseUtils", "解析异常");
        }
        return dataList;
    }

    /**
     * Same one-element Gson pattern, for the TLS signature reply.
     */
    public List<S> parseTlsSig(String response) {
        List<S> dataList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            GsonTlsSigRes res = gson.fromJson(response, GsonTlsSigRes.class);
            dataList.add((S) res);

        } catch (Exception e) {
            Logger.error("MessageParseUtils", "解析异常");
        }
        return dataList;
    }

    /**
     * Same one-element Gson pattern, for the recommended-user reply.
     */
    public List<S> parseRecommandUsers(String response) {
        List<S> dataList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            GsonRecommandUserRes res = gson.fromJson(response, GsonRecommandUserRes.class);
            dataList.add((S) res);

        } catch (Exception e) {
            Logger.error("MessageParseUtils", "解析异常");
        }
        return dataList;
    }

    /**
     * 获取myNewList列表
     */
    public List<S> parseMyNewList(String values) {
        // "1" makes parseCommentItems read the myNewList array.
        return parseCommentItems("1", values);
    }

    /**
     * 获取点赞列表
     */
    public List<S> parseGoodList(String values) {
        // "0" makes parseCommentItems read the goodList array instead.
        return parseCommentItems("0", values);
    }

    /**
     * 评论或点赞列表
     */
    public List<S> parseCommentList(String type, String response) {
        // The type picks the array key: "0" reads goodList, and any other value, such as the
        // dispatcher's "1", reads replayList.
        try {
            String arrayObject = "replayList";
            if ("0".equals(type)) {
                arrayObject = "goodList";
            }
            JSONObject jObject = new JSONObject(response);
            String code = jObject.optString("code");
            Logger.log("CommentAndPraiseDetailActivity", response);
            // optString turns a numeric 1 into "1" as well, so both a string and a number code
            // pass this check.
            if ("1".equals(code)) {
                // getJSONArray throws when the key is missing, which lands in the catch and yields
                // null, so a success code without the array counts as a failed request.
                JSONArray jsonArray = jObject.getJSONArray(arrayObject);
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<S> dataList = new ArrayList<S>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MessageInfo messageInfo = new MessageInfo();
                        // Values go into the setters listed here rather than into like-named ones;
                        // for example userName goes into fileUrl and createTime into content. Code
                        // that shows these items must read the same slots.
                        messageInfo.setQuote(jsonObject.optString("replyContext"));
                        messageInfo.setStatus(jsonObject.optInt("rowNum"));
                        messageInfo.setFileUrl(jsonObject.optString("userName"));
                        messageInfo.setContent(jsonObject.optString("createTime"));
                        messageInfo.setSender(jsonObject.optString("memImg"));
                        messageInfo.setPubTime(jsonObject.optString("messageID"));
                        messageInfo.setCreateTime(jsonObject.optString("userID"));
                        messageInfo.setRemark(jsonObject.optString("isSyn"));
                        messageInfo.setUpdateTime(jsonObject.optString("gradeCur"));
                        dataList.add((S) messageInfo);
                    }
                    return dataList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null stands for a non-"1" code, an empty array and a JSON error alike, so callers can't
        // tell these cases apart.
        return null;
    }

    /**
     * 服务号已订阅消息主题列表
     */
    public List<S> parseSnTopicList(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String code = jObject.optString("code");
            Logger.log("EServiceNoFragment", response);
            if ("1".equals(code)) {
                List<S> dataList = new ArrayList<S>();
                // optJSONArray returns null for a missing key, and parseTopicArray turns that into
                // an empty list. A success code with no topics therefore returns an empty list,
                // not null.
                JSONArray jsonArray = jObject.optJSONArray("subscribedSnTopicList");
                // Passing true marks every subscribed topic as read and records each one through
                // MessageReadDao while parsing.
                List<TopicMessage> topics = parseTopicArray(jsonArray, true);
                // parseTopicArray returns null when any element fails, and then no topics are
                // added, leaving an empty list.
                if (topics != null) {
                    dataList.addAll((Collection<? extends S>) topics);
                }
                return dataList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析主题消息
     */
    private List<TopicMessage> parseTopicArray(JSONArray jsonArray, boolean isRead) {
        // Catches every Exception, not just JSONException. A non-object element makes
        // optJSONObject return null, the next call throws, and the whole array yields null.
        try {
            List<TopicMessage> dataList = new ArrayList<TopicMessage>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    TopicMessage topicMessage = new TopicMessage();
                    // Fields are filled by the pairing written here (siteID into topicName, msgID
                    // into topicId and so on), not by matching names.
                    topicMessage.setTopicName(object.optString("siteID"));
                    topicMessage.setReadTag(object.optString("title"));
                    topicMessage.setMsgId(object.optString("msgContent"));
                    topicMessage.setTopicId(object.optString("msgID"));
                    topicMessage.setCreateTime(object.optString("msgReleaseTime"));
                    // An empty or missing msgReleaseTime is replaced by the current time,
                    // formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone and
                    // locale.
                    if (TextUtils.isEmpty(topicMessage.getCreateTime())) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date();
                        // 获得当前日期
                        String dateStr = fmt.format(date);
                        topicMessage.setCreateTime(dateStr);
                    }
                    topicMessage.setContent(object.optString("msgTitle"));
                    topicMessage.setSenderName(object.optString("msgType"));
                    topicMessage.setSenderId(object.optString("msgUrl"));
                    topicMessage.setSenderAvatar(object.optString("topicID"));
                    topicMessage.setTopicTitle(object.optString("icon"));
                    topicMessage.setMark(object.optString("description"));
                    topicMessage.setRead(isRead);
                    // markRead runs inside the loop, so topics read before a failing element stay
                    // recorded as read even though the list itself is dropped.
                    if (isRead) {
                        MessageReadDao.markRead(topicMessage);
                    }
                    topicMessage.setSent(false);
                    dataList.add(topicMessage);
                }
            }
            return dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取评论或者点赞列表
     */
    private List<S> parseCommentItems(String type, String response) {
        // Uses the same code and array checks as parseCommentList, but the default key is
        // myNewList, more fields are copied and each item may get an author.
        try {
            String arrayObject = "myNewList";
            if ("0".equals(type)) {
                arrayObject = "goodList";
            }
            JSONObject jObject = new JSONObject(response);
            String code = jObject.optString("code");
            Logger.log("CommentAndPraiseActivity", response);
            if ("1".equals(code)) {
                JSONArray jsonArray = jObject.getJSONArray(arrayObject);
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<S> dataList = new ArrayList<S>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MessageInfo messageInfo = new MessageInfo();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        messageInfo.setSubject(jsonObject.optString("commontor"));
                        messageInfo.setContent(jsonObject.optString("createTime"));
                        messageInfo.setSender(jsonObject.optString("memImg"));
                        messageInfo.setReceiver(jsonObject.optString("messageContext"));
                        messageInfo.setSendTime(jsonObject.optString("questionID"));
                        messageInfo.setSummary(jsonObject.optString("qvContext"));
                        messageInfo.setQuote(jsonObject.optString("replyContext"));
                        messageInfo.setStatus(jsonObject.optInt("rowNum"));
                        messageInfo.setFileUrl(jsonObject.optString("userName"));
                        // beUid goes into createTime here, while parseCommentList puts userID in
                        // that slot.
                        messageInfo.setCreateTime(jsonObject.optString("beUid"));
                        messageInfo.setUpdateTime(jsonObject.optString("gradeCur"));
                        messageInfo.setPubTime(jsonObject.optString("messageID"));
                        messageInfo.setImageUrl(jsonObject.optString("replayUserID"));
                        messageInfo.setType(jsonObject.optInt("recyleCnt"));
                        messageInfo.setCount(jsonObject.optInt("goodCnt"));

                        // jsonContent holds a JSON object encoded as a string. optString gives ""
                        // for a missing key and the text "null" for a JSON null, and both are
                        // skipped.
                        String authorStr = jsonObject.optString("jsonContent");
                        if (!StringUtil.isEmpty(authorStr) && !"null".equals(authorStr)) {
                            // A jsonContent string that is not valid JSON throws here and makes
                            // the whole method return null, not just skip that item.
                            JSONObject authorObject = new JSONObject(authorStr);
                            MessageAuthor author = new MessageAuthor();
                            author.setSignature(authorObject.optString("quesDate"));
                            author.setUserId(authorObject.optString("subjectID"));
                            author.setNickname(authorObject.optString("subjectName"));
                            author.setAvatarUrl(authorObject.optString("moduleName"));
                            author.setGender(authorObject.optString("type"));
                            messageInfo.setAuthor(author);
                        }
                        dataList.add((S) messageInfo);
                    }
                    return dataList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取题目评论新数据
     */
    public <S> List<S> parseQuestionNews(String response) {
        // Declares its own S, which hides the class's, so the element type is inferred at each
        // call site.
        try {
            JSONObject jObject = new JSONObject(response);
            String code = jObject.optString("code");
            Logger.log("每日一练题目评论：", response);
            if ("1".equals(code)) {
                // A missing questionList throws and ends in null. A present but empty one also
                // returns null.
                JSONArray jsonArray = jObject.getJSONArray("questionList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<S> dataList = new ArrayList<S>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MessageInfo messageInfo = new MessageInfo();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        messageInfo.setCreateTime(jsonObject.optString("userID"));
                        messageInfo.setReceiver(jsonObject.optString("messageContext"));
                        messageInfo.setSender(jsonObject.optString("memImg"));
                        messageInfo.setContent(jsonObject.optString("createTime"));
                        messageInfo.setFileUrl(jsonObject.optString("userName"));
                        messageInfo.setStatus(jsonObject.optInt("rowNum"));
                        messageInfo.setUpdateTime(jsonObject.optString("gradeCur"));
                        messageInfo.setCount(jsonObject.optInt("goodCnt"));
                        messageInfo.setPubTime(jsonObject.optString("messageID"));
                        messageInfo.setRemark(jsonObject.optString("isSyn"));
                        messageInfo.setType(jsonObject.optInt("recyleCnt"));
                        // isGood is stored in the nickname slot, and userID in createTime,
                        // matching parseFriendNews.
                        messageInfo.setNickname(jsonObject.optString("isGood"));
                        dataList.add((S) messageInfo);
                    }
                    return dataList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 点赞 评论 订阅等操作的返回值
     */
    public boolean parseOperationResult(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String code = jObject.optString("code");
            String msg = jObject.optString("msg");
            Logger.log("ServiceNoFragment", response);
            // True only for code "1". Any other code logs msg and falls through to false, as does
            // input that isn't valid JSON.
            if ("1".equals(code)) {
                return true;
            } else {
                Logger.log("ServiceNoFragment", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取用户的未读评论数的赞数
     */
    public <S> List<S> parseUnreadCounts(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String code = jObject.optString("code");
            String msg = jObject.optString("msg");
            Logger.log("获取用户未读的评论数和好评数", response);
            if ("1".equals(code)) {
                List<S> dataList = new ArrayList<S>();
                // PageCounter serves only as a holder: pageSize carries noReadGoodCnt and
                // pageIndex carries noReadNewsCnt, each 0 when absent. For example
                // {"code":"1","noReadGoodCnt":3} gives pageSize 3 and pageIndex 0.
                PageCounter counter = new PageCounter();
                counter.setPageSize(jObject.optInt("noReadGoodCnt", 0));
                counter.setPageIndex(jObject.optInt("noReadNewsCnt", 0));
                // On success the list always has this one element, so zero counts still make a
                // successful request.
                dataList.add((S) counter);
                return dataList;
            } else {
                Logger.log("获取用户未读的评论数和好评数", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取单个评论
     */
    public <S> List<S> parseSingleComment(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String code = jObject.optString("code");
            String msg = jObject.optString("msg");
            Logger.log("获取单个评论", response);
            if ("1".equals(code)) {
                List<S> dataList = new ArrayList<S>();
                JSONArray jsonArray = jObject.getJSONArray("newPerson");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Only the first element of newPerson is read and any others are ignored. A
                    // success code with an empty array falls through to null.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setContent(jsonObject.optString("createTime"));
                    messageInfo.setSender(jsonObject.optString("memImg"));
                    messageInfo.setReceiver(jsonObject.optString("messageContext"));
                    messageInfo.setFileUrl(jsonObject.optString("userName"));
                    messageInfo.setCreateTime(jsonObject.optString("userID"));
                    dataList.add((S) messageInfo);
                    return dataList;
                }
            } else {
                Logger.log("获取单个评论", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取用户消息列表
     */
    public <S> List<S> parseMessageList(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String code = jObject.optString("code");
            String msg = jObject.optString("msg");
            Logger.log("获取用户未读的评论数和好评数", response);
            if ("1".equals(code)) {
                List<S> dataList = new ArrayList<S>();
                JSONArray jsonArray = jObject.getJSONArray("messageList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ChatMessage message = new ChatMessage();
                        // Keys go into the pairing shown: content into title, releaseTime into
                        // content, title into link, type into extra and url into remark.
                        message.setMessageId(object.optString("ID"));
                        message.setTitle(object.optString("content"));
                        message.setContent(object.optString("releaseTime"));
                        message.setLink(object.optString("title"));
                        message.setExtra(object.optString("type"));
                        message.setRemark(object.optString("url"));
                        dataList.add((S) message);
                    }
                }
                // With code "1" the list is returned even when messageList is empty. An empty list
                // still makes the dispatcher report failure.
                return dataList;
            } else {
                Logger.log("获取用户未读的评论数和好评数", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取好友信息列表
     */
    public List<S> parseFriendNews(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String code = jObject.optString("code");
            Logger.log("FriendCircleActivity", response);
            if ("1".equals(code)) {
                // Same structure as parseCommentItems, read from friendNewsList, with userID in
                // createTime and isGood in nickname. An invalid jsonContent string aborts the
                // whole list.
                JSONArray jsonArray = jObject.getJSONArray("friendNewsList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<S> dataList = new ArrayList<S>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MessageInfo messageInfo = new MessageInfo();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        messageInfo.setContent(jsonObject.optString("createTime"));
                        messageInfo.setSender(jsonObject.optString("memImg"));
                        messageInfo.setReceiver(jsonObject.optString("messageContext"));
                        messageInfo.setSendTime(jsonObject.optString("questionID"));
                        messageInfo.setSummary(jsonObject.optString("qvContext"));
                        messageInfo.setStatus(jsonObject.optInt("rowNum"));
                        messageInfo.setFileUrl(jsonObject.optString("userName"));
                        messageInfo.setCreateTime(jsonObject.optString("userID"));
                        messageInfo.setPubTime(jsonObject.optString("messageID"));
                        messageInfo.setType(jsonObject.optInt("recyleCnt"));
                        messageInfo.setCount(jsonObject.optInt("goodCnt"));
                        messageInfo.setNickname(jsonObject.optString("isGood"));
                        messageInfo.setUpdateTime(jsonObject.optString("gradeCur"));
                        String authorStr = jsonObject.optString("jsonContent");
                        if (!StringUtil.isEmpty(authorStr) && !"null".equals(authorStr)) {
                            JSONObject authorObject = new JSONObject(authorStr);
                            MessageAuthor author = new MessageAuthor();
                            author.setSignature(authorObject.optString("quesDate"));
                            author.setUserId(authorObject.optString("subjectID"));
                            author.setNickname(authorObject.optString("subjectName"));
                            author.setAvatarUrl(authorObject.optString("moduleName"));
                            author.setGender(authorObject.optString("type"));
                            messageInfo.setAuthor(author);
                        }
                        dataList.add((S) messageInfo);
                    }
                    return dataList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取收藏列表
     */
    public List<S> parseFavoriteNews(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String code = jObject.optString("code");
            Logger.log("FavInfoActivity", response);
            if ("1".equals(code)) {
                // getJSONArray throws for a missing newsList, which ends in null.
                JSONArray jsonArray = jObject.getJSONArray("newsList");
                List<S> dataList = new ArrayList<S>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        NewsItem newItem = new NewsItem();
                        newItem.setNewsId(jsonObject.optString("newsID"));
                        newItem.setNewsTitle(jsonObject.optString("newsTitle"));
                        newItem.setNewsUptime(jsonObject.optString("newsTime"));
                        newItem.setNewsUser(jsonObject.optString("newsUser"));
                        newItem.setUrl(jsonObject.optString("newsUrl"));
                        newItem.setMessageFlag(jsonObject.optString("flag"));
                        // The read flag is looked up in AppPreferences2 by the item's getTitle().
                        // Items not found there are left untouched.
                        if (AppPreferences2.getInstance().isNewsRead(newItem.getTitle())) {
                            newItem.setRead(true);
                        }
                        dataList.add((S) newItem);
                    }
                    // Only a non-empty newsList returns a list. A success code with no news falls
                    // through to null.
                    return dataList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
