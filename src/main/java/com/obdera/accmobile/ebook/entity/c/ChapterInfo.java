package com.obdera.accmobile.ebook.entity.c;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 目录中的一章 (or one section of a chapter, or the trial chapter): its id, name and sections.
 */
public class ChapterInfo implements Serializable {
    public String id;
    public String name;
    public ArrayList<ChapterInfo> sections = new ArrayList<ChapterInfo>();
}
