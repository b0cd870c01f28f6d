package com.obdera.accmobile.personal.util;

/** The medal page's name for ImageUrlParser: the same reading of an upload answer. */
public class UploadResultParser extends ImageUrlParser {
}
