/*
 * Wraps each personal-page and account call in a MineRequest: every method builds one for its
 * MineRequestType, empties the parameter map, adds its own fields plus the session user's id from
 * UserSession, and calls execute. Methods that act for the signed-in user send nothing when
 * UserSession.isLoggedIn() is false and call UserSession.postLoginEvent() instead, so the caller's
 * callback is never reached. Methods that view another user always execute and add the session id
 * only for a signed-in viewer. syncUserDiction alone supplies its own callback, which writes the
 * VIP, professor and profile-complete flags back into UserSession.
 */
package com.telnofen.questionlibray.mine.model;

import android.text.TextUtils;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.mine.model.api.MineRequestType;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.SynUserDiction;
import com.telnofen.questionlibray.mine.model.request.MineRequest;

/**
 * Stateless; every method is static and shares only UserSession, read at the moment of the call.
 */
public class MineApi {

    /**
     * 获取个人消息，未登录时发出登录事件
     */
    public static void getPersonMessage(DataCallback dataCallback) {
        // The last constructor argument is 0 for every query here and 1 only for
        // synCswdUserDetail, synPayMoney and attention.
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.GET_PERSON_MESSAGE, dataCallback, 0);
        // Clearing first guarantees the request carries only the keys added below, whatever the
        // constructor put in the map.
        ins.getParams().getMap().clear();
        // With no login, no request is made and dataCallback never receives a result; the login
        // event is the only effect.
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("userID", UserSession.userId);
            ins.execute();
        } else {
            UserSession.postLoginEvent();
        }
    }

    /**
     * 获取个人详情
     * 
     * @param uId 用户Id
     */
    public static void getPersonDetail(String uId, DataCallback dataCallback) {
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.GET_PERSON_DETAIL, dataCallback, 0);
        ins.getParams().getMap().clear();
        // The viewed user's id is always sent; curUserID is added only for a signed-in viewer, so
        // the request still runs for guests.
        ins.getParams().addParam("userID", uId);
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("curUserID", UserSession.userId);
        }
        ins.execute();
    }

    /**
     * 同步用户的会员、专家、资料完善状态
     */
    public static void syncUserDiction() {
        // Runs synchronously before the request is built, so whatever it loads is in place before
        // any callback update below.
        UserSession.loadFlags();
        // This callback reports to no caller; its only effects are on UserSession.
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.SYN_USER_DICTION, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                // An unsuccessful result, null data or an empty list leaves the session untouched.
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    // Only the first element is read; an element of another type would throw
                    // ClassCastException here.
                    SynUserDiction entity = (SynUserDiction) result.getData().get(0);
                    // A code other than 1, or a null entity, leaves the flags as they were.
                    if (entity != null && entity.getCode() == 1) {
                        // userId is checked again when the reply arrives; if it is empty by then,
                        // the session is cleared instead of storing flags.
                        if (TextUtils.isEmpty(UserSession.userId)) {
                            UserSession.clearSession();
                        } else {
                            // Each flag is true only for the value 1: isVIP 1, isComplete 0 and
                            // isProfessor 2 give isVip true, isComplete false and isProfessor
                            // false.
                            UserSession.isComplete = (entity.getIsComplete() == 1) ? true : false;
                            UserSession.isProfessor = (entity.getIsProfessor() == 1) ? true : false;
                            UserSession.isVip = (entity.getIsVIP() == 1) ? true : false;
                            // saveFlags takes the values in the order vip, complete, professor,
                            // unlike the assignment order above.
                            UserSession.saveFlags(UserSession.isVip, UserSession.isComplete, UserSession.isProfessor);
                        }
                    }
                }
            }
        }, 0);
        ins.getParams().getMap().clear();
        // userID is sent as it stands; no isLoggedIn check guards this request.
        ins.getParams().addParam("userID", UserSession.userId);
        ins.execute();
    }

    /**
     * 获取个人动态
     * 
     * @param startNum 起始条数
     * @param otherUserId 用户Id
     */
    public static void getPersonDynamic(String startNum, String otherUserId, DataCallback dataCallback) {
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.GET_PERSON_DYNAMIC, dataCallback, 0);
        ins.getParams().getMap().clear();
        // Needs no session: only the target user and the paging start are sent, and the request
        // always executes.
        ins.getParams().addParam("userID", otherUserId);
        ins.getParams().addParam("startNum", startNum);
        ins.execute();
    }

    /**
     * 获取关注话题列表
     * 
     * @param typeId 作为currUid提交的Id
     * @param startNum 起始条数
     */
    public static void getConcernTopicList(String typeId, String startNum, DataCallback dataCallback) {
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.GET_CONCERN_TOPIC_LIST, dataCallback, 0);
        ins.getParams().getMap().clear();
        ins.getParams().addParam("startNum", startNum);
        // uid is the signed-in user and is left out for guests, while typeId always travels as
        // currUid.
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("uid", UserSession.userId);
        }
        ins.getParams().addParam("currUid", typeId);
        ins.execute();
    }

    /**
     * 获取关注/粉丝列表
     * 
     * @param otherUserId 其它人Id
     * @param attentionType 关注类型
     * @param startNum 起始条数
     */
    public static void getAttentionFun(String otherUserId, String attentionType, String startNum,
            DataCallback dataCallback) {
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.GET_ATTENTION_FUN, dataCallback, 0);
        ins.getParams().getMap().clear();
        ins.getParams().addParam("startNum", startNum);
        // attentionType and startNum go through unchanged, with no check of their values; myUserID
        // appears only for a signed-in viewer.
        ins.getParams().addParam("attentionType", attentionType);
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("myUserID", UserSession.userId);
        }
        ins.getParams().addParam("otherUserID", otherUserId);
        ins.execute();
    }

    /**
     * 他的回答
     * 
     * @param otherUserId 其它人Id
     * @param startNum 起始条数
     */
    public static void getOtherAnswerQuestion(String otherUserId, String startNum, DataCallback dataCallback) {
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.GET_OTHER_ANSWER_QUESTION, dataCallback, 0);
        ins.getParams().getMap().clear();
        ins.getParams().addParam("startNum", startNum);
        // Same guest-tolerant pattern: myUserID for a signed-in viewer, otherUserID always.
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("myUserID", UserSession.userId);
        }
        ins.getParams().addParam("otherUserID", otherUserId);
        ins.execute();
    }

    /**
     * 他的提问
     * 
     * @param otherUserId 其它人Id
     * @param startNum 起始条数
     */
    public static void getOtherAskQuestion(String otherUserId, String startNum, DataCallback dataCallback) {
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.GET_OTHER_ASK_QUESTION, dataCallback, 0);
        ins.getParams().getMap().clear();
        ins.getParams().addParam("startNum", startNum);
        // Same parameter set as getOtherAnswerQuestion; only the request type differs.
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("myUserID", UserSession.userId);
        }
        ins.getParams().addParam("otherUserID", otherUserId);
        ins.execute();
    }

    /**
     * 被采纳问题
     * 
     * @param startNum 起始条数
     */
    public static void getAdoptQuestion(String startNum, DataCallback dataCallback) {
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.GET_ADOPT_QUESTION, dataCallback, 0);
        ins.getParams().getMap().clear();
        ins.getParams().addParam("startNum", startNum);
        // The session id is the only user key, so a guest gets a login event and no request.
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("userID", UserSession.userId);
            ins.execute();
        } else {
            UserSession.postLoginEvent();
        }
    }

    /**
     * 他的浏览
     * 
     * @param browseUserId 被浏览者
     * @param startNum 起始条数
     */
    public static void getBrowseQuestion(String browseUserId, String startNum, DataCallback dataCallback) {
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.GET_BROWSE_QUESTION, dataCallback, 0);
        ins.getParams().getMap().clear();
        ins.getParams().addParam("startNum", startNum);
        // The viewed user is sent as browseUserID, not otherUserID as in the other list calls.
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("myUserID", UserSession.userId);
        }
        ins.getParams().addParam("browseUserID", browseUserId);
        ins.execute();
    }

    /**
     * 我的提问问题列表
     * 
     * @param startNum 起始条数
     */
    public static void getMyAskQuestion(String startNum, DataCallback dataCallback) {
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.GET_MY_ASK_QUESTION, dataCallback, 0);
        ins.getParams().getMap().clear();
        ins.getParams().addParam("startNum", startNum);
        // Same login gate as getAdoptQuestion; startNum is added before the check but goes nowhere
        // if no request is sent.
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("userID", UserSession.userId);
            ins.execute();
        } else {
            UserSession.postLoginEvent();
        }
    }

    /**
     * 我的回答问题列表
     * 
     * @param startNum 起始条数
     */
    public static void getMyAnswerQuestion(String startNum, DataCallback dataCallback) {
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.GET_MY_ANSWER_QUESTION, dataCallback, 0);
        ins.getParams().getMap().clear();
        ins.getParams().addParam("startNum", startNum);
        // Differs from getMyAskQuestion only in the request type.
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("userID", UserSession.userId);
            ins.execute();
        } else {
            UserSession.postLoginEvent();
        }
    }

    /**
     * 提交编辑后的个人信息
     * 
     * @param askNickName 昵称
     * @param introduce 详细简介
     * @param simpleIntroduce 简介
     * @param topicIds 关注话题
     */
    public static void synCswdUserDetail(String askNickName, String introduce, String simpleIntroduce, String topicIds,
            DataCallback dataCallback) {
        // Nickname and both introductions are added with no check of their values.
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.SYN_CSWD_USER_DETAIL, dataCallback, 1);
        ins.getParams().getMap().clear();
        ins.getParams().addParam("askNickName", askNickName);
        ins.getParams().addParam("introduce", introduce);
        ins.getParams().addParam("simpleIntroduce", simpleIntroduce);
        // topicIDs is left out whenever StringUtil.isNotEmpty rejects it, so the request then
        // lacks that key rather than sending a blank value.
        if (StringUtil.isNotEmpty(topicIds)) {
            ins.getParams().addParam("topicIDs", topicIds);
        }
        // The login check comes after all fields are added; for a guest the edits are discarded
        // and a login event is posted.
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("userID", UserSession.userId);
            ins.execute();
        } else {
            UserSession.postLoginEvent();
        }
    }

    /**
     * 提交用户支付的金额
     * 
     * @param payDecimal 用户支付的金额
     */
    public static void synPayMoney(String payDecimal, DataCallback dataCallback) {
        // payDecimal is sent as the caller's string, with no parsing or range check here.
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.SYN_PAY_MOBEY, dataCallback, 1);
        ins.getParams().getMap().clear();
        ins.getParams().addParam("payDecimal", payDecimal);
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("userID", UserSession.userId);
            ins.execute();
        } else {
            UserSession.postLoginEvent();
        }
    }

    /**
     * 关注用户
     * 
     * @param attedUid 被关注用户Id
     */
    public static void attention(String attedUid, DataCallback dataCallback) {
        MineRequest<String> ins = new MineRequest<String>(MineRequestType.ATTENTION, dataCallback, 1);
        ins.getParams().getMap().clear();
        // attedUid is the user to follow; uid comes from the session, so the request runs only
        // when logged in.
        ins.getParams().addParam("attedUid", attedUid);
        if (UserSession.isLoggedIn()) {
            ins.getParams().addParam("uid", UserSession.userId);
            ins.execute();
        } else {
            UserSession.postLoginEvent();
        }
    }
}
