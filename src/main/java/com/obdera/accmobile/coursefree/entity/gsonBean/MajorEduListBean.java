/*
 * Gson fills this answer from JSON keys that match its field names, and callers then read the
 * code, the message and the major details through the getters.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/** The answer of the major list of a category: code 1 when usable. */
public class MajorEduListBean implements Serializable {

    private int code;
    private String msg;
    /**
     * Null when the answer has no majorEduList key, because Gson leaves absent object fields
     * unset.
     */
    private List<MajorEduDetailBean> majorEduList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<MajorEduDetailBean> getMajorEduList() {
        return majorEduList;
    }

    public void setMajorEduList(List<MajorEduDetailBean> majorEduList) {
        this.majorEduList = majorEduList;
    }
}
