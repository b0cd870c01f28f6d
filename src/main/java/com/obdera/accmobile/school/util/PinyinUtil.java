package com.obdera.accmobile.school.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/** The pinyin of a Chinese name (without tones, lower case), through the platform's transliterator. */
public class PinyinUtil {

    private static Transliterator transliterator;

    public static String getPinyin(String text) {
        if (text == null) {
            return null;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }

}
