/*
 * Response bean with a code, a msg and two lists of CityListResponse, provinceList and
 * hotAreaList. Both lists share one element type, so the same kind of region object can sit in
 * either. Each setter stores the list reference it is given, and each getter returns it unchanged.
 */
package com.obdera.accmobile.faq.reponse;

import java.util.List;

/**
 * Provinces and hot cities to choose from.
 */
public class LocationCityListResponse {

    private int code;
    private String msg;
    private List<CityListResponse> provinceList;
    private List<CityListResponse> hotAreaList;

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

    public List<CityListResponse> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<CityListResponse> provinceList) {
        this.provinceList = provinceList;
    }

    public List<CityListResponse> getHotAreaList() {
        return hotAreaList;
    }

    public void setHotAreaList(List<CityListResponse> hotAreaList) {
        this.hotAreaList = hotAreaList;
    }
}
