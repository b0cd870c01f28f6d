/*
 * Holds one parsed category answer: a code and a message, plus a list of SummaryItem categories.
 * Each SummaryItem is fixed at construction.
 */
package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 书城辅导书分类的答复: the answer code and message and the course categories.
 */
public class BookSummary implements Serializable {
    private int code;
    private String msg;
    /**
     * Null until setItems runs; getItems returns this same list.
     */
    private List<SummaryItem> items;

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

    public List<SummaryItem> getItems() {
        return items;
    }

    public void setItems(List<SummaryItem> items) {
        this.items = items;
    }

    /** 一个辅导书分类: its course id, name, short name and column image */
    public static class SummaryItem implements Serializable {
        /**
         * All four fields are final and only the constructor sets them, so an item cannot change
         * once it is built.
         */
        private final int id;
        private final String title;
        private final String simpleName;
        private final String columnImg;

        /**
         * Stores each argument as given; a null String argument stays null in its field.
         */
        public SummaryItem(int id, String title, String simpleName, String columnImg) {
            this.id = id;
            this.title = title;
            this.simpleName = simpleName;
            this.columnImg = columnImg;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public String getColumnImg() {
            return columnImg;
        }
    }
}
