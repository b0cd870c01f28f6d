/*
 * Sets up the Tencent IM SDK when the application starts and clears IM session state at logout.
 * init initialises TimChatSdk and TimUtils. In the main process only, it registers an offline-push
 * listener, and it always disables SDK crash reporting. logout signs the current account out of
 * TLS, clears the stored IM id, then resets the chat, group and conversation managers.
 */
package com.obdera.accmobile.message.helper;

import android.app.Application;
import android.util.Log;

import com.obdera.accmobile.R;
import com.obdera.accmobile.timchat.TimChatSdk;
import com.obdera.accmobile.timchat.business.ImAccount;
import com.obdera.accmobile.timchat.business.TimConversationManager;
import com.obdera.accmobile.timchat.business.TimGroupManager;
import com.obdera.accmobile.timchat.manager.chat.TimChatManager;
import com.obdera.accmobile.timchat.utils.TimUtils;
import com.obdera.framework.log.Logger;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.qcloud.sdk.tlslibrary.service.TlsBusiness;

/**
 * 描    述： IM 初始化管理器
 */
public class ImInitializer {
    private static final String TAG = ImInitializer.class.getSimpleName();

    public static void init(final Application context) {

        // With a null Application nothing is initialised, not even the crash-report switch below.
        if (context == null) {
            Logger.log(TAG, "imApplicationInit: imApplicationInit failed, context is null!");
            return;
        }

        TimChatSdk.init(context);
        TimUtils.init(context);

        // Only the main process registers the offline-push listener, so other processes of the app
        // show no notifications from here.
        if (MsfSdkUtils.isMainProcess(context)) {
            Log.d(TAG, "onCreate: is main process");
            //设置离线消息监听器
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // Only notifications whose group option is ReceiveAndNotify are shown, using
                    // the launcher icon; all others are dropped silently.
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        //消息被设置为需要提醒
                        notification.doNotify(context.getApplicationContext(), R.drawable.ic_launcher);
                    }
                }
            });
        }

        //禁止crash上报
        TIMManager.getInstance().disableCrashReport();
    }


    /**
     * IM 退出登录
     */
    public static void logout() {

        // The id must be read before it is cleared below, because TLS logout needs the account
        // that is signing out.
        String imAccount = ImAccount.getInstance().getId();
        TlsBusiness.logout(imAccount);

        ImAccount.getInstance().setId(null);

        TimChatManager.getInstance().clear();
        TimGroupManager.getInstance().reset();
        TimConversationManager.getInstance().clear();
    }
}
