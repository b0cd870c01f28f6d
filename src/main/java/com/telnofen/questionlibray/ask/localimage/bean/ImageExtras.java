package com.telnofen.questionlibray.ask.localimage.bean;

import com.obdera.accmobile.localimage.bean.LocalImageExtras;

/**
 * Extras of the image picker's result.
 */
public class ImageExtras {

    public static final String EXTRA_IMAGE_PATHS = LocalImageExtras.EXTRA_IMAGE_PATHS;
}
