/*
 * Holds the reply listing a make-up lesson's videos: a result code and entries that each carry an
 * id, a name and an address. All values are strings, stored and returned as given.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/** The videos of a make-up lesson. */
public class MakeUpWare implements Serializable {

    private String code;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<WareListEntity> wareList;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<WareListEntity> getWareList() { return wareList; }
    public void setWareList(List<WareListEntity> wareList) { this.wareList = wareList; }

    /** A video: id, name, address. */
    public static class WareListEntity implements Serializable {
        private String cwID;
        private String cwName;
        /**
         * The address is plain text; nothing here checks that it is a well-formed URL.
         */
        private String cwUrl;

        public String getCwID() { return cwID; }
        public void setCwID(String cwID) { this.cwID = cwID; }
        public String getCwName() { return cwName; }
        public void setCwName(String cwName) { this.cwName = cwName; }
        public String getCwUrl() { return cwUrl; }
        public void setCwUrl(String cwUrl) { this.cwUrl = cwUrl; }
    }
}
