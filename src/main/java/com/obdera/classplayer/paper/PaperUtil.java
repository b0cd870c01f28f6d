/*
 * Rewrites old-format paper HTML for display and collects the image URLs a paper needs saved
 * locally. rewriteHtml and processHtmlWithImages apply the same image-path rules and the same four
 * clean-up filters. The first points images at the remote image server; the second points them at
 * numbered files under paperFolder and returns the remote-to-local map along with the html.
 * extractImageUrls serves new-format papers, mapping each quoted http image URL to a file named by
 * its digest. PaperLoader uses rewriteHtml for display and the other two on background threads for
 * downloads.
 */
package com.obdera.classplayer.paper;

import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperUtil {

    /**
     * 处理旧讲义的html文件，（过滤JSP语法,处理图片,更换导航链接,改变隐藏标签的显示）,获取到图片地址
     * @param html
     * @param paperFolder
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String,Object> processHtmlWithImages(String html,String pathUrl, String paperFolder,String imageApi){
        // Any exception is logged and null returned, the same result as for an empty html or
        // paperFolder.
        try{
            if(StringUtil.isNotEmpty(html) && StringUtil.isNotEmpty(paperFolder)){
                StringBuilder sb = new StringBuilder(html);
                HashMap<String,Object> responses = new HashMap<String,Object>();
                HashMap<String,String> map = new HashMap<String,String>();
                //处理图片的标签的正则
                Pattern pattern = Pattern.compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
                Matcher matcher = pattern.matcher(sb);
                // Counts every match, hidden ones included, so file numbers can skip; e.g. if the
                // first image is hidden, the next one becomes images1.gif.
                int i = 0;
                while(matcher.find()){//图片标签部分重新赋值
                    String imgUrl = "";
                    // Paths that climb with "../" are replaced by an empty, hidden attribute
                    // instead of a URL.
                    if(matcher.group(3) != null && matcher.group(3) != ""){//把上一层的所有图片路径都去掉
                        imgUrl = "\"\"  style=\"display:none\"";
                    }else{
                        // With imageApi "I" and pathUrl "P": "b.jpg" becomes "IP/kcjzjy/b.jpg",
                        // "/x/b.jpg" becomes "I/x/b.jpg", and "./b.jpg" loses its first character
                        // through replaceFirst, giving "IP/kcjzjy//b.jpg".
                        if(matcher.group(4).startsWith("./")){
                            imgUrl = imageApi + pathUrl + "/kcjzjy/" + matcher.group(4).replaceFirst(".", "");
                        }else if(matcher.group(4).startsWith("/")){
                            imgUrl = imageApi + matcher.group(4);
                        }else if(matcher.group(4).startsWith("http://") || matcher.group(4).startsWith("https://")){
                            imgUrl = matcher.group(4);
                        }else{
                            imgUrl = imageApi + pathUrl + "/kcjzjy/" + matcher.group(4);
                        }
                        String key = imgUrl;
                        // Repeats of one remote URL share the first local path, so each image gets
                        // one file in the map.
                        if(map.get(key) != null && map.get(key) != ""){//把重复的imgurl对应相同的本地路径
                            imgUrl = map.get(key);
                        }else{//imgurl是键，本地路径是值
                            imgUrl = paperFolder + "/images" + i + ".gif";
                            map.put(key, imgUrl);
                        }
                    }
                    //改变sb中原来的图片URL
                    int start = matcher.start();
                    int end = matcher.end();
                    // Local paths are written inside single quotes in place of the matched double
                    // quotes.
                    if(imgUrl.contains(paperFolder)){
                        sb.replace(start, end, "'"+imgUrl+"'");
                    }else{
                        sb.replace(start, end, imgUrl);
                    }
                    // The builder's length has changed, so the matcher is rebuilt and scans again
                    // from the start of the edited text.
                    matcher = pattern.matcher(sb);
                    i++;
                }
                //html 中的某些语法需要过滤
                String jxsHtml =sb.toString();

                //过滤JSP的标签
                Pattern p1 = Pattern.compile("<%[^%>]+%>");
                Matcher matcher_p1 = p1.matcher(jxsHtml);
                // The matcher keeps scanning the original string, while each String.replace
                // removes every copy of the found text from the working copy.
                while(matcher_p1.find()){
                    jxsHtml =jxsHtml.replace(matcher_p1.group(), "");
                }
                //过滤a标签的href
                Pattern p2 = Pattern.compile("<[A|a] href=\"[^\"]+\"");
                Matcher matcher_p2 = p2.matcher(jxsHtml);
                while(matcher_p2.find()){
                    jxsHtml =jxsHtml.replace(matcher_p2.group(), "<A href=\"\" style=\"display:none\"");
                }
                //隐藏showchild标签
                Pattern p3 = Pattern.compile("<DIV class=showchild");
                Matcher matcher_p3 = p3.matcher(jxsHtml);
                while(matcher_p3.find()){
                    jxsHtml =jxsHtml.replace(matcher_p3.group(), "<div class=showchild style=\"display:none\"");
                }
                //替换tab的标签
                Pattern p4 = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
                Matcher matcher_p4 = p4.matcher(jxsHtml);
                while(matcher_p4.find()){
                    jxsHtml =jxsHtml.replace(matcher_p4.group(),"");
                }

                // Result keys: "html" holds the rewritten text and "map" holds remote URL to local
                // path, which PaperLoader's download thread reads.
                responses.put("html", jxsHtml);
                responses.put("map",map);

                return responses;
            }

        }catch (Exception e) {
            e.printStackTrace();
            Logger.error("PaperUtil",e.toString());
        }
        return null;

    }

    /**
     * 处理旧讲义的html文件
     * 过滤JSP语法,处理图片,更换导航链接,改变隐藏标签的显示
     * @param content
     * @return
     */
    @SuppressWarnings("unchecked")
    public static String rewriteHtml(String content, String pathUrl, String imageApi) {
        // Empty content or pathUrl, or any exception, yields the empty string, which PaperLoader
        // treats as a failed load.
        String html="";
        try {
            if(StringUtil.isNotEmpty(content) && StringUtil.isNotEmpty(pathUrl)){
                StringBuilder sb = new StringBuilder(content);
                //处理图片的标签的正则
                Pattern pattern = Pattern.compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
                Matcher matcher = pattern.matcher(sb);
                // Same image rules as processHtmlWithImages, except images keep their remote URLs
                // and no map is built.
                while(matcher.find()){//图片标签部分重新赋值
                    String imgUrl = "";
                    if(matcher.group(3) != null && matcher.group(3) != ""){//把上一层的所有图片路径都去掉
                        imgUrl = "\"\"  style=\"display:none\"";
                    }else{
                        if(matcher.group(4).startsWith("./")){
                            imgUrl = imageApi +pathUrl +"/kcjzjy/" + matcher.group(4).replaceFirst(".", "");
                        }else if(matcher.group(4).startsWith("/")){
                            imgUrl = imageApi + matcher.group(4);
                        }else if(matcher.group(4).startsWith("http://") || matcher.group(4).startsWith("https://")){
                            imgUrl = matcher.group(4);
                        }else{
                            imgUrl = imageApi + pathUrl + "/kcjzjy/" + matcher.group(4);
                        }
                    }
                    //改变sb中原来的图片URL
                    int start = matcher.start();
                    int end = matcher.end();
                    // URLs containing imageApi are put in single quotes; others, such as absolute
                    // URLs on another host and hidden markers, go in bare.
                    if(imgUrl.contains(imageApi)){
                        sb.replace(start, end, "'"+imgUrl+"'");
                    }else{
                        sb.replace(start, end, imgUrl);
                    }
                    // Rebuilt after each edit because the builder's length has changed; scanning
                    // restarts from the beginning.
                    matcher = pattern.matcher(sb);
                }
                //html 中的某些语法需要过滤
                String jxsHtml =sb.toString();
                //过滤JSP的标签
                Pattern p1 = Pattern.compile("<%[^%>]+%>");
                Matcher matcher_p1 = p1.matcher(jxsHtml);
                // The same four filters as processHtmlWithImages, in the same order.
                while(matcher_p1.find()){
                    jxsHtml =jxsHtml.replace(matcher_p1.group(), "");

                }
                //过滤a标签的href
                Pattern p2 = Pattern.compile("<[A|a] href=\"[^\"]+\"");
                Matcher matcher_p2 = p2.matcher(jxsHtml);
                while(matcher_p2.find()){
                    jxsHtml =jxsHtml.replace(matcher_p2.group(), "<A href=\"\" style=\"display:none\"");
                }
                //隐藏showchild标签
                Pattern p3 = Pattern.compile("<DIV class=showchild");
                Matcher matcher_p3 = p3.matcher(jxsHtml);
                while(matcher_p3.find()){
                    jxsHtml =jxsHtml.replace(matcher_p3.group(), "<div class=showchild style=\"display:none\"");
                }
                //替换tab的标签
                Pattern p4 = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
                Matcher matcher_p4 = p4.matcher(jxsHtml);
                while(matcher_p4.find()){
                    jxsHtml =jxsHtml.replace(matcher_p4.group(),"");
                }

                html = jxsHtml;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("PaperUtil",e.toString());
        }
        return html;
    }

    /**
     * 获取讲义中的图片地址及其本地路径
     */
    public static Map<String, String> extractImageUrls(final String paperXML, final String paperFolder) {
        Map<String, String> map = new HashMap<String, String>();
        Pattern pattern = Pattern.compile("[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']");
        Matcher matcher = pattern.matcher(paperXML);
        while (matcher.find()) {
            String group = matcher.group(1);
            String value = map.get(group);
            // The first occurrence wins, so a repeated URL keeps a single entry.
            if (value == null || value == "") {
                // The file is named by the URL's digest, so the same URL gives the same path under
                // a given folder on every call.
                String localPath = paperFolder + "/" + DigestUtil.digest(group) + ".gif";
                map.put(group, localPath);
            }
        }

        // Empty when nothing matches; PaperLoader downloads each key to its mapped path.
        return map;
    }
}
