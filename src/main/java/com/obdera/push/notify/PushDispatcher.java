/*
 * Turns a push Bundle into app actions. dispatch parses the Bundle into a PushMessage and passes
 * it to PushMessageStore.save for every incoming action. Only for a notification-opened action
 * does it switch on the message's action string. It routes to the single static
 * PushActionListener, launches the app through PushUtil, or opens the update dialog activity.
 * setListener must run before dispatch for the listener-bound types to do anything.
 */
package com.obdera.push.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.obdera.framework.log.Logger;
import com.obdera.jpush.update.DownLoadDailog;
import com.obdera.jpush.util.PushUtil;
import com.obdera.c.model.PushMessage;
import com.obdera.push.parser.PushMessageParser;
import com.obdera.push.store.PushMessageStore;

public class PushDispatcher {

    /**
     * Shared by all dispatch calls. While it is null, types routed to the listener are skipped
     * with no log. The launch-app and update types still work because they don't use it.
     */
    private static PushActionListener listener;

    /**
     * Replaces any earlier listener. Passing null turns off every listener-bound branch.
     */
    public static void setListener(PushActionListener listener) {
        PushDispatcher.listener = listener;
    }

    /**
     * action is compared with equals, so it must not be null. The parsed message's getAction
     * result, not this argument, chooses the branch.
     */
    public static void dispatch(String action, Context context, Bundle bundle) {
        PushMessage pushMessage = PushMessageParser.fromBundle(bundle);
        // Runs before the action check, so a message is passed to save even when the action is not
        // a notification open and nothing else happens.
        PushMessageStore.save(pushMessage);

        String type = pushMessage.getAction();
        // Any other action ends the call here, once the message has been stored.
        if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            if (type != null) {
                switch (type) {
                    case "CAU_MSB":
                        if (listener != null) {
                            listener.onMsbMessage(context);
                        }
                        break;
                    case "CAU_MSB_NO_SIGN_IN":
                        if (listener != null) {
                            listener.onNoSignIn(context,pushMessage);
                        }
                        break;
                    case "CAU_MSB_NOTICE":
                        if (listener != null) {
                            listener.onNotice(context,pushMessage);
                        }
                        break;
                    case "CAU_MSB_CLASS_REMIND":
                        if (listener != null) {
                            listener.onClassRemind(context,pushMessage);
                        }
                        break;
                    // command_action_short and command_action_open_app both just launch the app,
                    // as does a message whose type is null.
                    case "command_action_short"://直接跳转APP
                        PushUtil.launchApp(context);
                        break;
                    case "command_action_text":
                        if (listener != null) {
                            listener.onTextMessage(context, pushMessage);
                        }
                        break;
                    case "command_action_web":
                        if (listener != null) {
                            listener.onWebMessage(context, pushMessage);
                        }
                        break;
                    case "command_action_open_app":
                        PushUtil.launchApp(context);
                        break;
                    case "command_action_update"://检查更新
                        showUpdateDialog(context, pushMessage);
                        break;
                    case "fiscal_questions_answers":
                        if (listener != null) {
                            listener.onFiscalQuestion(context,pushMessage);
                        }
                        break;
                    // Any type not listed above, for example a new server-side type, is handled
                    // like command_action_web and goes to onWebMessage.
                    default:
                        // 未知类型默认用Web容器打开
                        if (listener != null) {
                            listener.onWebMessage(context, pushMessage);
                        }
                        break;
                }
            } else {
                // A message with no type still opens the app, so tapping such a notification is
                // never ignored.
                PushUtil.launchApp(context);
            }
        }

    }

    /**
     * 展示自定义的更新弹框是确认版本是否更新
     *
     * @param context
     * @param pushMessage
     */
    private static void showUpdateDialog(Context context, PushMessage pushMessage) {
        if (pushMessage != null) {
            String url = pushMessage.getUrl();
            String msg = pushMessage.getPushContent();
            String title = pushMessage.getPushTitle();
            // Both url and msg must be non-empty, while title may be empty or null. For example,
            // url set with an empty msg only logs the three values and shows no dialog.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(msg)) {
                Intent intent = new Intent(context, DownLoadDailog.class);
                // Required when starting an activity from a Context that is not an Activity, such
                // as the receiver context that may arrive here; without it startActivity throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The three values travel in the Intent under these exact string keys.
                intent.putExtra("NOTIFICATION_URI", url);
                intent.putExtra("NOTIFICATION_TITLE", title);
                intent.putExtra("NOTIFICATION_MESSAGE", msg);
                context.startActivity(intent);

            } else {
                Logger.error("JPUSH", String.format("url=%s,title=%s,msg=%s", url, title, msg));
            }

        } else {
            Logger.error("JPUSH", "PushMessage == null");
        }
    }
}
