/*
 * Pairs a list of AllCatchData events with one AllCatchCommon object, held through plain
 * accessors. The list field is named data, but its accessors are getList and setList.
 */
package com.obdera.accmobile.app.allcatch.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全局捕捉数据的JSON实体
 */
public class AllCatchToJson implements Serializable{

    private List<AllCatchData> data;
    private AllCatchCommon common;

    public List<AllCatchData> getList()
    {
        return data;
    }

    public void setList(List<AllCatchData> list)
    {
        data = list;
    }

    public AllCatchCommon getCommon()
    {
        return common;
    }

    public void setCommon(AllCatchCommon common)
    {
        this.common = common;
    }

}
