/*
 * Serializable holder of a scanned scene's name, exposed only through getName.
 */
package com.obdera.accmobile.scan.entity;

import java.io.Serializable;

/**
 * 提问来源中扫到的场景，名称显示在提问页
 */
public class ScanSceneInfo implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
