package com.obdera.accmobile.ebook.entity.c;

import java.io.Serializable;

/**
 * 目录接口的答复: the trial chapter (audition), if any, and the catalog.
 */
public class EbookInfo implements Serializable {
    public ChapterInfo audition;
    public CatalogInfo catalog = new CatalogInfo();
}
