package com.obdera.startup.config.url;

/**
 * The settings keys of the start-up module's service paths.
 */
public class UrlKey {
	/** 应用推荐 */
	public static final String REQUEST_RECOMMEND = "REQUEST_RECOMMEND";
	/** 日志上传 */
	public static final String UPLOAD_LOG = "UPLOAD_LOG";
}
