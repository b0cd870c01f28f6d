package com.obdera.accmobile.faq.reponse;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * A region (province or city) to choose from, indexed by the pinyin of its name.
 */
public class CityListResponse extends BaseIndexPinyinBean {

    private int regionID;
    private String regionName;
    private List<CityListResponse> cityList;

    public CityListResponse() {
    }

    /** A region shown by the city chooser itself (current or located city); the two flags are not kept. */
    public CityListResponse(String regionName, int shown, int selectable, int regionID) {
        this.regionName = regionName;
        this.regionID = regionID;
    }

    public int getRegionID() {
        return regionID;
    }

    public void setRegionID(int regionID) {
        this.regionID = regionID;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public List<CityListResponse> getCityList() {
        return cityList;
    }

    @Override
    public String getTarget() {
        return regionName;
    }

    @Override
    public boolean isNeedToPinyin() {
        return true;
    }
}
