/*
 * Static pull-parser helpers that read one value or a list out of an XML response stream, decoding
 * it as UTF-8. parseUid, parseToken and parseStatus each scan the whole document for one start
 * tag, matched ignoring case. Each returns the text of the last such tag it finds, or an empty
 * string. parseTypeList builds SelectableItems from typelist elements. All four methods catch any
 * exception and return what they had gathered by then.
 */
package com.obdera.accmobile.notice.xml;

import com.obdera.accmobile.notice.model.SelectableItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;

public class NoticeXmlParser {

	public static String parseUid(InputStream inStream) {
		String uid = "";
		// A null stream returns "" without any parsing.
		if (inStream != null) {
			try {
				XmlPullParserFactory f = XmlPullParserFactory.newInstance();
				XmlPullParser parser = f.newPullParser();
				parser.setInput(inStream, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (parser.getEventType()) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equalsIgnoreCase("uid")) {
							// nextText leaves the parser on the matching end tag, which the next()
							// below steps past. A later uid tag overwrites the value taken from an
							// earlier one.
							uid = parser.nextText();
						}
						break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uid;
	}

	public static String parseToken(InputStream inStream) {
		String uid = "";
		if (inStream != null) {
			try {
				XmlPullParserFactory f = XmlPullParserFactory.newInstance();
				XmlPullParser parser = f.newPullParser();
				parser.setInput(inStream, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (parser.getEventType()) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equalsIgnoreCase("token")) {
							uid = parser.nextText();
						}
						break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uid;
	}

	public static ArrayList<SelectableItem> parseTypeList(InputStream stream) {
		// Stays null for a null stream, or if parsing fails before START_DOCUMENT is handled, so
		// callers can get null rather than an empty list.
		ArrayList<SelectableItem> items = null;
		SelectableItem item = null;
		if (stream != null) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(stream, "UTF-8");
				int type = parser.getEventType();
				while (type != XmlPullParser.END_DOCUMENT) {
					switch (type) {
					case XmlPullParser.START_DOCUMENT:
						items = new ArrayList<SelectableItem>();
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						// Each typelist start tag opens a new item, and typeName and typeId tags
						// count only while an item is open. Unlike in the single-value methods,
						// these tag names are matched case-sensitively.
						if ("typelist".equals(name)) {
							item = new SelectableItem();
						}
						if (item != null) {
							if ("typeName".equals(name)) {
								item.setName(parser.nextText());
								item.setSelected(false);
							} else if ("typeId".equals(name)) {
								// The typeId text is stored as the item's subtitle.
								item.setSubtitle(parser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("typelist".equals(parser.getName())) {
							// An item is added only when its closing typelist tag is reached. For
							// example,
							// <typelist><typeName>A</typeName><typeId>3</typeId></typelist> yields
							// one unselected item named "A" with subtitle "3".
							items.add(item);
							item = null;
						}
						break;
					}
					type = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	public static String parseStatus(InputStream stream) {
		String status = "";
		if (stream != null) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(stream, "UTF-8");
				int type = parser.getEventType();
				while (type != XmlPullParser.END_DOCUMENT) {
					switch (parser.getEventType()) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equalsIgnoreCase("status")) {
							status = parser.nextText();
						}
						break;
					}
					type = parser.next();
				}
			} catch (Exception e) {
				// Unlike the other methods, nothing is printed here; the status read so far, or
				// "", is returned.
				e.toString();
			}
		}
		return status;
	}
}
