package com.obdera.zikao.phone.user.data.cache;

/** What a cached list holds: the coursewares a user bought, or the free ones. */
public enum CacheType {
	Cware, Free_Cware
}
