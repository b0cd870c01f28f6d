/*
 * Keeps the X5 web engine's cookie store in step with the app's login state. Login and logout work
 * by loading server pages in off-screen X5WebViews built from the configured "lawapi" and
 * "courseapi" bases, so the responses set or clear cookies. The login and logout pages then copy
 * the resulting cookie string into SharePrefsUtil. syncLoginCookie writes an appsid cookie
 * directly. getSelectCourseList and getCookie2 read cookies back, and resetCookies rewrites the
 * course-list domain's cookies without one courseware ID and then persists the store. All access
 * goes through the shared CookieManager singleton.
 */
package com.obdera.accmobile.app.misc;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.allcatch.ActivityHolder;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.SharePrefsUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

public class CookieHelper {
    /**
     * 同步登录cookie
     */
    public static void syncLoginCookie() {
        // Any exception, such as a MalformedURLException when the "lawapi" property cannot be
        // parsed, is printed and swallowed, and no cookie is set in that case.
        try {
            // 访问的一个URL的基URL
            String lawapi = ConfigManager.getInstance().getProperty(
                    "lawapi");
            URL url = new URL(lawapi);
            // Only the host of the configured base is used as the cookie URL; its scheme, port and
            // path are dropped.
            String baseUrl = url.getHost();
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieList = "appsid="
                    + AppInfoUtil.getAppSid(BaseVolleyApplication.context);
            cookieManager.setCookie(baseUrl, cookieList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步cookies
     */
    public static void syncAllCookies(Context context) {
        // A null context skips both loads. Otherwise each page loads in its own web view, and the
        // second load starts without waiting for the first page to finish, since loadUrl returns
        // at once.
        if (context != null) {
            // 设置cookies1
            loadLoginPage(context);

            // 设置cookies2
            loadAddCookiePage(context);
        }
    }

    /**
     * 清空cookies
     */
    public static void clearAllCookies(Context context) {
        // Mirrors syncAllCookies for logout: a null context does nothing, and the two pages load
        // independently of each other.
        if (context != null) {
            // 清空cookies1
            loadLogoutPage(context);

            // 清空cookies2
            loadClearCookiePage(context);
        }
    }

    /**
     * 设置登录后的cookies 用来同步用户登录信息cookie
     */
    private static void loadLoginPage(Context context) {
        // A new web view is made on every call and is never added to a layout; it only fetches the
        // page so its response can set cookies.
        final X5WebView webView = new X5WebView(context);
        // User name, SSO uid and sid come from preferences; the user name is URL-encoded, the
        // others go into the query string as they stand.
        String setCookieUrl1 = ConfigManager.getInstance().getProperty(
                "lawapi")
                + "/m_member/member/loginDispose.shtm"
                + "?username="
                + StringUtil.encode(AppPreferences.getUserName())
                + "&ssouid="
                + AppPreferences.getUid()
                + "&sid="
                + AppPreferences.getSid()
                + "&gotoURL="
                + "http://m.school.example/";
        // Returning true keeps the view on the cookie-setting page: any navigation the page
        // requests is not loaded by this view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CookieManager cookieManager = CookieManager.getInstance();
                // Persists the cookie for the finished URL and tells listeners tagged
                // "ShareWebActivity" and "RELOAD_WEBVIEW" to reload.
                String cookie = cookieManager.getCookie(url);
                SharePrefsUtil.getInstance().saveCookie(cookie);
                EventBus.getDefault().post(
                        "reloadWebView",
                        "ShareWebActivity");
                EventBus.getDefault().post("RELOAD_WEBVIEW", "RELOAD_WEBVIEW");
            }
        });
        try {
            webView.loadUrl(setCookieUrl1);
            Log.d("X5WebView", "setMCookie: ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置登录后的cookies 用来获取用户列表数据
     */
    private static void loadAddCookiePage(Context context) {
        // The target is the "courseapi" base followed by the path in the ADD_COOKIE property; sid,
        // ssouid and username are added as parameters by StringUtil.buildUrl instead of being
        // concatenated by hand.
        String cookieUrl2 = ConfigManager.getInstance().getProperty(
                "courseapi") + ConfigManager.getInstance().getProperty("ADD_COOKIE");
        Map<String, String> addCookiemMap = new HashMap<String, String>();
        addCookiemMap.put("sid", AppPreferences.getSid());
        addCookiemMap.put("ssouid", AppPreferences.getUid());
        addCookiemMap.put("username", AppPreferences.getUserName());
        String url = StringUtil.buildUrl(cookieUrl2, addCookiemMap);
        X5WebView webView = new X5WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The finished page is not inspected: cookies its response sets stay in the
                // CookieManager and, unlike in loadLoginPage, are not copied into SharePrefsUtil.
                super.onPageFinished(view, url);
            }
        });
        // This is the only one of the four loaders without a try/catch, so an exception from
        // loadUrl reaches the caller.
        webView.loadUrl(url);
    }

    /**
     * 设置退出登录cookies 用来清空用户登录信息cookie
     */
    private static void loadLogoutPage(Context context) {
        final X5WebView webView = new X5WebView(context);
        // The logout request carries no query parameters.
        String clearCookieUrl1 = ConfigManager.getInstance().getProperty(
                "lawapi") + "/m_member/mycenter/logout.shtm";
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CookieManager cookieManager = CookieManager.getInstance();
                String cookie = cookieManager.getCookie(url);
                // Overwrites the string loadLoginPage saved with whatever cookie is left for this
                // URL after logout, which may be null or empty.
                SharePrefsUtil.getInstance().saveCookie(cookie);
            }
        });
        try {
            webView.loadUrl(clearCookieUrl1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置退出登录cookies 用来清空用户列表数据
     */
    private static void loadClearCookiePage(Context context) {
        // Same base as loadAddCookiePage, with the path taken from CLEAR_COOKIE and no parameters
        // added.
        String clearCookieUrl2 = ConfigManager.getInstance().getProperty(
                "courseapi")
                + ConfigManager.getInstance().getProperty("CLEAR_COOKIE");
        final X5WebView webView = new X5WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        try {
            webView.loadUrl(clearCookieUrl2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取CourseList的cookies
     */
    public static String getSelectCourseList() {
        String cookies = getCookie2(".learning.example");
        String selCourseList = null;
        // Returns null when the cookie string is empty or does not mention select_course_list.
        if (!TextUtils.isEmpty(cookies) && cookies.contains("select_course_list")) {
            try {
                // listEnd is the first ';' after the key. When the pair is last in the string,
                // indexOf gives -1 and the substring runs to the end.
                int listEnd = cookies.indexOf(";",
                        cookies.indexOf("select_course_list="));
                // Example: cookies "a=1; select_course_list=%2212%2C34%2C%22; b=2" give the
                // substring "select_course_list=%2212%2C34%2C%22". That decodes to
                // select_course_list="12,34,", loses the prefix and quotes to become "12,34,", and
                // ends as "12,34".
                selCourseList = URLDecoder.decode(
                        cookies.substring(cookies.indexOf("select_course_list="),
                                listEnd < 0 ? cookies.length() : listEnd), "UTF-8");
                if (!TextUtils.isEmpty(selCourseList)) {
                    selCourseList = selCourseList.replace(
                            "select_course_list=", "").replaceAll("\"", "");
                    // Only one trailing comma is removed.
                    if (selCourseList.endsWith(",")) {
                        selCourseList = selCourseList.substring(0,
                                selCourseList.length() - 1);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.d("X5CookiesTools", "openActivity: selectCourse == "
                    + selCourseList);
        }
        return selCourseList;
    }

    /**
     * 获取CookieManager对象 用来读取相关的cookie
     */
    public static CookieManager getCookieManager() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is switched on every time the manager is fetched, so each helper that
        // goes through this method works with it enabled.
        cookieManager.setAcceptCookie(true);
        return cookieManager;
    }

    /**
     * 获取指定URL地址的cookie
     */
    public static String getCookie2(String urlStr) {
        String cookie = getCookieManager().getCookie(urlStr);
        // Null and empty both become "", so callers such as resetCookies can use string methods on
        // the result without a null check.
        if (TextUtils.isEmpty(cookie)) {
            cookie = "";
        }
        Log.d("X5CookiesTools", "X5CookiesTools getCookie cookie: "
                + cookie);
        return cookie;
    }
    
    /**
     * 刷新cookies，从课程列表域名的cookie中去掉指定的课件ID后重新写入
     */
    public static void resetCookies(String notPassedCwareId) {
        CookieManager cookieManager = getCookieManager();
        String domain = ConfigManager.getInstance()
                .getProperty("COURSE_LIST_DOMAIN");
        String cookie = getCookie2(domain);
        // Removes the ID plus its following %2C only where it starts a list entry. With ID "34",
        // "select_course_list=%2212%2C34%2C%22" becomes "select_course_list=%2212%2C%22". ID "2"
        // does not match inside "12%2C" because the character before it is "1". Pattern.quote
        // makes the ID match literally, and an ID not followed by %2C is left in place.
        cookie = cookie.replaceAll("(?<==|%22|%2C)" + Pattern.quote(notPassedCwareId) + "%2C", "");
        if (cookie != null) {
            // Both calls empty the whole store, not just this domain, so cookies of every other
            // site are dropped before the pieces below are written back.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            // Each ';'-separated piece is set as its own cookie for the domain. Pieces after the
            // first keep the leading space from "; ", and empty pieces are skipped.
            String[] cookieStr = cookie.split(";");
            if (cookieStr != null && cookieStr.length > 0) {
                for (int i = 0; i < cookieStr.length; i++) {
                    String ck = cookieStr[i];
                    if (!TextUtils.isEmpty(ck)) {
                        cookieManager.setCookie(domain, ck);
                    }
                }
            }
        }
        // API 21 and later persist the store with flush. Older versions need a CookieSyncManager
        // instance created from ActivityHolder.context before sync can be called.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(ActivityHolder.context);
            CookieSyncManager.getInstance().sync();
        }
    }
}
