/*
 * Models a list response of appointment records. The record array is held in reCallList, and
 * getList hands that same list to the generic BaseListGsonBean parent, so shared list code can
 * read the records without knowing the field name. Each ReCallListBean carries one record's values
 * exactly as received: times and dates stay plain strings, and nothing here parses or checks them.
 */
package com.obdera.accmobile.course.entity.gsonbean;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;

import java.util.List;

/**
 * 预约记录
 */

public class AppointmentEntity extends BaseListGsonBean<AppointmentEntity.ReCallListBean> {

    /**
     * Delegates to getReCallList, so it returns null whenever the response carried no record
     * array, and callers of the base-class list must allow for that.
     */
    @Override
    public List<ReCallListBean> getList() {
        return getReCallList();
    }

    /**
     * The field name is the key that name-based JSON binding fills, so renaming it stops the
     * records from loading.
     */
    private List<ReCallListBean> reCallList;

    public List<ReCallListBean> getReCallList() {
        return reCallList;
    }

    public void setReCallList(List<ReCallListBean> reCallList) {
        this.reCallList = reCallList;
    }

    /**
     * One appointment record; every field is set independently and none is validated.
     */
    public static class ReCallListBean {

        private String callTime;
        private String replyContent;
        private String reservedTime;
        /**
         * The only numeric field here, callType stays 0 when the response omits it, while the
         * String fields stay null.
         */
        private int callType;
        private String callStatus;
        private String callID;
        private String reserveRemark;
        private String reservedTimeStr;
        private String reservedDate;
        public String getCallTime() {
            return callTime;
        }

        public void setCallTime(String callTime) {
            this.callTime = callTime;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getReservedTime() {
            return reservedTime;
        }

        public void setReservedTime(String reservedTime) {
            this.reservedTime = reservedTime;
        }

        public int getCallType() {
            return callType;
        }

        public void setCallType(int callType) {
            this.callType = callType;
        }

        public String getCallStatus() {
            return callStatus;
        }

        public void setCallStatus(String callStatus) {
            this.callStatus = callStatus;
        }

        public String getCallID() {
            return callID;
        }

        public void setCallID(String callID) {
            this.callID = callID;
        }

        public String getReserveRemark() {
            return reserveRemark;
        }

        public void setReserveRemark(String reserveRemark) {
            this.reserveRemark = reserveRemark;
        }

        public String getReservedTimeStr() {
            return reservedTimeStr;
        }

        public void setReservedTimeStr(String reservedTimeStr) {
            this.reservedTimeStr = reservedTimeStr;
        }

        public String getReservedDate() {
            return reservedDate;
        }

        public void setReservedDate(String reservedDate) {
            this.reservedDate = reservedDate;
        }
    }
}
