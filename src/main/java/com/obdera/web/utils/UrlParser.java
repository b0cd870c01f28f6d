package com.obdera.web.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the forum and note ids from forum links such as .../bbs/forum-12-1.html or
 * .../bbs/forum/topic-345-1.html?fid=12.
 */
public class UrlParser {
	private static final Pattern FORUM = Pattern.compile("(?:forum-|[?&]fid=)(\\d+)");
	private static final Pattern NOTE = Pattern.compile("(?:topic-|[?&]tid=)(\\d+)");

	public static String parseForumId(String url) {
		return find(FORUM, url);
	}

	public static String parseNoteId(String url) {
		return find(NOTE, url);
	}

	private static String find(Pattern pattern, String url) {
		if (url == null) {
			return "";
		}
		Matcher m = pattern.matcher(url);
		return m.find() ? m.group(1) : "";
	}
}
