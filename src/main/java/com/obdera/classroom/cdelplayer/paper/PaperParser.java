/*
 * Turns a handout answer stream into a map and can save its time points as XML. parse reads the
 * whole stream as UTF-8 JSON and copies each time point's fields into a map of its own;
 * saveTimeList writes those maps back out as element attributes. A failed parse leaves code as "",
 * which differs from both "1" and "2".
 */
package com.obdera.classroom.cdelplayer.paper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the handout answer: {"code": "1" new handout | "2" old one, "paper": the handout text,
 * "timelist": [{"nodeID": ..., "time": ...}, ...]}, and writes the time list as timepoint.xml.
 */
public class PaperParser {

    public static Map<String, Object> parse(InputStream stream) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Preset so the map has a code even when reading fails before any JSON is read.
        map.put("code", "");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = stream.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoding the whole buffer at once keeps multi-byte UTF-8 characters from being split
            // across 4096-byte chunks.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            map.put("code", json.optString("code"));
            map.put("paper", json.optString("paper"));
            List<Map<String, Object>> timeList = new ArrayList<Map<String, Object>>();
            JSONArray array = json.optJSONArray("timelist");
            // A missing timelist leaves the list empty rather than absent.
            for (int i = 0; array != null && i < array.length(); i++) {
                // A non-object entry gives null here, and point.keys() then throws, so the whole
                // parse ends in the catch.
                JSONObject point = array.optJSONObject(i);
                Map<String, Object> item = new HashMap<String, Object>();
                for (Iterator<String> keys = point.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    item.put(key, point.opt(key));
                }
                timeList.add(item);
            }
            map.put("timelist", timeList);
        } catch (Exception e) {
            // Only code is reset; a paper already put stays in the map, while timelist is absent
            // if the failure came before it was put.
            map.put("code", "");
        }
        return map;
    }

    /** One timepoint element a time point, its fields as attributes. */
    public static void saveTimeList(List<Map<String, Object>> timeList, File file) {
        // Example: {nodeID: 3, time: 120} becomes <timepoint nodeID="3" time="120" />, with
        // attributes in HashMap order, which is not fixed.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<timelist>\n");
        for (Map<String, Object> point : timeList) {
            xml.append("  <timepoint");
            for (Map.Entry<String, Object> e : point.entrySet()) {
                xml.append(' ').append(e.getKey()).append("=\"")
                        .append(String.valueOf(e.getValue()).replace("&", "&amp;").replace("\"", "&quot;")).append('"');
            }
            xml.append(" />\n");
        }
        xml.append("</timelist>\n");
        try {
            file.getParentFile().mkdirs();
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                writer.write(xml.toString());
            } finally {
                // Closed in finally so the file is released even when the write fails; failures
                // are only printed.
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
