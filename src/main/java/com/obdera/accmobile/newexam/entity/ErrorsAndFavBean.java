/*
 * Groups a list of question entries under one course identifier; each entry pairs its content text
 * with a list of Option values. Java serialization can write the whole tree only if every Option
 * in it is serializable as well.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** Data of ErrorsAndFavBean, as the server and the screens hand it over. */
public class ErrorsAndFavBean implements Serializable {
    private List<ErrorsAndFavBean.ListBean> list;
    private String courseID;

    public List<ErrorsAndFavBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ErrorsAndFavBean.ListBean> list) {
        this.list = list;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    /**
     * Static, so entries can be built without an outer bean. It must stay Serializable, or
     * serializing the outer list fails with NotSerializableException.
     */
    public static class ListBean implements Serializable {
        private String content;
        private List<Option> options;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }
    }
}
