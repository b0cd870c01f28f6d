/*
 * Parses a tax-law list response into LawEntity objects and caches the raw text for the home page.
 * parse first stores the source under the request's disID. It then checks that the text is JSON
 * and hands it to parseLaws, which reads the list array when code is 1.
 */
package com.obdera.accmobile.taxrule.api.parser;

import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 税法首页
 */
public class LawParser<S> extends BaseParser<S> {
    @Override
    public List<S> parse(DataResult<S> dataResult, String source) {
        String disID = "";
        // The cache write happens before any parsing, so even a response with a failing code or
        // broken JSON is saved. When dataResult is null or disID is empty, nothing is cached.
        if (dataResult != null) {
            disID = dataResult.getRequestParams().getParams().get("disID");
            if (!StringUtil.isEmpty(disID)) {
                HomeCacheDao.saveHomeCache(disID, source);
            }
        }

        JSONObject jsonObject = null;
        List<S> laws = null;
        try {
            // This object is built only to test the text. If the text is not JSON, the exception
            // skips parseLaws and null is returned.
            jsonObject = new JSONObject(source);
            laws = (List<S>) this.parseLaws(source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return laws;
    }

    /**
     * Returns null when the text is not JSON, when code is not 1, or when list is missing, because
     * laws is set only after those steps succeed.
     */
    public List<LawEntity> parseLaws(String source) {
        JSONObject jsonObject = null;
        List<LawEntity> laws = null;
        try {
            jsonObject = new JSONObject(source);
            int status = Integer.parseInt(jsonObject.getString("code"));//状态
            if (status != 1) return null;
            List<LawEntity> lawEntities = null;

            JSONArray jsonArray = jsonObject.getJSONArray("list");

            lawEntities = new ArrayList<LawEntity>();
            // 解析出错时返回已解析的部分
            laws = lawEntities;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                LawEntity lawEntity = new LawEntity();
                // optString gives an empty string for a missing field, so an absent field never
                // stops the loop. Only an element that is not a JSON object ends it early.
                lawEntity.setArea(jsonObj.optString("area"));
                lawEntity.setBbdate(jsonObj.optString("bbdate"));
                lawEntity.setFilepath(jsonObj.optString("filepath"));
                lawEntity.setId(jsonObj.optString("id"));
                lawEntity.setName(jsonObj.optString("name"));
                lawEntity.setNewuser(jsonObj.optString("newuser"));
                lawEntity.setPiwen(jsonObj.optString("piwen"));
                lawEntity.setSort(jsonObj.optString("sort"));
                lawEntity.setSx(jsonObj.optString("sx"));
                lawEntity.setSxdate(jsonObj.optString("sxdate"));
                lawEntity.setTitle(jsonObj.optString("title"));
                lawEntity.setType(jsonObj.optString("type"));
                lawEntity.setUptime(jsonObj.optString("uptime"));
                lawEntity.setWenhao(jsonObj.optString("wenhao"));
                lawEntity.setZxdate(jsonObj.optString("zxdate"));
                lawEntities.add(lawEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return laws;
    }
}
