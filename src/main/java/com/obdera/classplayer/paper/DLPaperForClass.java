/*
 * Shows a lecture paper in a WebView. init picks the folder and sets up a PaperLoader, loadPaper
 * starts it, and the loader's callback stores the HTML and renders it. Each render builds a whole
 * new page from the stored HTML with the current font size and colors, so the style setters just
 * render again. Syncing scrolls to an element id through injected JavaScript. Clicks travel back
 * through the "paper" JavaScript bridge to the listener on the UI thread. loadPaper does nothing
 * before init, and release destroys the WebView.
 */
package com.obdera.classplayer.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obdera.framework.config.AppPreference;

import java.io.File;
import java.util.List;

/**
 * 课程讲义视图：加载讲义（新讲义、旧讲义或本地讲义）显示在网页中，
 * 跟随播放进度滚动到对应节点，点击节点时回调节点 id，可调字号和颜色。
 */
public class DLPaperForClass extends FrameLayout {

    private final WebView webView;
    private PaperLoader loader;
    private StringCallback paperListener;
    private String paperHtml;
    private String divID = "";
    /**
     * A percent of the page's default font size, written into the body style; 100 keeps the
     * default.
     */
    private int fontSize = 100;
    private String textColor = "#222222";
    private String backgroundColor = "#ffffff";
    public int skipSyncCount;
    public int syncSkipCount;
    /**
     * loaded turns true once the loader answers either way, and gotPaper tells success from
     * failure, so loaded with no gotPaper means the failure text is on screen.
     */
    private boolean loaded;
    private boolean gotPaper;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public DLPaperForClass(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PaperBridge(), "paper");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param downloadPath 下载视频的目录，离线时从其中读取讲义
     * @param version      讲义版本
     * @param basePath     讲义图片的保存目录
     */
    public void init(String cwareId, String cwId, String cwareLink, String videoId, String downloadPath,
                     int version, String basePath) {
        // A non-empty downloadPath wins; otherwise the folder is basePath/cwId/videoId, for
        // example base, 12 and v3 give base/12/v3.
        String paperFolder = !TextUtils.isEmpty(downloadPath) ? downloadPath
                : basePath + File.separator + cwId + File.separator + videoId;
        loader = new PaperLoader(getContext(), PaperCache.getInstance(getContext()));
        loader.setParams(cwareId, cwareLink, videoId, paperFolder,
                AppPreference.getInstance().getPrivateKey(), String.valueOf(version));
        loader.setListener(new PaperCallback() {
            @Override
            public void onGetPaperSuccess(String paperXml) {
                // The loader's text is kept as it is and goes into the page body at every later
                // render.
                paperHtml = paperXml;
                loaded = true;
                gotPaper = true;
                showPaper();
            }

            @Override
            public void onGetPaperFail() {
                paperHtml = "<p>讲义加载失败</p>";
                loaded = true;
                gotPaper = false;
                showPaper();
            }

            @Override
            public void onTimeListSuccess(List<TimePoint> timePoints) {
                // Time points go into the shared PaperCache, which getTimelist returns; on failure
                // null is stored in their place.
                PaperCache.getInstance(getContext()).setTimePoints(timePoints);
            }

            @Override
            public void onTimeListFail() {
                PaperCache.getInstance(getContext()).setTimePoints(null);
            }
        });
    }

    public void loadPaper() {
        if (loader != null) {
            loader.loadPaper();
        }
    }

    /** 是否新讲义（新讲义和旧讲义的图片地址不同） */
    public boolean isNewPaper() {
        return loader != null && loader.isUseNewPaper();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** 讲义已加载到（加载中或加载失败时为 false） */
    public boolean hasPaper() {
        return gotPaper;
    }

    public String getPaperHtml() {
        return paperHtml;
    }

    /** 显示讲义内容，未加载完时加载完成后再显示 */
    public void showPaper() {
        // Before the loader answers there is nothing to draw, so style changes made early only
        // appear when a loader callback calls showPaper.
        if (paperHtml == null) {
            return;
        }
        String html = "<html><head><style>body{font-size:" + fontSize + "%;color:" + textColor
                + ";background:" + backgroundColor + ";}</style>"
                + "<script>document.addEventListener('click',function(e){var n=e.target;"
                + "while(n&&!n.id){n=n.parentNode;}if(n){paper.onNodeClick(n.id);}});</script>"
                + "</head><body>" + paperHtml + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** 滚动到节点 */
    public void syncPaper(String divId) {
        // The id is kept even when the page is not loaded yet or has no such element, in which
        // case the script does nothing; showPaper does not scroll back to it.
        this.divID = divId;
        webView.loadUrl("javascript:(function(){var n=document.getElementById('" + divId
                + "');if(n){n.scrollIntoView();}})()");
    }

    public String getDivID() {
        return divID;
    }

    public PaperCache getTimelist() {
        return PaperCache.getInstance(getContext());
    }

    public void setBasePaperListener(StringCallback listener) {
        this.paperListener = listener;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        showPaper();
    }

    public void setTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            this.textColor = color;
            showPaper();
        }
    }

    public void setIBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            this.backgroundColor = color;
            // This also paints the frame behind the page. parseColor throws on a string it cannot
            // read, and by then the field is already set, so the next render uses that value.
            setBackgroundColor(Color.parseColor(color));
            showPaper();
        }
    }

    public void release() {
        paperListener = null;
        // After destroy the WebView must not be used, and syncPaper, showPaper and the style
        // setters all call into it.
        webView.destroy();
    }

    private class PaperBridge {
        @JavascriptInterface
        public void onNodeClick(final String nodeId) {
            // Bridge calls come in on a WebView thread, so the listener call is posted to the UI
            // thread; the listener is read there, so one cleared by release in between is skipped.
            post(new Runnable() {
                @Override
                public void run() {
                    if (paperListener != null) {
                        paperListener.onResult(nodeId);
                    }
                }
            });
        }
    }
}
