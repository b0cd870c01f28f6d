/*
 * Presents a resource section through ResourceGroup: getTitle answers with smallListName and
 * getItems with datumList. smallOrder is only stored and read back, and nothing here sorts by it.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.util.List;

/**
 * 资源小节：小节名称、顺序和资料列表
 */
public class ChapterGroup2 implements ResourceGroup {
    private String smallListName;
    private int smallOrder;
    private List<Datum> datumList;

    public String getSmallListName() {
        return smallListName;
    }

    public void setSmallListName(String smallListName) {
        this.smallListName = smallListName;
    }

    public int getSmallOrder() {
        return smallOrder;
    }

    public void setSmallOrder(int smallOrder) {
        this.smallOrder = smallOrder;
    }

    public List<Datum> getDatumList() {
        return datumList;
    }

    public void setDatumList(List<Datum> datumList) {
        this.datumList = datumList;
    }

    @Override
    public String getTitle() {
        return smallListName;
    }

    /**
     * Typed twin of getItems: both return the same datumList reference, or null before
     * setDatumList.
     */
    public List<Datum> getChildren() {
        return datumList;
    }

    @Override
    public List getItems() {
        return datumList;
    }

}
