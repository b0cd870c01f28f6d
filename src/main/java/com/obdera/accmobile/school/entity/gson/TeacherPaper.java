/*
 * Holds the reply of test papers for a teacher's classes: a result code and entries with paper id,
 * name, release flag and last change time. All values are strings, stored and returned as given.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/** The test papers of a teacher's classes. */
public class TeacherPaper implements Serializable {

    private String code;
    private List<PaperEntity> paper;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<PaperEntity> getPaper() { return paper; }
    public void setPaper(List<PaperEntity> paper) { this.paper = paper; }

    /** A paper: id, name, whether its scores are published ("1"), last change. */
    public static class PaperEntity implements Serializable {
        private String paperID;
        private String paperName;
        /**
         * Held as text; "1".equals(getIsRelease()) is false, not an error, when the flag is null.
         */
        private String isRelease;
        /**
         * Kept as text in whatever format it arrives; sorting by it as a string only orders
         * correctly for a single fixed-width format.
         */
        private String updateTime;

        public String getPaperID() { return paperID; }
        public void setPaperID(String paperID) { this.paperID = paperID; }
        public String getPaperName() { return paperName; }
        public void setPaperName(String paperName) { this.paperName = paperName; }
        public String getIsRelease() { return isRelease; }
        public void setIsRelease(String isRelease) { this.isRelease = isRelease; }
        public String getUpdateTime() { return updateTime; }
        public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
    }
}
