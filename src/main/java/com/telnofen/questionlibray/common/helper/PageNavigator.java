/*
 * Static entry points that open this module's screens, most of them first recording the user
 * through onUserLogin. Methods taking a drop state call it only when that state is 1, except
 * openMyAskedListByMode, which always does. openMainPage, openMainPageAt, openFaqDetail and
 * openMessageList always do. onUserLogin acts only when the application's domain suffix matches a
 * fixed value and the uid is non-empty. logout empties the session and strips the user id from
 * every message request's params.
 */
package com.telnofen.questionlibray.common.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.message.request.MessageRequestType;
import com.telnofen.questionlibray.message.ui.QuestionMessageListActivity;
import com.telnofen.questionlibray.mine.model.MineApi;
import com.telnofen.questionlibray.mine.ui.AnsweredListActivity;
import com.telnofen.questionlibray.mine.ui.AttentionPeopleListActivity;
import com.telnofen.questionlibray.mine.ui.MyAskedListActivity;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.phone.ui.QuestionMainActivity;

import org.simple.eventbus.EventBus;

/**
 * 页面跳转工具类
 */
public class PageNavigator {

    /**
     * 打开 个人主页
     */
    public static void openPersonalPage(Context context, int dropstate, String uid) {
        // Only drop state 1 records the uid; other states open the page without touching the
        // session.
        if (dropstate == 1) {
            onUserLogin(uid);
        }
        PersonalActivity.startPersonalPage(context, dropstate, uid);
    }

    /**
     * 打开 首页
     */
    public static void openMainPage(Context context, String uid) {
        //处理登陆
        onUserLogin(uid);
        Intent intent = new Intent(context, QuestionMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开 首页
     */
    public static void openMainPageAt(Context context, String uid, int fragTitlePosition) {
        //处理登陆
        onUserLogin(uid);
        Intent intent = new Intent(context, QuestionMainActivity.class);
        // The main page reads this as the position of the tab to show.
        intent.putExtra("index", fragTitlePosition);
        context.startActivity(intent);
    }

    /**
     * 打开 已回答页面
     */
    public static void openAnsweredList(Context context, int dropState, String uid) {
        if (dropState == 1) {
            onUserLogin(uid);
        }
        AnsweredListActivity.startAnswered(context, dropState, uid);
    }

    /**
     * 打开 关注人列表
     */
    public static void openAttentionList(Context context, int dropState, String uid) {
        if (dropState == 1) {
            onUserLogin(uid);
        }
        AttentionPeopleListActivity.startFollowers(context, dropState, uid);
    }

    /**
     * 打开问题详情
     */
    public static void openFaqDetail(Context context, String questId, String uid) {
        //处理登陆
        onUserLogin(uid);
        Intent i = new Intent(context, FaqDetailActivity.class);
        // NEW_TASK lets this start from a context that is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // String.valueOf turns a null questId into the text "null" instead of a null extra.
        i.putExtra("questionId", String.valueOf(questId));
        context.startActivity(i);
    }

    /**
     * 打开 提问列表
     */
    public static void openMyAskedList(Context context, int dropState, String uid) {
        if (dropState == 1) {
            onUserLogin(uid);
        }
        MyAskedListActivity.start(context, dropState, uid);
    }

    /**
     * Same as openAnsweredList, but the page opens through its new-task starter.
     */
    public static void openAnsweredListByMode(Context context, int dropState, String uid) {
        if (dropState == 1) {
            onUserLogin(uid);
        }
        AnsweredListActivity.startAnsweredNewTask(context, dropState, uid);
    }

    public static void openAttentionListByMode(Context context, int dropState, String uid) {
        if (dropState == 1) {
            onUserLogin(uid);
        }
        AttentionPeopleListActivity.startFollowersNewTask(context, dropState, uid);
    }

    /**
     * Unlike the other ByMode methods, this records the uid whatever the drop state.
     */
    public static void openMyAskedListByMode(Context context, int dropState, String uid) {
        onUserLogin(uid);
        MyAskedListActivity.startInNewTask(context, dropState, uid);
    }

    /**
     * 打开 消息列表
     */
    public static void openMessageList(Context context, String uid) {
        onUserLogin(uid);
        Intent intent = new Intent(context, QuestionMessageListActivity.class);
        context.startActivity(intent);
    }

    public static void onUserLogin(String uid) {
        // When the suffix does not match or uid is empty, the session is left as it was.
        if (BaseApplication.domainSuffix.equals("@academy.example") && !TextUtils.isEmpty(uid)) {
            UserSession.userId = uid;
            //先判断网络，之后在去请求用户控制字段
            if (!NetworkUtil.isNetworkAvailable(BaseVolleyApplication.appContext)) {
                ToastUtil.showToast(BaseVolleyApplication.appContext, QuestionResources.StringRes.netWorkEnable);
            } else {
                MineApi.syncUserDiction();
                // The payload and the tag are the same string.
                EventBus.getDefault().post("EVENT_BUS_FROM_QUESTION_FOR_REFRESH", "EVENT_BUS_FROM_QUESTION_FOR_REFRESH");
            }


        }
    }

    /**
     * 处理退出
     */
    public static void logout() {
        // The id goes before clearSession, so isLoggedIn is false before the saved flags are
        // removed.
        UserSession.userId = null;
        UserSession.clearSession();
        // Each message request type keeps its params; the user's id goes so the next user's is read.
        for (MessageRequestType type : MessageRequestType.values()) {
            type.getParams().remove("userID");
        }
    }


}
