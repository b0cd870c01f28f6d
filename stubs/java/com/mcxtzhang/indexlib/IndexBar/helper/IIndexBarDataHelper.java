// Stand-in for the SuspensionIndexBar library (not served by any registry): the IndexBar's data helper: gives each item its
// pinyin and index letter (A-Z, else #) and sorts the items by them.
package com.mcxtzhang.indexlib.IndexBar.helper;

import android.icu.text.Transliterator;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library, where IIndexBarDataHelper is an interface, this stub is a concrete class,
 * and it takes pinyin from the platform's ICU Han-Latin transliterator.
 */
public class IIndexBarDataHelper {
    private Transliterator toLatin;

    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            if (bean.isNeedToPinyin()) {
                String target = bean.getTarget() == null ? "" : bean.getTarget();
                String pinyin = pinyin(target).toUpperCase(Locale.ROOT);
                bean.setBaseIndexPinyin(pinyin);
                char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
            }
        }
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                if (!a.isNeedToPinyin() || !b.isNeedToPinyin()) {
                    return 0;
                }
                String tagA = a.getBaseIndexTag();
                String tagB = b.getBaseIndexTag();
                if (!tagA.equals(tagB)) {
                    return tagA.equals("#") ? 1 : tagB.equals("#") ? -1 : tagA.compareTo(tagB);
                }
                return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
            }
        });
        return this;
    }

    private String pinyin(String text) {
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toLatin.transliterate(text).replace(" ", "");
    }
}
