/*
 * String helpers for answer and question text that mixes HTML with a custom <cdel_voice> tag. They
 * strip img tags, cut the text at the voice tag, pull out the voice URL, and detect image tags.
 * cleanContent combines the image check, the image removal and the voice cut.
 */
package com.telnofen.questionlibray.faqcontent.helper;

import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlTextUtil {

    /**
     * Empty content is returned unchanged.
     */
    public final static String cleanContent(String content) {
        String cleanedContent = content;
        if (!StringUtil.isEmpty(content)) {
            if (containsImage(content))
                cleanedContent = removeImageTags(content);
            else
                cleanedContent = content;
            if (content.contains("<cdel_voice>")) {
                // The result is cut at the first voice tag, e.g. "abc<cdel_voice>x</cdel_voice>"
                // gives "abc".
                cleanedContent = content.substring(0, content.indexOf("<cdel_voice>"));
            }
        }
        return cleanedContent;
    }

    /**
     * Returns the text between the first opening tag and the first closing tag, e.g.
     * "a<cdel_voice>v.mp3</cdel_voice>" gives "v.mp3", or "" when there is no tag. The closing tag
     * must follow the opening tag, or substring throws.
     */
    public static String extractVoiceTag(String content) {
        String tag = "<cdel_voice>";
        String etag = "</cdel_voice>";
        String voiceUrl = "";

        if (content.contains("<cdel_voice>")) {
            int startIndex = content.indexOf(tag);
            int endIndex = content.indexOf(etag);
            voiceUrl = content.substring(startIndex + tag.length(), endIndex);
        }
        return voiceUrl;
    }

    /**
     * 分析文本中是否含有img标签
     *
     * @param content 分析的内容
     */
    public static boolean containsImage(String content) {
        if (!StringUtil.isEmpty(content)) {
            // The check is case-sensitive, so only the all-lowercase and all-uppercase forms are
            // found.
            return content.contains("<img") || content.contains("<IMG");
        }
        return false;
    }

    /**
     * 分析文本中是否含有html标签（含有html标签的解析不完全）
     *
     * @param content 分析的内容
     */
    public static boolean containsRichTags(String content) {
        return content.contains("<span")
                || content.contains("<TABLE")
                || content.contains("<table")
                || content.contains("<font")
                || content.contains("")
                || content.contains("")
                || content.contains("")
                || content.contains("");
    }

    /**
     * 提取文本中的img标签
     *
     * @param content 分析的内容
     */
    public static ArrayList<String> extractImageTags(String content) {
        String pattern = "(<img.*src\\s*=\\s*(.*?)[^>]*?>)";
        String pattern2 = "";
        String listStr = "";
        ArrayList<String> picList = new ArrayList<>();
        String noBSContent = removeBackslashes(content);
        // Matching ignores case, unlike removeImageTags.
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(noBSContent);
        while (m.find()) {
            listStr = listStr + "," + m.group();
            Pattern p2 = Pattern.compile(pattern2);
            Matcher m2 = p2.matcher(listStr);
            while (m2.find()) {
                picList.add(m2.group(1));
            }
        }
        return picList;
    }

    /**
     * 去掉所有img标签
     *
     * @param content 去除图片的html
     */
    public static String removeImageTags(String content) {
        String cleanedContent = "";
        // The greedy ".*" runs to the last "src" on the same line, so "a<img src=1>b<img src=2>c"
        // loses everything from the first "<img" to the last tag's ">", giving "ac".
        String pattern = "(<img.*src\\s*=\\s*(.*?)[^>]*?>)";
        String pattern2 = "(<IMG.*src\\s*=\\s*(.*?)[^>]*?>)";
        cleanedContent = content.replaceAll(pattern, "");
        // replaceAll is case-sensitive, so uppercase tags need their own pattern.
        if (cleanedContent.contains("<IMG")) {
            cleanedContent = cleanedContent.replaceAll(pattern2, "");
        }
        return cleanedContent;
    }

    public static String removeBackslashes(String content) {
        String noBSContent = "";
        // The Java literal is the regex \\, which matches one backslash, so every backslash is
        // removed.
        String pattern = "\\\\";
        noBSContent = content.replaceAll(pattern, "");
        return noBSContent;
    }

}
