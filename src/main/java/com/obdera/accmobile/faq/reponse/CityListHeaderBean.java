/*
 * Acts as a header row for an index-bar list, grouping a list of CityListResponse items under one
 * suspension tag and one index tag.
 */
package com.obdera.accmobile.faq.reponse;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public class CityListHeaderBean extends BaseIndexPinyinBean {

    private List<CityListResponse> cityList;
    private String suspensionTag;


    public CityListHeaderBean(){

    }

    /**
     * The index tag goes to the base class through setBaseIndexTag; the no-arg constructor leaves
     * cityList, suspensionTag and that tag unset.
     */
    public CityListHeaderBean(List<CityListResponse> data,String mSuspensionTag, String mSuspensionIndex) {
        this.cityList = data;
        this.suspensionTag = mSuspensionTag;
        setBaseIndexTag(mSuspensionIndex);
    }

    public List<CityListResponse> getCityList() {
        return cityList;
    }

    public CityListHeaderBean setCityList(List<CityListResponse> data) {
        this.cityList = data;
        return this;
    }

    @Override
    public String getTarget() {
        return null;
    }

    /**
     * With a null target and no pinyin conversion, the tag given to the constructor is this bean's
     * only index source.
     */
    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }

    public CityListHeaderBean setSuspensionTag(String suspensionTag) {
        this.suspensionTag = suspensionTag;
        return  this;
    }
}
