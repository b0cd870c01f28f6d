package com.obdera.accmobile.home.utils;

import java.util.Locale;

/** 文件大小: bytes as B, KB, MB or GB, with two decimals when decimals is set. */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String formatSize(float bytes, boolean decimals) {
        float size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, decimals ? "%.2f%s" : "%.0f%s", size, UNITS[unit]);
    }

}
