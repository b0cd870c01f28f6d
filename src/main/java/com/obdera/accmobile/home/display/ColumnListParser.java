/*
 * Parses a column-tree response for one of four levels into HomeColumn objects and persists each
 * one through LevelColumnDao as it is built. The level comes from the name of the inherited
 * request type, and the switch turns it into a JSON array key, per-item id and parent-id keys, a
 * level number, and the one-letter prefixes for the level and its parent. An unmatched name leaves
 * all of these at their initial values. Second-level responses also clear and rebuild stored
 * second-level data and keep a recommended-column sort order across loads. Each built column with
 * a non-empty id is also passed to MajorDao.
 */
package com.obdera.accmobile.home.display;

import com.obdera.accmobile.course.dao.LevelColumnDao;
import com.obdera.accmobile.course.dao.MajorDao;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnListParser<S> extends BaseParser<S> {
    @Override
    public List<S> parse(DataResult<S> dataResult, String json) {

        // levelIdNameFirst is the item's own id key and levelIdNameSecond its parent-id key;
        // levelIdName and parentIdName are the prefixes passed to LevelColumnDao for this level
        // and for the level above.
        String columnListName = "";
        String columnLevel = "";
        String levelIdNameFirst = "";
        String levelIdNameSecond = "";
        String levelIdName = "";
        String parentIdName = "";

        // Stays true unless a second-level load finds second-level columns already stored; true
        // selects the first-sort path further down.
        boolean firstSometime = true;

        String dataName = requestType.name();
        switch (dataName) {
            case "GET_FIRST_COLUMN": // 查询一级目录结构
                columnListName = "firstColumnList";
                levelIdNameFirst = "columnID";
                levelIdName = "f";
                columnLevel = "1";
                parentIdName = "";
                break;

            case "GET_SECOND_COLUMN": // 查询二级目录结构
                // Stored second-level data is cleared only once a valid response has been read.
                columnListName = "secondColumnList";
                levelIdNameFirst = "secondColumnID";
                levelIdNameSecond = "firstColumnID";
                levelIdName = "s";
                columnLevel = "2";
                // parentIdName repeats the previous level's levelIdName, so a second-level row is
                // linked through the "f" prefix of its first-level parent.
                parentIdName = "f";
                break;

            case "GET_THIRD_COLUMN": // 查询三级目录结构
                columnListName = "thirdColumnList";
                levelIdNameFirst = "thirdColumnID";
                levelIdNameSecond = "secondColumnID";
                levelIdName = "t";
                columnLevel = "3";
                parentIdName = "s";
                break;

            case "GET_FORTH_COLUMN": // 查询四级目录结构
                columnListName = "fourthColumnList";
                levelIdNameFirst = "fourthColumnID";
                levelIdNameSecond = "thirdColumnID";
                levelIdName = "";
                columnLevel = "4";
                parentIdName = "t";
                break;
        }

        // Empty input returns null without touching stored data.
        if (StringUtil.isEmpty(json)) {
            return null;
        }

        List<S> mColumnList = null;
        try {
            JSONObject jSONObject = new JSONObject(json);
            String code = jSONObject.optString("code");
            if ("1".equals(code)) {
                // getJSONArray throws JSONException when the key is missing or is not an array;
                // the catch below then makes the result null.
                JSONArray jSONArray = jSONObject.getJSONArray(columnListName);
                if (jSONArray == null || jSONArray.length() < 0) {
                    return null;
                }
                // Reads every element as an object before anything is deleted. A non-object
                // element throws JSONException here, so the method returns null and stored columns
                // are left as they were.
                for (int i = 0; i < jSONArray.length(); i++) {
                    jSONArray.getJSONObject(i);
                }
                if ("GET_SECOND_COLUMN".equals(dataName)) {
                    // deleteLevelUsers runs before the emptiness check, and deleteNetSecondColumns
                    // runs only when second-level columns were already stored.
                    LevelColumnDao.deleteLevelUsers();
                    firstSometime = LevelColumnDao.isSecondColumnEmpty();
                    if (!firstSometime) {
                        // 非初次载入
                        LevelColumnDao.deleteNetSecondColumns();
                    }
                }

                mColumnList = new ArrayList<>();
                // On a first load, index numbers recommended columns in response order; for
                // example, recommendation flags "1", "0", "1" save sort positions 0 and 1.
                int index = 0;
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject item = jSONArray.getJSONObject(i);
                    HomeColumn mHomeColumn = new HomeColumn();
                    mHomeColumn.setCourseEduId(item.optString("courseEduID"));
                    mHomeColumn.setParentId(item.optString(levelIdNameSecond));
                    mHomeColumn.setColumnId(item.optString(levelIdNameFirst));
                    mHomeColumn.setColumnFlag(item.optString("columnFlag"));
                    mHomeColumn.setColumnType(item.optString("columnType"));
                    mHomeColumn.setColumnUrl(item.optString("columnUrl"));
                    mHomeColumn.setColumnImg(item.optString("columnImg"));
                    mHomeColumn.setColumnName(item.optString("columnName"));
                    mHomeColumn.setColumnLevel(columnLevel);
                    // 第二级的时候应该查询看是否已经存在
                    if ("GET_SECOND_COLUMN".equals(dataName)) {
                        // 短标题
                        String shorTitle = item.optString("shortTitle");
                        mHomeColumn.setShortTitle(shorTitle);
                        // 是否推荐
                        String isRecom = item.optString("isRecom");
                        mHomeColumn.setIsRecom(isRecom);

                        // 分类ID
                        String typeID = item.optString("typeID");
                        mHomeColumn.setTypeId(typeID);

                        // 分类名
                        String typeName = item.optString("typeName");
                        mHomeColumn.setTypeName(typeName);

                        // 分类排序
                        int typeOrder = item.optInt("typeOrder");
                        mHomeColumn.setTypeOrder(typeOrder);

                        // 二级栏目排序
                        int typeInnerOrder = item.optInt("typeInnerOrder");
                        mHomeColumn.setTypeInnerOrder(typeInnerOrder);

                        //是否排序过
                        if (firstSometime) {
                            //第一次排序
                            if ("1".equals(mHomeColumn.getIsRecom())) {
                                // The sort key is the level prefix plus columnType, so a
                                // second-level column with columnType "5" is stored under "s5".
                                LevelColumnDao.saveSecondColumnSort(levelIdName + mHomeColumn.getColumnType(), index, "1", "1");
                                index++;
                            }
                        }else {
                            //非第一次
                            if (LevelColumnDao.hasSecondColumn(levelIdName + mHomeColumn.getColumnType())) {
                                mHomeColumn.setIsRecom(LevelColumnDao.queryIsRecom(levelIdName + mHomeColumn.getColumnType()));
                            } else {
                                //如果是新增的推荐数据，则保存排序
                                if("1".equals(mHomeColumn.getIsRecom())){
                                    LevelColumnDao.saveSecondColumnSort(levelIdName + mHomeColumn.getColumnType(), LevelColumnDao.countRecommended(), "1", "1");
                                }
                            }
                        }
                    }
                    // 写入数据库
                    LevelColumnDao.saveLevelColumn(mHomeColumn, levelIdName, parentIdName);
                    // Each column is written to the database before it is added.
                    mColumnList.add((S) mHomeColumn);
                    // 更新显示在我的专业课程里
                    if (!StringUtil.isEmpty(mHomeColumn.getColumnId())) {
                        MajorDao.updateMajorSecondColumn(mHomeColumn);
                    }
                }
                return mColumnList;
            } else {
                // A code other than "1" returns null before any database call is made.
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mColumnList = null;
        }
        // Reached only after a JSONException: the result is null.
        return mColumnList;
    }
}
