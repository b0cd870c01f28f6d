/*
 * ChapterGroup2 implements it, returning its section name and a raw list of its datums.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.util.List;

/**
 * 资源分组：标题和资料
 */
public interface ResourceGroup {
    String getTitle();

    List getItems();
}
