/*
 * Turns the area-list response into AreaEntity objects. parse reads the text as JSON and passes it
 * to parseList, which keeps only responses whose code is 1 and maps each element of list to an
 * entity with its id, name and ename.
 */
package com.obdera.accmobile.taxrule.api.parser;

import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地理位置
 */
public class AreaParser<S> extends BaseParser<S> {

    @Override
    public List<S> parse(DataResult<S> dataResult, String source) {
        JSONObject jsonObject = null;
        List<S> laws = null;
        try {
            jsonObject = new JSONObject(source);
            // Any JSONException, whether from bad text or from a missing field in one element, is
            // caught below and leaves laws null, so no partial list is returned.
            laws = (List<S>) this.parseList(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return laws;
    }

    /**
     * 将数据解析为地区
     *
     * @param object
     * @return
     * @throws JSONException
     */
    public List<AreaEntity> parseList(JSONObject object) throws JSONException {
        // code is read as text and then parsed as an int, so both the number 1 and the string "1"
        // pass.
        int status = Integer.parseInt(object.getString("code"));//状态
        if (status != 1) return null;
        List<AreaEntity> lawEntities = null;
        JSONArray jsonArray = object.getJSONArray("list");
        lawEntities = new ArrayList<AreaEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            AreaEntity areaEntity = new AreaEntity();

            int id = jsonObj.getInt("id");
            String name = jsonObj.getString("name");
            String ename = jsonObj.getString("ename");

            areaEntity.setId(id);
            areaEntity.setName(name);
            areaEntity.setEname(ename);

            lawEntities.add(areaEntity);
        }
        return lawEntities;
    }
}
