package com.obdera.accmobile.timchat.utils;

import com.obdera.accmobile.timchat.TimChatSdk;

/** The chat module's start, under the name the IM initializer uses. */
public class TimUtils extends TimChatSdk {
}
