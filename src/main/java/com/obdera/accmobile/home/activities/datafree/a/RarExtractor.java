package com.obdera.accmobile.home.activities.datafree.a;

import com.obdera.accmobile.app.misc.LogUtil;

import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RarExtractor extends ArchiveHandler {
    @Override
    public void extract(String filePath, String destDir, String password, final ArchiveCallback callback) {
        Archive rar = null;
        FileOutputStream os = null;
        File rarFile = new File(filePath);
        // With no destination, entries are written next to the archive.
        if (destDir == null || "".equals(destDir)) {
            // 默认存储到同级目录
            destDir = rarFile.getParentFile().getPath();
        }
        char lastChar = destDir.charAt(destDir.length() - 1);

        // The destination must end in a separator, because each entry name is appended by plain
        // string concatenation. For example, "/sdcard/out" becomes "/sdcard/out/", so "a/b.txt"
        // lands at "/sdcard/out/a/b.txt".
        if (lastChar != '/' && lastChar != '\\') {
            destDir += File.separator;
        }
        LogUtil.logDebug(">>>>" + tag + "unrar file to :" + destDir);


        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStartArchiver();
                }
            });
        }

        try {
            rar = new Archive(rarFile);
            // The root is canonicalised once so each entry's canonical path can be compared with
            // it.
            String destRoot = new File(destDir).getCanonicalPath();
            // The total for progress reports is taken once, before any entry is processed.
            final int count = rar.getFileHeaders().size();
            int position = 0;
            while (position < rar.getFileHeaders().size()) {
                final int finalJ = position;
                FileHeader entry = rar.getFileHeaders().get(position);
                String unrarFileName = entry.isUnicode() ?
                        entry.getFileNameW().trim() : entry.getFileNameString().trim();

                // Backslash separators in entry names are turned into "/", so they create
                // subdirectories instead of becoming part of a file name.
                unrarFileName = unrarFileName.replaceAll("\\\\", "/");

                File destFile = new File(destDir + unrarFileName);
                LogUtil.logDebug(">>>>" + tag + "unrar entry file :" + destFile.getPath());

                // An entry whose canonical path resolves outside the destination, such as "../x",
                // is skipped. It still counts toward progress.
                if (!isInsideDir(destFile, destRoot)) {
                    LogUtil.logDebug(">>>>" + tag + "skip entry outside dest dir :" + unrarFileName);
                } else if (entry.isDirectory()) {
                    destFile.mkdirs();
                } else {
                    File parent = destFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // One stream per entry. It is closed and nulled before the next entry, so the
                    // finally block only closes a stream left open by an exception.
                    os = new FileOutputStream(destFile);

                    rar.extractFile(entry, os);

                    os.close();
                    os = null;
                }
                // Progress is posted for every entry, including skipped ones, so the last report
                // is always count/count when no exception occurs.
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgressArchiver(finalJ + 1, count);
                        }
                    });
                }
                position++;
            }
            rar.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null)
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (rar != null) {
                try {
                    rar.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // onFinish is posted from finally, so it is delivered even after an exception.
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onEndArchiver();
                    }
                });
            }
        }
    }

    private static boolean isInsideDir(File file, String rootPath) throws IOException {
        String path = file.getCanonicalPath();
        // The separator is appended before the prefix check, so "/out2/x" is not treated as inside
        // "/out".
        String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        return path.equals(rootPath) || path.startsWith(prefix);
    }
}
