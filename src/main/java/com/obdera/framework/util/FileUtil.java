package com.obdera.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;

/** Folders and files on the device's storage. */
public class FileUtil {

    /** Makes the folder and its parents; true when it is there afterwards. */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    private static boolean delete(File f) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    delete(c);
                }
            }
        }
        return f.delete();
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left there. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        return !f.exists() || delete(f);
    }

    /** Writes the text (UTF-8) to the file, making its folder; the key, when given, encrypts it. */
    public static boolean saveFile(String path, String content, String key) {
        if (path == null || content == null) {
            return false;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        String text = key == null ? content : com.obdera.framework.crypto.CryptoUtil.encrypt(content, key);
        OutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Files whose names end with the suffix (case ignored). */
    public static FilenameFilter getSuffixFilter(final String suffix) {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(suffix.toLowerCase());
            }
        };
    }

    /** Encodes a played video file again for this device (see com.obdera.encode.Encode). */
    public static void resetFile(String path) {
        if (exists(path) && com.obdera.encode.Encode.isEncode(path) == 0) {
            com.obdera.encode.Encode.Encodefile4self(path,
                    DeviceIdUtil.getDeviceId(com.obdera.framework.BaseVolleyApplication.appContext));
        }
    }
}
