package com.obdera.accmobile.faq.data.url;

/**
 * Settings keys of the course Q&A's picture service.
 */
public class FaqImageUrl {

    /** The picture upload address. */
    public static final String IMAGE_URL = "FAQ_PICTURE_URL_INTERFACE";
}
