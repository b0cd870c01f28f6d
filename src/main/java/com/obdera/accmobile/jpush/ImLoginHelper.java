package com.obdera.accmobile.jpush;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.accmobile.message.helper.ImHelper;
import com.obdera.accmobile.message.helper.ImLoginManager;

/** Brings the IM up to date: signs in (import, signature, login) unless it already is. */
public class ImLoginHelper {

    public void refresh() {
        if (!ImHelper.isLoggedIn()) {
            new ImLoginManager<>(BaseVolleyApplication.appContext, null).start();
        }
    }
}
