package com.obdera.accmobile.home.utils;

import java.util.Locale;

/** 文件类型: a file is typed by the extension of its name. */
public class FileUtils {

    /** The extension of a path, in lower case and without the dot; "" when there is none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

}
