/*
 * Pulls the handout file download address out of a response and wraps it in a list.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Description :获取讲义文件下载地址
 *
 */
public class FileUrlParser extends BaseParser {

    @Override
    public List parseList(DataResult dataResult, String jsonString) {
        // The list is never null. A code other than "1" or a parse error leaves it empty, and
        // success adds exactly one entry, which is an empty string if jiangIiFile is missing.
        List datalist = new ArrayList();// 最终保存数据的
        try {
            JSONObject jsonobject = new JSONObject(jsonString);
            String code = jsonobject.optString("code");
            if("1".equals(code)){
                String url = jsonobject.optString("jiangIiFile");
                datalist.add(url);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datalist;
    }

}
