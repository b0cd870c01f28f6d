/*
 * A plain serializable holder for a source type and the scanned scene and code it may come with;
 * each is null until set and is returned as stored. Writing it with Java serialization also writes
 * both scan objects, so they must be serializable too.
 */
package com.obdera.accmobile.faq.entity;

import com.obdera.accmobile.scan.entity.ScanCodeInfo;
import com.obdera.accmobile.scan.entity.ScanSceneInfo;
import java.io.Serializable;

/**
 * Where a question comes from: a scanned scene or code.
 */
public class AskSource implements Serializable {

    private String type;
    private ScanSceneInfo sceneInfo;
    private ScanCodeInfo codeInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ScanSceneInfo getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(ScanSceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public ScanCodeInfo getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(ScanCodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }
}
