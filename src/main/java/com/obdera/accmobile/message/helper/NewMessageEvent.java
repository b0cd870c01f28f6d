package com.obdera.accmobile.message.helper;

/** Event "NewMessage_refresh": the message centre was pulled to refresh. */
public class NewMessageEvent {
}
