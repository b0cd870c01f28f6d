package com.obdera.accmobile.newexam.utils.oldutils;

import org.json.JSONObject;

/**
 * Checks on JSON the server sends.
 */
public class JsonCheckUtils {

    /** An object that is there and holds at least one field; the server sends {} for "none". */
    public static boolean isValid(JSONObject object) {
        return object != null && object.length() > 0;
    }
}
