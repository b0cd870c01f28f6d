package com.obdera.accmobile.jpush;

import android.os.Looper;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.accmobile.message.helper.ImHelper;
import com.obdera.accmobile.message.helper.ImLoginManager;
import com.obdera.accmobile.timchat.business.TimConversationManager;

/**
 * Brings the IM up to date: signs in (import, signature, login) unless it already is; when it is, tells the main tabs
 * whether anything is unread once the screen is idle (a main screen built anew has built its tab pages by then).
 */
public class ImLoginHelper {

    public void refresh() {
        if (!ImHelper.isLoggedIn()) {
            new ImLoginManager<>(BaseVolleyApplication.appContext, null).start();
        } else {
            Looper.myQueue().addIdleHandler(() -> {
                TimConversationManager.getInstance().postUnread();
                return false;
            });
        }
    }
}
