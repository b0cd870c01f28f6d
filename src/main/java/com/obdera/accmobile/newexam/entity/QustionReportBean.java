/*
 * Holds one report response: an outcome code and message, the user and business identifiers it
 * belongs to, and a ReportDataBean with three lists. These are per-chapter question counts,
 * recommended videos tied to points, and per-point mastery before and after. Every value except
 * the lists is a String, so counts, lengths and mastery levels must be parsed by whoever uses
 * them. Unlike Question or RecordUnDoneBean, none of these classes implements Serializable, so
 * Java serialization of them throws NotSerializableException.
 */
package com.obdera.accmobile.newexam.entity;

import java.util.List;

public class QustionReportBean {

    /**
     * code and msg are plain strings; nothing here checks code before reportData is used, so
     * callers decide when reportData is meaningful.
     */
    private String code;
    private String userID;
    /**
     * Stays null until set, so callers need a null check before reaching any of the three lists.
     */
    private ReportDataBean reportData;
    private String msg;
    /**
     * bizID and bizCode are kept side by side, the same pair that SubmitNoNetBean and
     * RecordUnDoneBean in this package carry.
     */
    private String bizID;
    private String bizCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public ReportDataBean getReportData() {
        return reportData;
    }

    public void setReportData(ReportDataBean reportData) {
        this.reportData = reportData;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /**
     * The three lists are independent: each is null until set, any may be empty, and their lengths
     * need not match.
     */
    public static class ReportDataBean {
        /**
         * This list is keyed by chapterID, whereas the other two carry pointID.
         */
        private List<PointsErrorNumReportBean> pointsErrorNumReport;
        private List<RecommendReportBean> recommendReport;
        private List<PointsReportBean> pointsReport;

        public List<PointsErrorNumReportBean> getPointsErrorNumReport() {
            return pointsErrorNumReport;
        }

        public void setPointsErrorNumReport(List<PointsErrorNumReportBean> pointsErrorNumReport) {
            this.pointsErrorNumReport = pointsErrorNumReport;
        }

        public List<RecommendReportBean> getRecommendReport() {
            return recommendReport;
        }

        public void setRecommendReport(List<RecommendReportBean> recommendReport) {
            this.recommendReport = recommendReport;
        }

        public List<PointsReportBean> getPointsReport() {
            return pointsReport;
        }

        public void setPointsReport(List<PointsReportBean> pointsReport) {
            this.pointsReport = pointsReport;
        }

        /**
         * Holds answerQuesNum and totalQuesNum for one chapter as strings; turning them into a
         * ratio needs parsing, for example "3" and "10" give 0.3, and a total of "0" must be
         * caught before dividing.
         */
        public static class PointsErrorNumReportBean {

            private String chapterID;
            private String answerQuesNum;
            private String chapterName;
            private String totalQuesNum;

            public String getChapterID() {
                return chapterID;
            }

            public void setChapterID(String chapterID) {
                this.chapterID = chapterID;
            }

            public String getAnswerQuesNum() {
                return answerQuesNum;
            }

            public void setAnswerQuesNum(String answerQuesNum) {
                this.answerQuesNum = answerQuesNum;
            }

            public String getChapterName() {
                return chapterName;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public String getTotalQuesNum() {
                return totalQuesNum;
            }

            public void setTotalQuesNum(String totalQuesNum) {
                this.totalQuesNum = totalQuesNum;
            }
        }

        /**
         * One recommended video entry; its pointID can be matched to the pointsReport entry with
         * the same pointID, a join the caller has to make because nothing here links them.
         */
        public static class RecommendReportBean {

            private String VideoID;
            private String TeacherList;
            private String CYearName;
            private String cwareImg;
            private String timeStart;
            private String VideoName;
            private String innerCwareID;
            private String cwareHomeName;
            private String cwID;
            private String VideoLen;
            private String pointID;

            /**
             * Prints every field as name='value' in declaration order; an unset field prints as
             * 'null', for example VideoID='null', so the output cannot tell a missing value from
             * the text "null".
             */
            @Override
            public String toString() {
                return "RecommendReportBean{" +
                        "VideoID='" + VideoID + '\'' +
                        ", TeacherList='" + TeacherList + '\'' +
                        ", CYearName='" + CYearName + '\'' +
                        ", cwareImg='" + cwareImg + '\'' +
                        ", timeStart='" + timeStart + '\'' +
                        ", VideoName='" + VideoName + '\'' +
                        ", innerCwareID='" + innerCwareID + '\'' +
                        ", cwareHomeName='" + cwareHomeName + '\'' +
                        ", cwID='" + cwID + '\'' +
                        ", VideoLen='" + VideoLen + '\'' +
                        ", pointID='" + pointID + '\'' +
                        '}';
            }

            public String getVideoID() {
                return VideoID;
            }

            public void setVideoID(String VideoID) {
                this.VideoID = VideoID;
            }

            public String getTeacherList() {
                return TeacherList;
            }

            public void setTeacherList(String TeacherList) {
                this.TeacherList = TeacherList;
            }

            public String getCYearName() {
                return CYearName;
            }

            public void setCYearName(String CYearName) {
                this.CYearName = CYearName;
            }

            public String getCwareImg() {
                return cwareImg;
            }

            public void setCwareImg(String cwareImg) {
                this.cwareImg = cwareImg;
            }

            public String getTimeStart() {
                return timeStart;
            }

            public void setTimeStart(String timeStart) {
                this.timeStart = timeStart;
            }

            public String getVideoName() {
                return VideoName;
            }

            public void setVideoName(String VideoName) {
                this.VideoName = VideoName;
            }

            public String getInnerCwareID() {
                return innerCwareID;
            }

            public void setInnerCwareID(String innerCwareID) {
                this.innerCwareID = innerCwareID;
            }

            public String getCwareHomeName() {
                return cwareHomeName;
            }

            public void setCwareHomeName(String cwareHomeName) {
                this.cwareHomeName = cwareHomeName;
            }

            public String getCwID() {
                return cwID;
            }

            public void setCwID(String cwID) {
                this.cwID = cwID;
            }

            /**
             * VideoLen, like timeStart, is a string whose unit and format this class does not fix.
             */
            public String getVideoLen() {
                return VideoLen;
            }

            public void setVideoLen(String VideoLen) {
                this.VideoLen = VideoLen;
            }

            public String getPointID() {
                return pointID;
            }

            public void setPointID(String pointID) {
                this.pointID = pointID;
            }
        }

        /**
         * One point's mastery change. beforeMastery and newMastery are strings, so showing a rise
         * or fall means parsing both; for example, "40" then "55" is a rise of 15.
         */
        public static class PointsReportBean {

            private String newMastery;
            private String pointName;
            private String beforeMastery;
            private String pointLevel;
            /**
             * Same identifier as RecommendReportBean.pointID, which lets a point be paired with
             * its recommended videos.
             */
            private String pointID;

            public String getNewMastery() {
                return newMastery;
            }

            public void setNewMastery(String newMastery) {
                this.newMastery = newMastery;
            }

            public String getPointName() {
                return pointName;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }

            public String getBeforeMastery() {
                return beforeMastery;
            }

            public void setBeforeMastery(String beforeMastery) {
                this.beforeMastery = beforeMastery;
            }

            public String getPointLevel() {
                return pointLevel;
            }

            public void setPointLevel(String pointLevel) {
                this.pointLevel = pointLevel;
            }

            public String getPointID() {
                return pointID;
            }

            public void setPointID(String pointID) {
                this.pointID = pointID;
            }
        }
    }
}
