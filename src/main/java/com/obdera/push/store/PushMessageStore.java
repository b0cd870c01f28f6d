package com.obdera.push.store;

import com.obdera.c.db.PushMessageDao;

/** PushMessageDao under the name the push dispatcher uses: keeps each received push message. */
public class PushMessageStore extends PushMessageDao {
}
