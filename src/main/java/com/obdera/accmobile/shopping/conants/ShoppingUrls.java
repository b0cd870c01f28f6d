package com.obdera.accmobile.shopping.conants;

import com.obdera.framework.util.ConfigManager;

/** The hosts of the shop pages read from the settings. */
public class ShoppingUrls {

    /** The online customer-service chat (settings key chatapi). */
    public static String getChatBaseUrl() {
        return ConfigManager.getInstance().getProperties().getProperty("chatapi");
    }
}
