package com.obdera.accmobile.exam.cache;

public class PaperCacheManager {
}
