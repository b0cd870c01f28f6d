package com.obdera.accmobile.localimage.bean;

/**
 * The result key of the local picture picker: the chosen paths (an ArrayList of String).
 */
public class ImageBean {
	public static final String EXTRA_IMAGE_PATHS = "image_paths";
	public static final String IMAGE_PATHS = EXTRA_IMAGE_PATHS;
}
