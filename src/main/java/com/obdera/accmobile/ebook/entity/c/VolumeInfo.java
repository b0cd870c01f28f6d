/*
 * Holds one volume's name and its chapters in the order CatalogParser met them.
 */
package com.obdera.accmobile.ebook.entity.c;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 目录中的一卷: its name and chapters.
 */
public class VolumeInfo implements Serializable {
    public String name;
    public ArrayList<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
}
