/*
 * Reads the "ebookList" array and turns each object entry into a DownloadInfo that holds the
 * download URL, the book id and the name. Non-object entries are skipped, and a missing array
 * gives an empty list. Null input or invalid JSON gives null.
 */
package com.obdera.accmobile.ebook.json;

import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：获取下载地址和ebookid的Json解析类
 */
public class EbookListParser<S> extends BaseParser<S> {

    @Override
    public List<S> parse(DataResult<S> dataResult, String json) {
        return parseEbookList(json);
    }

    /**
     * Each element is cast to S unchecked, so callers must expect DownloadInfo items.
     */
    private List<S> parseEbookList(String json) {
        // Only null is rejected here; an empty string reaches the JSONObject constructor, which
        // throws, so it also ends in null.
        if (json != null) {
            ArrayList<S> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray ebookArray = jsonObject.optJSONArray("ebookList");
                // A missing or empty array leaves the list empty, and it is still returned.
                if (ebookArray != null && ebookArray.length() > 0) {
                    for (int i = 0; i < ebookArray.length(); i++) {
                        JSONObject ebookObject = ebookArray.optJSONObject(i);
                        if (ebookObject != null) {
                            String downloadURL = ebookObject.optString("downURL");
                            // The id is turned into a string, so 42 becomes "42" and a missing id
                            // becomes "0".
                            int ebookId = ebookObject.optInt("ebookID");
                            String ebookName = ebookObject.optString("ebookName");
                            DownloadInfo downloadInfo = new DownloadInfo();
                            downloadInfo.setDownloadUrl(downloadURL);
                            downloadInfo.setBookId(String.valueOf(ebookId));
                            downloadInfo.setBookName(ebookName);
                            list.add((S) downloadInfo);
                        }
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
