/*
 * Callback interface through which PushDispatcher hands opened push notifications to app code, one
 * method per message kind, each given the Context and, except onMsbMessage, the parsed
 * PushMessage.
 */
package com.obdera.push.notify;

import android.content.Context;

import com.obdera.c.model.PushMessage;

public interface PushActionListener {
    void onMsbMessage(Context context);
    void onWebMessage(Context context,PushMessage pushMessage);
    void onTextMessage(Context context,PushMessage pushMessage);
    //开课提醒
    void onClassRemind(Context context, PushMessage pushMessage);
    //未签到提醒
    void onNoSignIn(Context context, PushMessage pushMessage);
    //新增通知提醒
    void onNotice(Context context, PushMessage pushMessage);
    //会计类提问回复
    void onFiscalQuestion(Context context, PushMessage pushMessage);

}
