package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * An area (province or city) of the law search. The server calls its fields id, name and ename,
 * the region table provinceID, provinceName and provinceEname, the area screens areaId, areaName
 * and areaEnname: each trio is one value. The letter of the index bar is the English name's.
 */
public class AreaEntity implements Serializable {

    private int id;
    private String name;
    private String ename;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEname() { return ename; }
    public void setEname(String ename) { this.ename = ename; }

    public void setAreaId(int areaId) { this.id = areaId; }
    public void setAreaName(String areaName) { this.name = areaName; }
    public String getAreaEnname() { return ename; }
    public void setAreaEnname(String areaEnname) { this.ename = areaEnname; }
    public void setEnName(String enName) { this.ename = enName; }

    public void setProvinceId(int provinceId) { this.id = provinceId; }
    public void setProvinceName(String provinceName) { this.name = provinceName; }
    public String getProvinceEname() { return ename; }
    public void setProvinceEname(String provinceEname) { this.ename = provinceEname; }

    public String getLetter() { return ename; }
}
