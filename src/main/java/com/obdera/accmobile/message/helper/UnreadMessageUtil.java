package com.obdera.accmobile.message.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.ListView;
import android.widget.Toast;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.accmobile.timchat.business.TimConversationManager;
import com.obdera.accmobile.timchat.manager.chat.TimChatManager;

/** The IM's unread state, its progress notes and its kick-out notice. */
public class UnreadMessageUtil {

    /** Received by KickReceiver: the IM signed the user out. */
    public static final String ACTION_KICK = "android.intent.action.BRAOADCAST_ACTION_KICK";

    /** The IM login's progress notes show only in a debuggable build. */
    public static void showToast(Context context, String text, int duration) {
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /** Forgets the conversations and their unread counts (on log out). */
    public static void clear() {
        TimConversationManager.getInstance().clear();
        TimChatManager.getInstance().clear();
    }

    /** The adapter's position of a list row: the list's header rows come first. */
    public static int getRealPosition(ListView listView, int position) {
        return position - listView.getHeaderViewsCount();
    }

    public static void sendKickBroadcast() {
        Context context = BaseVolleyApplication.appContext;
        Intent intent = new Intent(ACTION_KICK);
        intent.setPackage(context.getPackageName());
        intent.putExtra("WatchDog_message", "IM_LOGOUT");
        context.sendBroadcast(intent);
    }
}
