/*
 * Parses a response listing courseware items that are opened in a browser into Datum objects, one
 * for each datumList entry, in array order.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.hlsplayer.entity.Datum;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 获取浏览器方式打开的课件信息
 */
public class DatumListParser extends BaseParser {

    /**
     * The result is null when code is not "1" or parsing fails. When code is "1" but datumList is
     * missing or empty, the result is an empty list.
     */
    @Override
    public List parseList(DataResult dataResult, String jsonString) {
        List datalist = null;

        try {
            JSONObject jsonobject = new JSONObject(jsonString);
            // getString throws if code is absent, which lands in the catch and yields null;
            // Android's getString coerces a numeric 1 to "1", so that still matches.
            String code = jsonobject.getString("code");
            if ("1".equals(code)) {
                JSONArray array = jsonobject.optJSONArray("datumList");
                datalist = new ArrayList();

                if (null != array && array.length() > 0) {

                    for (int i = 0; i < array.length(); i++) {
                        Datum datum = new Datum();
                        // The cast throws ClassCastException, not JSONException, if an entry is
                        // not an object, and that exception is not caught here.
                        JSONObject json = (JSONObject) array.get(i);
                        // datumID and smallListID are read as ints, so missing values become 0.
                        datum.setDatumId(json.optInt("datumID"));

                        datum.setDatumName(json.optString("datumName"));
                        datum.setDatumType(json.optString("datumType"));
                        datum.setDatumUrl(json.optString("datumUrl"));
                        datum.setSmallListName(json.optString("smallListName"));
                        datum.setSmallListId(json.optInt("smallListID"));
                        datalist.add(datum);
                   
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return datalist;
    }
}
