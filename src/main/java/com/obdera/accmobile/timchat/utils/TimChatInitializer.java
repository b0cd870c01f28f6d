package com.obdera.accmobile.timchat.utils;

import com.obdera.accmobile.timchat.TimChatSdk;

/** The chat module's start, under the name the application uses. */
public class TimChatInitializer extends TimChatSdk {
}
