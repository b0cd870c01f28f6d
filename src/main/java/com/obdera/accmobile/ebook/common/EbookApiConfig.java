package com.obdera.accmobile.ebook.common;

/**
 * Paths of the e-book API, put after the host that BookPaths gives.
 */
public class EbookApiConfig {
    /** 电子书目录 */
    public static final String CATALOG_PATH = "/ebook/getbookcatelog";
    /** 图书解压密钥 */
    public static final String BOOK_KEY_PATH = "/ebook/getbookkey";
    /** 阅读轨迹(书签、笔记)同步 */
    public static final String SYNC_ACTION_PATH = "/ebook/getreadaction";
}
