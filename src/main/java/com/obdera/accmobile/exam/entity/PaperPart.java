/*
 * Holds one section of a paper (its id, the owning paper's id, its name, its order and its
 * creation time), all as text with plain accessors.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** Data of PaperPart, as the server and the screens hand it over. */
public class PaperPart implements Serializable {
    private String partId;
    /**
     * The part points to its paper only through this text id, not through an object reference.
     */
    private String paperId;
    private String partName;
    /**
     * The order is text, so comparing it as a string ranks "10" before "9".
     */
    private String sequence;
    private String createTime;

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
