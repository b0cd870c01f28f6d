/*
 * Shows a resource entry through ResourceItem by its name: getTitle returns datumName, while
 * getUrl and getType are read-only aliases of datumUrl and datumType. smallListName and
 * smallListId record the section the entry belongs to, so an entry can still name its section when
 * taken out of its group. Being Serializable, it can be put into an Intent or Bundle whole.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;

/**
 * 学习资源：资料id、名称、类型、地址和所属小节
 */
public class Datum implements ResourceItem, Serializable {
    private int datumId;
    private String datumName;
    private String datumType;
    private String datumUrl;
    private String smallListName;
    private int smallListId;

    public int getDatumId() {
        return datumId;
    }

    public void setDatumId(int datumId) {
        this.datumId = datumId;
    }

    public String getDatumName() {
        return datumName;
    }

    public void setDatumName(String datumName) {
        this.datumName = datumName;
    }

    public String getDatumType() {
        return datumType;
    }

    public void setDatumType(String datumType) {
        this.datumType = datumType;
    }

    public String getDatumUrl() {
        return datumUrl;
    }

    public void setDatumUrl(String datumUrl) {
        this.datumUrl = datumUrl;
    }

    public String getSmallListName() {
        return smallListName;
    }

    public void setSmallListName(String smallListName) {
        this.smallListName = smallListName;
    }

    public int getSmallListId() {
        return smallListId;
    }

    public void setSmallListId(int smallListId) {
        this.smallListId = smallListId;
    }

    @Override
    public String getTitle() {
        return datumName;
    }

    /**
     * No setter of its own; setDatumUrl fills the field it reads.
     */
    public String getUrl() {
        return datumUrl;
    }

    public String getType() {
        return datumType;
    }

}
