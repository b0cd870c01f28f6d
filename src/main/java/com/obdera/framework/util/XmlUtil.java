package com.obdera.framework.util;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/** XML text read from a stream and parsed into a DOM document. */
public class XmlUtil {

    public static String readStream(InputStream in) throws IOException {
        return StreamUtil.readString(in);
    }

    public static Document toDocument(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }
}
