package com.obdera.classroom.cwarepackage.importer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads what an offline course package holds: its "cware.json" entry, an array of objects with
 * cwid, videoid, type, name and suffix. A file that is no zip, or has no such entry, gives an
 * empty list.
 */
public class CwareInfoParser {

    public static final String INFO_ENTRY = "cware.json";

    public static List<CwareInfo> parse(String zipPath) {
        List<CwareInfo> infos = new ArrayList<CwareInfo>();
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            ZipEntry entry = zip.getEntry(INFO_ENTRY);
            if (entry == null) {
                return infos;
            }
            JSONArray array = new JSONArray(read(zip.getInputStream(entry)));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null || json.optString("cwid").isEmpty() || json.optString("videoid").isEmpty()) {
                    continue;
                }
                CwareInfo info = new CwareInfo();
                info.setCwareId(json.optString("cwid"));
                info.setCourseId(json.optString("videoid"));
                info.setVersion(json.optInt("type"));
                info.setNamePrefix(json.optString("name"));
                info.setNameSuffix(json.optString("suffix"));
                infos.add(info);
            }
        } catch (Exception e) {
            infos.clear();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                    // nothing more to free
                }
            }
        }
        return infos;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
