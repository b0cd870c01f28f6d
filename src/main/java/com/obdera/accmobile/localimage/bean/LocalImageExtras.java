package com.obdera.accmobile.localimage.bean;

/**
 * The result key of the local picture picker (see ImageBean).
 */
public class LocalImageExtras {
	public static final String EXTRA_IMAGE_PATHS = ImageBean.EXTRA_IMAGE_PATHS;
}
