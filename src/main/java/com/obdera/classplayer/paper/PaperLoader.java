/*
 * Loads a course paper for playback and reports the outcome through a PaperCallback. With a
 * network, loadPaper requests the new-paper API first. The reply or error lands in requestPaper's
 * listeners, which read the useNewPaper flag to choose between handleNewPaperStream and
 * fallbackToOldPaper with handleOldPaperStream. A failed old request ends in loadLocalFallback.
 * Without a network, or at the end of that chain, the encrypted paper.xml under paperFolder is
 * decrypted locally. setParams and setListener must run before loadPaper, because these paths read
 * those fields and report through the listener.
 */
package com.obdera.classplayer.paper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.config.AppPreference;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileDownloader;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StreamUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.BadPaddingException;

/**
 * 讲义加载器，主要功能是控制讲义的加载过程<br>
 * <p>
 *    使用方法
 *    PaperLoader loader = new PaperLoader(Context,PaperCache);<br>
 *    loader.setParams();<br>
 *    loader.setListener();<br>
 *    loader.loadPaper(); 加载讲义<br>
 * </p>
 *          loadPaper 有网络时先加载新讲义（如果新讲义加载失败，加载旧讲义（如果旧讲义请求失败，加载本地讲义）），无网络时加载本地讲义<br>
 */

public class PaperLoader {
    /**
     * Application config from ConfigManager; handleOldPaperStream reads its imageapi entry as the
     * base for image URLs.
     */
    protected Properties properties;
    private String cwareId; //课件Id
    private String videoId; //视频Id
    private String pathUrl ;  //课件地址
    private String paperFolder; //讲义存放的路径
    private String decryptKey; //讲义解密key
    private String timeListUrl; //时间点地址
    /**
     * Text of the most recently loaded paper; the new-paper image thread reads this field after it
     * is set.
     */
    private String paperXml;
    private String paperVersion;

    private PaperCallback listener; //加载完课件的解析回调
    private String logTag = "PapaerBuilder";

    /**
     * Decides which handler parses the next response and where an error falls back to. It stays
     * false after fallbackToOldPaper until reset() or the next network loadPaper runs.
     */
    private boolean useNewPaper = true; // 使用新讲义
    /**
     * Set true by loadLocalPaper on every local attempt, failed ones included; cleared by a
     * network loadPaper or by reset().
     */
    private boolean localLoad = false; // 使用本地讲义
    /**
     * Empty means fetchNewPaperUrl builds the URL on its next call; once built it is reused, so
     * its time and pkey stay fixed until reset() or setNewPaperUrl changes it.
     */
    private String newPaperUrl = ""; //新讲义的访问地址
    /**
     * Same rule as newPaperUrl: empty means fetchOldPaperUrl rebuilds it with a fresh time.
     */
    private String oldPaperUrl = ""; //旧讲义的访问地址
    private Context context;
    /**
     * Receives the listener in setListener and stores a successful old paper in
     * handleOldPaperStream.
     */
    private PaperCache cache;  //缓存对象由外部传入
    /**
     * setListener calls into the cache, so a cache is needed there, while isCacheReady reports
     * false for a null cache.
     */
    public PaperLoader(Context context, PaperCache cache) {
        this.properties = ConfigManager.getInstance().getProperties();
        this.context = context;
        this.cache = cache;
    }

    /**
     * 设置加载讲义参数
     */
    public void setParams(String cwareId, String pathUrl, String videoId, String paperFolder, String decryptKey, String paperVersion) {
        this.paperVersion = paperVersion;
        this.cwareId = cwareId;
        this.pathUrl = pathUrl;
        this.videoId = videoId;
        this.decryptKey = decryptKey;
        this.paperFolder = paperFolder;
    }

    public void setListener(PaperCallback listener) {
        this.listener = listener;
        this.cache.setListener(listener);
    }

    public boolean isUseNewPaper() {
        return this.useNewPaper;
    }

    /**
     * Returns routing to its starting state and clears all three URLs so the next fetch rebuilds
     * them with a fresh time; paperXml and the setParams values are kept.
     */
    public void reset() {
        this.useNewPaper = true;
        this.localLoad = false;
        this.newPaperUrl = "";
        this.oldPaperUrl = "";
        this.timeListUrl = "";
    }

    public boolean isLocalLoad() {
        return this.localLoad;
    }

    public boolean isCacheReady() {// 缓存是否可用
        return this.cache != null ? this.cache.isValid() : false;
    }

    /**
     * getNewPaperUrl方法
     * <p>生成新讲义的请求地址 <br>
     */
    private String fetchNewPaperUrl(){
        // Built only when empty, so a URL given through setNewPaperUrl is used as given.
        if(StringUtil.isEmpty(newPaperUrl)){
            String time = DateUtil.format(new Date());
            String version = AppInfoUtil.getVersionName(this.context);
            String sessionKey = AppPreference.getInstance().getSessionKey();
            // The int 1 is concatenated as the character "1", matching platformSource; e.g.
            // videoId "v9" and pathUrl "p/x" start the string as "v9p/x1", followed by time,
            // version, session key and salt.
            String pkey = videoId + pathUrl + 1 + time + version + sessionKey + PaperConstants.PKEY_SALT;
            // Only the digest goes into the request; the session key and salt are not sent as
            // parameters themselves.
            String key = DigestUtil.digest(pkey);
            Map<String, String> params = new HashMap<String, String>();
            params.put("cwareID", cwareId);
            params.put("ltime", AppPreference.getInstance().getLtime());
            params.put("pkey", key);
            params.put("platformSource", "1");
            params.put("time", time);
            params.put("version", version);
            params.put("videoID", videoId);
            params.put("pathurl",pathUrl);
            // The base comes from the courseapi config entry, and buildUrl combines it with the
            // params map.
            newPaperUrl = ConfigManager.getInstance().getProperty("courseapi") + "/mapi/versionm/aspware/getKcjy";
            newPaperUrl = StringUtil.buildUrl(newPaperUrl, params);
        }
        return newPaperUrl;
    }

    public void setNewPaperUrl(String url) {
        this.newPaperUrl = url;
    }


    /**
     * getOldPaperUrl 方法
     * <p>生成旧讲义的请求地址
     */
    private String fetchOldPaperUrl(){
        if(StringUtil.isEmpty(oldPaperUrl)){
            Map<String, String> params = new HashMap<String, String>();
            String time = DateUtil.format(new Date());
            // The old API is signed with a fixed prefix plus the time, and that time is also sent
            // as Ptime.
            String key = "YOUR_PKEY_SALT" + time;
            key = DigestUtil.digest(key);
            params.put("Pkey", key);
            params.put("Ptime", time);
            params.put("id", videoId);
            params.put("pathurl",pathUrl);
            // The base comes from the classapi config entry, not courseapi.
            oldPaperUrl = ConfigManager.getInstance().getProperty("classapi") + "/wangxiao/api/getKcjy.ashx";
            oldPaperUrl = StringUtil.buildUrl(oldPaperUrl, params);
        }
        return oldPaperUrl;
    }
    public void setOldPaperUrl(String url) {
        this.oldPaperUrl = url;
    }
    public void setTimeListUrl(String url) {
      this.timeListUrl = url;
    }

    /**
     * loadLocalPaper 方法
     * <p>加载本地讲义  两步：解密讲义+读取讲义 <br>
     */
    private void loadLocalPaper(String paperFolder, String decryptKey) {
        this.localLoad = true;
        // An empty folder or key fails at once, without touching the file system.
        if (StringUtil.isNotEmpty(paperFolder) && StringUtil.isNotEmpty(decryptKey)) {
            // The paper is read from paperFolder/paper.xml.
            File file = new File(paperFolder + File.separator, "paper.xml");
            InputStream stream = null;
            try {
                stream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.error(logTag, "读取本地讲义失败");
                // A missing file reports failure and returns before a stream exists to close.
                listener.onGetPaperFail();
                return;
            }
            //step 1  //解密
            String content = StreamUtil.readString(stream);
            // Cleared first so a failed decrypt cannot leave an earlier paper in place and report
            // it as success.
            paperXml = null;
            try {
                paperXml = CryptoUtil.decrypt(decryptKey, content);
            } catch (BadPaddingException e) {
                Logger.error("FD002", "解密失败");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, e.toString());
            }
            //step 2 读取讲义
            if (StringUtil.isNotEmpty(paperXml)) {
                listener.onGetPaperSuccess(paperXml);
                Logger.info(logTag, "读取本地讲义成功");
            } else {
                listener.onGetPaperFail();
            }

            // The stream is closed only after the callbacks have run.
            try {//关闭流
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            listener.onGetPaperFail();
        }

    }

    /**
     * 请求讲义的方法
     * @param url
     */
    private void requestPaper(String url){
        // One listener pair serves both the new and the old request, so the useNewPaper value when
        // the reply arrives decides which handler runs.
        final InputStreamRequest req = new InputStreamRequest(Request.Method.GET, url,
                new Response.Listener<InputStream>() { // 直接指定泛型

                    @Override
                    public void onResponse(InputStream response) {// 接口回调
                        handleStream(response);
                    }

                    public void handleStream(InputStream stream){
                        if (useNewPaper) {
                            handleNewPaperStream(stream);
                        } else {
                            handleOldPaperStream(stream);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error(logTag, "请求新讲义错误，继续请求旧讲义"+error.toString());
                // A new-paper error moves on to the old API; an old-paper error moves on to the
                // local file.
                if (useNewPaper) {
                    fallbackToOldPaper();
                } else {
                    loadLocalFallback(); //读取本地讲义
                }
            }
        });
        Logger.info(logTag,"请求讲义url="+url);
        BaseVolleyApplication.getInstance().addToRequestQueue(req, logTag);
    }
    /**
     * loadPaper 方法
     * <p>加载讲义 两步：先判断网络情况，有网络就从网络获取讲义，没网络则获取本地讲义 <br>
     */
    public void loadPaper() {
        // The network is checked once per call; a connection lost later shows up through the
        // request error path instead.
        boolean networkConnected = NetworkUtil.isNetworkAvailable(context);
        if (networkConnected) {
            // Routing is reset so a load after an earlier fallback starts from the new API again;
            // the built URLs are not cleared, so their time parameters stay as first built.
            localLoad = false;
            useNewPaper = true;
            Logger.info(logTag, "从服务器加载讲义和时间点");
            //先请求最新讲义再请求旧讲义
            // 第一步：加载新讲义
            fetchNewPaperUrl();  //step: 1 生成新讲义的url
            // The old API is tried here only when the new URL comes out empty; if both are empty,
            // nothing is requested and the listener is not called.
            if(StringUtil.isNotEmpty(newPaperUrl)){
                requestPaper(newPaperUrl);  //请求服务器讲义
            }else{
                //第二步：加载旧的讲义
                fetchOldPaperUrl();
                if(StringUtil.isNotEmpty(oldPaperUrl)){
                    requestPaper(oldPaperUrl);
                }
            }
        } else {
            Logger.info(logTag, "从本地加载讲义和时间点");
            // Checked here as well as in loadLocalPaper, so the cache call below runs only when
            // both values are present.
            if (StringUtil.isEmpty(decryptKey) || StringUtil.isEmpty(paperFolder)) {
                Logger.error(logTag, "读取时间点失败");
                listener.onGetPaperFail();
            } else {
                loadLocalPaper(paperFolder, decryptKey);
                // This caches through the PaperCache returned by getInstance(context), not the
                // instance passed to the constructor.
                PaperCache.getInstance(context).cacheLocalPaper(paperFolder, decryptKey);  //缓存本地讲义
            }
        }
    }

    /**
     * Handles a new-API reply parsed by ResponseParser into a map read for its code, paper and
     * timelist entries; a null stream produces no callback at all.
     */
    public void handleNewPaperStream(InputStream stream){
        if (stream != null) {
            Map<String, Object> responses = ResponseParser.parse(stream);
            String resultCode = (String) responses.get("code");
            // 1 代表新讲义正常从服务器返回
            if ("1".equals(resultCode)) {
                useNewPaper = true;
                paperXml = (String) responses.get("paper");
                if (StringUtil.isNotEmpty(paperXml)) {
                    Logger.info(logTag, "请求新讲义成功");

                    // Images are downloaded on their own thread so the paper is delivered without
                    // waiting; errors there are only printed and do not affect the callbacks.
                    new Thread(){
                        public void run(){
                            try {
                                Map<String, String> imageMap = PaperUtil.extractImageUrls(paperXml,paperFolder);
                                for(Map.Entry<String,String> entry : imageMap.entrySet()){
                                    FileDownloader.download(entry.getKey(),entry.getValue());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                    // Paper success is reported before the time list, and a missing timelist fails
                    // only the time list, not the paper.
                    listener.onGetPaperSuccess(paperXml);
                    List<TimePoint> timePoints = (List<TimePoint>) responses.get("timelist");
                    if (timePoints != null) {
                        listener.onTimeListSuccess(timePoints);
                    } else {
                        listener.onTimeListFail();
                    }
                } else {
                    Logger.error(logTag, "加载新讲义失败");
                    fallbackToOldPaper();
                }
            } else {
                Logger.error(logTag, "加载新讲义失败");
                fallbackToOldPaper();
            }
        }
    }

    /**
     * Sets useNewPaper to false first, so the reply to the old request is parsed as old-format
     * HTML and its error goes to the local file; an empty old URL goes straight to the local file.
     */
    public void fallbackToOldPaper(){
        useNewPaper = false;
        fetchOldPaperUrl();
        if(StringUtil.isNotEmpty(oldPaperUrl)){
            requestPaper(oldPaperUrl);
        }else{
            loadLocalFallback();
        }
    }

    // 第二步解析旧的讲义（先解析讲义，再下载图片）
    public void handleOldPaperStream(final InputStream stream){
        if (stream != null) {
            // imageapi is the base that rewriteHtml puts in front of relative image paths.
            String imageApi = properties.getProperty("imageapi");
            // The body is read once into content, which both rewriteHtml and the download thread
            // use, because a stream cannot be read twice.
            final String content = StreamUtil.readString(stream);
            // rewriteHtml returns an empty string for empty input or on an error, which sends this
            // load to the local fallback below.
            paperXml = PaperUtil.rewriteHtml(content, pathUrl, imageApi);
            if (StringUtil.isNotEmpty(paperXml)) {
                Logger.info(logTag, "请求旧讲义成功并显示");
                useNewPaper = false;
                //step:3 解析出旧讲义中的图片的地址，开线程下载
                new Thread(){
                    public void run(){
                        try {
                            String imageApi = properties.getProperty("imageapi");
                            // This second pass over the same content builds the map from each
                            // remote image URL to a numbered file under paperFolder, and the loop
                            // downloads each one.
                            HashMap<String,Object> responses = PaperUtil.processHtmlWithImages(content, pathUrl, paperFolder, imageApi);
                            if(responses != null){
                                String imgHtml = (String)responses.get("html");

                                HashMap<String,String> map = (HashMap<String,String>)responses.get("map");

                                for(Map.Entry<String,String> entry : map.entrySet()){
                                    FileDownloader.download(entry.getKey(),entry.getValue());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                listener.onGetPaperSuccess(paperXml);
                //更新缓存旧讲义
                cache.cacheOldPaper(pathUrl, videoId, paperFolder, decryptKey);
            } else {
                Logger.error(logTag, "加载旧讲义失败");
                loadLocalFallback();
            }
        } else {
            Logger.error(logTag, "加载旧讲义失败");
            loadLocalFallback();
        }
    }

    /**
     * Reached when the old-paper request fails, answers no paper, or its URL is empty.
     */
    public void loadLocalFallback(){
        loadLocalPaper(paperFolder, decryptKey);
        // Unlike the offline branch of loadPaper, folder and key are not checked first, so
        // cacheLocalPaper runs even after loadLocalPaper has reported failure.
        PaperCache.getInstance(context).cacheLocalPaper(paperFolder, decryptKey);
    }
}
