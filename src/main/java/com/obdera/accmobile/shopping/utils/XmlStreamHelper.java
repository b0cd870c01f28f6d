package com.obdera.accmobile.shopping.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/** Turns an XML answer into a stream for the pull parser. */
public class XmlStreamHelper {

    public static InputStream toStream(String content) {
        return new ByteArrayInputStream((content == null ? "" : content).getBytes(Charset.forName("UTF-8")));
    }
}
