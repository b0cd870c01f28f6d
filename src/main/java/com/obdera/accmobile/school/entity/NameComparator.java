package com.obdera.accmobile.school.entity;

import java.util.Comparator;

/** Orders students by the index letter of their name, "#" (no letter) last, then by pinyin. */
public class NameComparator implements Comparator<Student> {

    @Override
    public int compare(Student a, Student b) {
        String la = a.getSortLetter() == null ? "#" : a.getSortLetter();
        String lb = b.getSortLetter() == null ? "#" : b.getSortLetter();
        if (!la.equals(lb)) {
            if ("#".equals(la)) return 1;
            if ("#".equals(lb)) return -1;
            return la.compareTo(lb);
        }
        String pa = a.getPinyin() == null ? "" : a.getPinyin();
        String pb = b.getPinyin() == null ? "" : b.getPinyin();
        return pa.compareTo(pb);
    }
}
