package com.obdera.accmobile.ebook.common;

import com.obdera.framework.util.ConfigManager;

/**
 * 电子书的路径与接口地址: the folders books are stored in (relative to the storage root), the name of
 * a book's catalog file, and the e-book API host and keys read from the settings file.
 */
public class BookPaths {
    private static final String BOOK_BASE = "ebook";

    /** 电子书根目录 */
    public static String getBookBasePath() {
        return BOOK_BASE;
    }

    public static String getBookDirName() {
        return BOOK_BASE;
    }

    /**
     * 已购买图书的目录: the base folder itself, so that every caller finds a bought book at
     * ebook/bookId (the shelf checks it there, the downloader unpacks it there, the reader reads it
     * there).
     */
    public static String getBoughtBookDir() {
        return BOOK_BASE;
    }

    /** 未购买(免费)图书的目录 */
    public static String getUnboughtBookDir() {
        return BOOK_BASE + "/free";
    }

    /** 已购买图书的目录, joined right after the storage root */
    public static String getBuyBookDir() {
        return "/" + getBoughtBookDir();
    }

    /** 免费图书的目录, joined right after the storage root */
    public static String getFreeBookDir() {
        return "/" + getUnboughtBookDir();
    }

    /** 下载中的压缩包目录 */
    public static String getDownloadDir() {
        return BOOK_BASE + "/download";
    }

    /** 目录文件名 (lowercase: names are compared lowercased) */
    public static String getCatalogFileName() {
        return "catalog.xml";
    }

    public static String getApiBase() {
        return ConfigManager.getInstance().getProperty("ebookapi");
    }

    public static String getSignSecret() {
        return ConfigManager.getInstance().getProperty("PERSONAL_KEY3");
    }

    public static String getPersonKey() {
        return ConfigManager.getInstance().getProperty("PERSONAL_KEY3");
    }
}
