// Stand-in for the SuspensionIndexBar library (not served by any registry): an item indexed by the pinyin of its text
// (getTarget), unless it says it needs none.
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    public boolean isNeedToPinyin() {
        return true;
    }

    public abstract String getTarget();
}
