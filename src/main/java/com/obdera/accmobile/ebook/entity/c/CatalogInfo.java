package com.obdera.accmobile.ebook.entity.c;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图书目录: the volumes of a book.
 */
public class CatalogInfo implements Serializable {
    public ArrayList<VolumeInfo> chapters = new ArrayList<VolumeInfo>();
}
