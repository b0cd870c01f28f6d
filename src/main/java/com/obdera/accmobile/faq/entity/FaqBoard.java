/*
 * Serializable bean holding a board id and two separate name strings, boardName and name, each set
 * and read on its own. Nothing keeps the two names in step, so one may be null while the other is
 * set.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A board of a course's Q&A.
 */
public class FaqBoard implements Serializable {

    private String boardId;
    private String boardName;
    private String name;

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
