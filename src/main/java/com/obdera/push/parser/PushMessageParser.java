package com.obdera.push.parser;

import com.obdera.c.push.PushMessageFactory;

/** PushMessageFactory under the name the push dispatcher uses: a push message from its bundle. */
public class PushMessageParser extends PushMessageFactory {
}
