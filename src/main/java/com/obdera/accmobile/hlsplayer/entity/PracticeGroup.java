/*
 * ChapterGroup implements it; getItems returns its practice items as a raw List.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.util.List;

/**
 * 实训分组：标题和题目
 */
public interface PracticeGroup {
    String getTitle();

    List getItems();
}
