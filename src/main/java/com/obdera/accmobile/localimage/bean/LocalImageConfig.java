package com.obdera.accmobile.localimage.bean;

/**
 * The result key of the local picture picker (see ImageBean).
 */
public class LocalImageConfig {
	public static final String EXTRA_SELECTED_PATHS = ImageBean.EXTRA_IMAGE_PATHS;
}
