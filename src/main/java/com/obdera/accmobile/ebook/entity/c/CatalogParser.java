/*
 * Walks the catalog XML once with a pull parser, looking only at start tags and building the
 * EbookInfo tree as it goes. The last volume and chapter seen act as cursors: a chapter joins the
 * most recent volume and a section joins the most recent chapter, so nesting comes from document
 * order, not from end tags. On success the result is a one-element list; any exception is printed
 * and turns into null.
 */
package com.obdera.accmobile.ebook.entity.c;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 目录解析: reads the catalog document the server sends in GBK,
 * {@code <ebook><audition id=".."/><catalog><volume name=".."><chapter id=".." name="..">
 * <section id=".."/></chapter></volume></catalog></ebook>}, into one {@link EbookInfo}.
 * Returns null when the document cannot be read.
 */
public class CatalogParser {
    public static ArrayList<EbookInfo> parse(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // Decodes the stream as GBK instead of leaving the encoding to the parser's own
            // detection.
            parser.setInput(in, "GBK");
            EbookInfo info = new EbookInfo();
            VolumeInfo volume = null;
            ChapterInfo chapter = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                // A later audition tag replaces an earlier one; only its id attribute is read.
                if ("audition".equals(tag)) {
                    info.audition = new ChapterInfo();
                    info.audition.id = parser.getAttributeValue(null, "id");
                } else if ("volume".equals(tag)) {
                    volume = new VolumeInfo();
                    volume.name = parser.getAttributeValue(null, "name");
                    info.catalog.chapters.add(volume);
                } else if ("chapter".equals(tag) && volume != null) {
                    chapter = new ChapterInfo();
                    chapter.id = parser.getAttributeValue(null, "id");
                    chapter.name = parser.getAttributeValue(null, "name");
                    volume.chapters.add(chapter);
                } else if ("section".equals(tag) && chapter != null) {
                    ChapterInfo section = new ChapterInfo();
                    section.id = parser.getAttributeValue(null, "id");
                    section.name = parser.getAttributeValue(null, "name");
                    chapter.sections.add(section);
                }
            }
            ArrayList<EbookInfo> result = new ArrayList<EbookInfo>();
            result.add(info);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
