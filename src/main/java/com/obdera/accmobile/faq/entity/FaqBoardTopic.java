/*
 * Serializable id and name pair of plain strings, each null until set, with no checks.
 * FaqChapterInfo keeps lists of it for chapters and sections.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A topic (chapter) of a board.
 */
public class FaqBoardTopic implements Serializable {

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
