package com.obdera.zikao.phone.course.ui;

import com.obdera.zikao.phone.user.data.cache.CacheType;

/** The keys of the cached courseware lists: a prefix per list type, then the subject id. */
class CacheKeys {

	static String prefix(CacheType type) {
		return type == CacheType.Cware ? "zikao_cware_" : "zikao_free_cware_";
	}
}
