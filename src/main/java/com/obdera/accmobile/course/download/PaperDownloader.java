/*
 * Downloads a lecture paper and its time points for one video into saveDir. Construction starts
 * the work: requestNewCourseware calls the newer endpoint, and a "1" code saves the paper and time
 * list directly. A "2" code falls back to requestOldCourseware, which saves the old paper and then
 * requests the old time points. Image links in the paper are rewritten to local file paths, and
 * each original link is recorded through ImageLinkUtil. Parsing and saving run on plain background
 * threads; with no network a request returns doing nothing, and failures are only logged.
 */
package com.obdera.accmobile.course.download;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classplayer.paper.PaperConstants;
import com.obdera.classroom.cdelplayer.paper.PaperImageUtil;
import com.obdera.classroom.cdelplayer.paper.PaperParser;
import com.obdera.download.task.DownloadIndex;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.prefs.BasePreferences;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.ImageLinkUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StreamUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 讲义下载器
 */
public class PaperDownloader {

    /**
     * Used for the network check, the app version and the device id.
     */
    private Context context;
    /**
     * Supplies the video id and courseware id sent with each request.
     */
    private DownloadIndex callback;
    private String pathUrl;
    /**
     * Directory that receives paper.xml, timepoint.xml and the local image paths written into the
     * paper.
     */
    private String saveDir;

    /**
     * The download starts right here, so all fields are assigned before requestNewCourseware runs;
     * callers only need to construct the object.
     */
    public PaperDownloader(Context context, String pathUrl, DownloadIndex downloadCallback, String dirSavePath) {
        this.context = context;
        this.pathUrl = pathUrl;
        this.callback = downloadCallback;
        this.saveDir = dirSavePath;
        requestNewCourseware();
    }

    /**
     * 重写XML文字中的图片链接并将旧链接保存起来
     */
    public static HashMap<String, Object> rewriteImageLinks(String xmlStr, String saveDir) {
        // Result map: "html" holds the rewritten text and "map" maps each original URL to its
        // local path.
        HashMap<String, Object> map = new HashMap<String, Object>();
        HashMap<String, String> imgLinks = new HashMap<String, String>();
        String regex = "[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']";
        Pattern p = Pattern.compile(regex);
        String localPath = null;

        // The matcher scans the original text, so replacing inside xmlStr below does not shift or
        // disturb later matches.
        Matcher m = p.matcher(xmlStr);
        while (m.find()) {
            // A URL seen before reuses its stored path, so a repeated image maps to one local
            // file.
            if (imgLinks.get(m.group(1)) != null && imgLinks.get(m.group(1)) != "") {
                localPath = imgLinks.get(m.group(1));
            } else {
                // Each image is named by the digest of its URL with a .gif suffix whatever its
                // real type: a link x becomes saveDir + "/" + digest(x) + ".gif".
                localPath = saveDir + "/" + DigestUtil.digest(m.group(1)) + ".gif";
                imgLinks.put(m.group(1), localPath);
            }
            // replace swaps every occurrence of the URL in the text, not only the current match.
            xmlStr = xmlStr.replace(m.group(1), localPath);

        }
        map.put("html", xmlStr);
        map.put("map", imgLinks);
        return map;
    }

    /**
     * 请求旧讲义
     */
    private void requestOldCourseware() {
        Logger.info("DownloadPaper", "请求旧讲义");
        if (!NetworkUtil.isNetworkAvailable(context))
            return;

        Map<String, String> map = new HashMap<String, String>();
        String pTime = DateUtil.format(new Date());
        // The old endpoints are signed only by the digest of a fixed prefix plus the formatted
        // current time, and that same time is sent as Ptime.
        String pKey = DigestUtil.digest("PKEY_SALT" + pTime);
        map.put("Pkey", pKey);
        map.put("Ptime", pTime);
        map.put("id", StringUtil.nullToEmpty(callback.getVideoId()));
        map.put("pathurl", pathUrl);

        Properties p = ConfigManager.getInstance().getProperties();

        final String url = StringUtil.buildUrl(p.getProperty("classapi")
                + "/wangxiao/api/getKcjy.ashx", map);

        InputStreamRequest request = new InputStreamRequest(Request.Method.GET, url,
                new Response.Listener<InputStream>() {
                    public void onResponse(InputStream response) {
                        handleStream(response);
                    }

                    // saveCourseware works on its own thread, so the time point request below
                    // starts without waiting for the paper to be written.
                    public void handleStream(InputStream stream) {
                        saveCourseware(stream);
                        requestOldTimepoint();
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Logger.error("DownloadPaper", error.toString());
                Logger.error("DownloadPaper", "旧讲义url=" + url);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 请求旧时间点
     */
    private void requestOldTimepoint() {
        Logger.info("DownloadPaper", "请求旧时间点");
        if (!NetworkUtil.isNetworkAvailable(context))
            return;

        Map<String, String> map = new HashMap<String, String>();
        String pTime = DateUtil.format(new Date());
        String pKey = DigestUtil.digest("PKEY_SALT" + pTime);
        map.put("Pkey", pKey);
        map.put("Ptime", pTime);
        map.put("id", StringUtil.nullToEmpty(callback.getVideoId()));
        map.put("pathurl", pathUrl);

        Properties p = ConfigManager.getInstance().getProperties();

        final String url = StringUtil.buildUrl(p.getProperty("classapi")
                + "/wangxiao/api/getTime.ashx", map);

        // Built with the constructor that takes no explicit method, whereas the other two requests
        // pass GET.
        InputStreamRequest request = new InputStreamRequest(url,
                new Response.Listener<InputStream>() {
                    public void onResponse(InputStream response) {
                        handleStream(response);
                    }

                    public void handleStream(InputStream stream) {
                        saveTimepoint(stream);
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Logger.error("DownloadPaper", error.toString());
                Logger.error("DownloadPaper", "旧时间点url=" + url);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 请求新讲义
     */
    private void requestNewCourseware() {
        Logger.info("DownloadPaper", "请求新讲义");
        if (!NetworkUtil.isNetworkAvailable(context)) return;

        String eduSubjectID = StringUtil.nullToEmpty(callback.getVideoId());
        // The courseware id is resolved through DownloadDbUtils from the callback's cwId and sent
        // as cwareID.
        String packageID = DownloadDbUtils.getCwareId(callback.getCwId());
        String time = DateUtil.format(new Date());
        String version = AppInfoUtil.getVersionName(context);
        String platformSource = "1";

        // pkey is the digest of videoID, pathUrl, platformSource, time, app version, the stored
        // token and the paper private key, joined in that order. The time and version used here
        // are the same values sent as parameters.
        String pKey = DigestUtil.digest(eduSubjectID + pathUrl + platformSource + time
                + version + BasePreferences.getInstance().getToken()
                + PaperConstants.PRIVATE_KEY);

        Map<String, String> map = new HashMap<String, String>();
        map.put("cwareID", packageID);
        map.put("ltime", BasePreferences.getInstance().getLtime());
        map.put("pkey", pKey);
        map.put("platformSource", platformSource);
        map.put("time", time);
        map.put("version", version);
        map.put("videoID", eduSubjectID);
        map.put("pathurl", pathUrl);

        String courseApi = ConfigManager.getInstance().getProperty("courseapi");

        final String url = StringUtil.buildUrl(courseApi + "/mapi/versionm/aspware/getKcjy", map);

        InputStreamRequest request = new InputStreamRequest(Request.Method.GET, url,
                new Response.Listener<InputStream>() {
                    public void onResponse(InputStream response) {
                        handleStream(response);
                    }

                    public void handleStream(InputStream stream) {
                        handleNewCourseware(stream);
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Logger.error("DownloadPaper", error.toString());
                Logger.error("DownloadPaper", "新讲义url=" + url);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 保存讲义
     */
    private void saveCourseware(final InputStream stream) {
        // A null stream means nothing was received, so nothing is written.
        if (stream == null)
            return;

        Thread thread = new Thread() {
            public void run() {

                String imgApi = ConfigManager.getInstance().getProperties().getProperty("imageapi");
                String html = StreamUtil.readString(stream);
                // 重写XML中的图片链接并返回之前的图片链接
                HashMap<String, Object> map = PaperImageUtil.rewriteImages(html, pathUrl, saveDir, imgApi);

                // A null result from PaperImageUtil skips both the image link records and the file
                // save.
                if (map != null) {
                    html = (String) map.get("html");
                    HashMap<String, String> imgMap = (HashMap<String, String>) map
                            .get("map");

                    // 处理图片链接
                    Iterator<Entry<String, String>> it = imgMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Entry<String, String> entry = it.next();
                        // Records each original URL against the local path now written in the
                        // paper.
                        ImageLinkUtil.save(entry.getKey(), entry.getValue());
                    }

                    // 保存讲义
                    FileUtil.saveFile(saveDir + File.separator + "paper.xml",
                            html, DeviceIdUtil.getDeviceId(context));
                }
            }
        };
        thread.start();

    }

    /**
     * 保存时间点
     */
    private void saveTimepoint(final InputStream stream) {
        if (stream == null)
            return;
        // Unlike saveCourseware, the stream is read and saved on the calling thread. The file is
        // saved with null as the third argument, where the paper passes the device id.
        final String timepointXml = StreamUtil.readString(stream);
        // 保存时间点
        FileUtil.saveFile(saveDir + File.separator + "timepoint.xml", timepointXml, null);

    }

    /**
     * 处理新讲义
     */
    private void handleNewCourseware(final InputStream stream) {
        if (stream == null)
            return;

        Thread thread = new Thread() {
            public void run() {
                // PaperParser reads the whole response. "code" picks the branch: "1" carries the
                // paper and time list, "2" sends the download to the old endpoints, and any other
                // value is only logged.
                Map<String, Object> map = PaperParser.parse(stream);
                String code = (String) map.get("code");

                if (code.equals("1")) {// "1"：新讲义
                    List<Map<String, Object>> timeList = (List<Map<String, Object>>) map
                            .get("timelist");
                    String xmlStr = (String) map.get("paper");

                    // 重写XML中的图片链接并返回之前的图片链接
                    HashMap<String, Object> m = rewriteImageLinks(xmlStr, saveDir);

                    // The rewritten paper replaces the parsed one before it is saved.
                    xmlStr = (String) m.get("html");

                    // 处理图片链接
                    HashMap<String, String> imgMap = (HashMap<String, String>) m.get("map");
                    Iterator<Entry<String, String>> it = imgMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Entry<String, String> entry = it.next();
                        ImageLinkUtil.save(entry.getKey(), entry.getValue());
                    }
                    // 保存讲义
                    String deviceId = DeviceIdUtil.getDeviceId(context);
                    // The paper file gets the device id as its third argument, as in
                    // saveCourseware.
                    FileUtil.saveFile(saveDir + File.separator + "paper.xml", xmlStr,
                            deviceId);
                    // 保存时间点
                    String timepointPath = saveDir + File.separator + "timepoint.xml";
                    // Here the time points arrive as a parsed list and PaperParser writes them,
                    // instead of the raw text saved by saveTimepoint.
                    PaperParser.saveTimeList(timeList, new File(timepointPath));

                } else if (code.equals("2")) {// "2"：旧讲义
                    // The old path queues its own network request, and this thread ends once it is
                    // queued.
                    requestOldCourseware();
                } else {
                    Logger.error("DownloadPaper", "讲义下载失败");
                }
            }
        };
        thread.start();
    }
}
