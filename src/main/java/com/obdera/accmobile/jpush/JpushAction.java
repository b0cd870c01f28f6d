/*
 * Answers each kind of opened push notification by starting a screen. A web push opens a web page
 * screen and passes the push message as the extra "msg". A text push opens the push-message list.
 * Class reminders, no-sign-in pushes and the msb callback open the school screen, and notices open
 * the class messages. An answered-question push opens the question's detail for the stored user
 * id.
 */
package com.obdera.accmobile.jpush;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.notice.ui.ClassMessageActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.c.model.PushMessage;
import com.obdera.push.notify.PushActionListener;
import com.telnofen.questionlibray.common.helper.PageNavigator;

/**
 * Where an opened notification leads: a web push to its page, a text push to the push-message
 * list, the face-to-face class pushes to the class, a class notice to the notices, an answered
 * question to the question.
 */
public class JpushAction implements PushActionListener {

    /**
     * The context here need not be an activity, and starting an activity from a non-activity
     * context requires FLAG_ACTIVITY_NEW_TASK, so every screen goes through this helper.
     */
    private static void open(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onMsbMessage(Context context) {
        open(context, new Intent(context, SchoolActivity.class));
    }

    @Override
    public void onWebMessage(Context context, PushMessage pushMessage) {
        Intent intent = new Intent(context, JMessageWebActivity.class);
        // The whole push message travels under the key "msg" for the web screen to read.
        intent.putExtra("msg", pushMessage);
        open(context, intent);
    }

    @Override
    public void onTextMessage(Context context, PushMessage pushMessage) {
        // The list screen gets no extra, so the tapped message is not singled out.
        open(context, new Intent(context, NewJMessageListActivity.class));
    }

    @Override
    public void onClassRemind(Context context, PushMessage pushMessage) {
        open(context, new Intent(context, SchoolActivity.class));
    }

    @Override
    public void onNoSignIn(Context context, PushMessage pushMessage) {
        open(context, new Intent(context, SchoolActivity.class));
    }

    @Override
    public void onNotice(Context context, PushMessage pushMessage) {
        open(context, new Intent(context, ClassMessageActivity.class));
    }

    @Override
    public void onFiscalQuestion(Context context, PushMessage pushMessage) {
        // This route goes through PageNavigator instead of open, so it does not get the new-task
        // flag added here.
        PageNavigator.openFaqDetail(context, pushMessage.getQuestionID(), AppPreferences.getUid());
    }
}
