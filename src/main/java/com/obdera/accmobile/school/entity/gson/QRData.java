/*
 * Holds the reply for a lesson's sign-in code: a result code, a nested entry for what the code
 * holds, and a nested entry for the lesson. The two nested types are separate classes. Either may
 * be left null while the other is set, so callers must check each getter's result.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

/** The sign-in code of a lesson: what the code holds, and the lesson it signs in to. */
public class QRData implements Serializable {

    private String code;
    /**
     * Kept as spelled, qrcodeDateMap, matching getQrcodeDateMap and setQrcodeDateMap.
     */
    private QrcodeDateMapEntity qrcodeDateMap;
    /**
     * Read separately from the code entry, so a null here says nothing about qrcodeDateMap.
     */
    private DetailEntity detail;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public QrcodeDateMapEntity getQrcodeDateMap() { return qrcodeDateMap; }
    public void setQrcodeDateMap(QrcodeDateMapEntity qrcodeDateMap) { this.qrcodeDateMap = qrcodeDateMap; }
    public DetailEntity getDetail() { return detail; }
    public void setDetail(DetailEntity detail) { this.detail = detail; }

    /** What the code holds: the course and its key. */
    public static class QrcodeDateMapEntity implements Serializable {
        private String courseID;
        private String dl;

        public String getCourseID() { return courseID; }
        public void setCourseID(String courseID) { this.courseID = courseID; }
        public String getDl() { return dl; }
        public void setDl(String dl) { this.dl = dl; }
    }

    /** The lesson: class, date, start and end. */
    public static class DetailEntity implements Serializable {
        private String classID;
        /**
         * Date and times are strings, stored exactly as given and never parsed here.
         */
        private String classDate;
        private String beginTime;
        private String endTime;

        public String getClassID() { return classID; }
        public void setClassID(String classID) { this.classID = classID; }
        public String getClassDate() { return classDate; }
        public void setClassDate(String classDate) { this.classDate = classDate; }
        public String getBeginTime() { return beginTime; }
        public void setBeginTime(String beginTime) { this.beginTime = beginTime; }
        public String getEndTime() { return endTime; }
        public void setEndTime(String endTime) { this.endTime = endTime; }
    }
}
