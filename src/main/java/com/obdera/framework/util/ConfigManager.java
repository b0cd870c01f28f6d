package com.obdera.framework.util;

import android.content.Context;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * The site's settings: a properties file in the app's assets (API hosts, interface paths, keys,
 * storage folders), loaded once at start by the application ({@link #load}). Read before that,
 * the file of the running application's domain is loaded on first use.
 */
public class ConfigManager {

    private static final String TAG = "ConfigManager";
    private static ConfigManager instance;

    private final Properties properties = new Properties();
    private String loadedFile;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** Reads the named properties file (UTF-8) from the assets; its keys replace the ones read before. */
    public void load(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Reader reader = new InputStreamReader(in, "UTF-8");
            Properties p = new Properties();
            p.load(reader);
            properties.putAll(p);
            loadedFile = fileName;
        } catch (IOException e) {
            Logger.error(TAG, "读取配置文件失败：" + fileName + " " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void ensureLoaded() {
        if (loadedFile == null && BaseVolleyApplication.appContext != null
                && StringUtil.isNotEmpty(BaseVolleyApplication.domain)) {
            load(BaseVolleyApplication.appContext, BaseVolleyApplication.domain + ".properties");
        }
    }

    public Properties getProperties() {
        ensureLoaded();
        return properties;
    }

    public String getProperty(String key) {
        return getProperties().getProperty(key);
    }

    /** The site's remark key; only some sites' files have one. */
    public String getRemarkKey() {
        return getProperty("remarkkey");
    }
}
