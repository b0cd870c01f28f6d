package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;

/** Data of QuestionItem, as the server and the screens hand it over. */
public class QuestionItem implements Serializable {
    private String itemType;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
