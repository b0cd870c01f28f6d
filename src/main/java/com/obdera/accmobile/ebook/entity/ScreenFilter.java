/*
 * Holds a filter answer as a tree of plain beans: a code string, then groups that each carry a
 * title and a list of options, each option an id and a name. All three levels are Serializable and
 * have only getters and setters, so nothing here validates, copies or defaults a value, and an
 * unset list stays null.
 */
package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分类筛选条件: the answer code and the filter groups (format, kind, state), each with its options.
 */
public class ScreenFilter implements Serializable {
    /**
     * Kept as text here, while ShelfOrder and BookDetail hold their code as an int.
     */
    private String code;
    private List<FilterGroup> groups;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<FilterGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<FilterGroup> groups) {
        this.groups = groups;
    }

    /** 一组筛选条件 */
    public static class FilterGroup implements Serializable {
        private String title;
        private List<FilterOption> options;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<FilterOption> getOptions() {
            return options;
        }

        public void setOptions(List<FilterOption> options) {
            this.options = options;
        }

        /** 一个选项 */
        public static class FilterOption implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
