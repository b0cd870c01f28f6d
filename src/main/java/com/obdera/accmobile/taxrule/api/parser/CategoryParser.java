/*
 * Maps the regulation-category response into OrganizationEntity objects holding id and name,
 * returned through the generic parse as List<S>. parse turns the text into JSON, and parseEntities
 * walks the list array only when code is 1.
 */
package com.obdera.accmobile.taxrule.api.parser;

import com.obdera.accmobile.taxrule.database.LawSearchDao;
import com.obdera.accmobile.taxrule.entity.OrganizationEntity;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 法规分类列表
 */
public class CategoryParser<S> extends BaseParser<S> {
    @Override
    public List<S> parse(DataResult<S> dataResult, String source) {
        JSONObject jsonObject = null;
        ArrayList<OrganizationEntity> TaxEntities = null;
        try {
            jsonObject = new JSONObject(source);
            TaxEntities = parseEntities(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null comes back both for text that is not JSON or lacks a field and for a response whose
        // code is not 1, so callers can't tell these cases apart from the result.
        return (List<S>) TaxEntities;
    }

    /**
     * 解析json数据
     *
     * @param object
     * @return
     * @throws JSONException
     */
    private ArrayList<OrganizationEntity> parseEntities(JSONObject object) throws JSONException {
        LawSearchDao taxDao = new LawSearchDao();
        ArrayList<OrganizationEntity> TaxEntities = null;
        String code = object.getString("code");
        // The code is compared as exact text, so only "1" counts as success, or the number 1,
        // which getString gives as "1". A value such as "01" does not.
        if (code.equals("1")) {
            TaxEntities = new ArrayList<OrganizationEntity>();
            JSONArray jsonArray = object.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                OrganizationEntity organizationEntity = new OrganizationEntity();
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String id = jsonObj.getString("id");
                String name = jsonObj.getString("name");
                organizationEntity.setId(id);
                organizationEntity.setName(name);
                TaxEntities.add(organizationEntity);
            }
        }
        return TaxEntities;
    }
}
