package com.telnofen.questionlibray.ask.localimage.bean;

import com.obdera.accmobile.localimage.bean.LocalImageExtras;

/**
 * Keys of the image picker's result.
 */
public class ImageSelectKeys {

    public static final String RESULT_IMAGE_PATHS = LocalImageExtras.EXTRA_IMAGE_PATHS;
}
