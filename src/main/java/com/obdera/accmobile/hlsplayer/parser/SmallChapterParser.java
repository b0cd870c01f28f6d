/*
 * Parses the chapter materials response into ChapterGroup2 objects, each holding the Datum entries
 * of one small list. Both levels are walked in array order. A null result means a code other than
 * "1" or an early JSONException, while an empty list means success with no chapters.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.hlsplayer.entity.ChapterGroup2;
import com.obdera.accmobile.hlsplayer.entity.Datum;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 章节资料列表
 */
public class SmallChapterParser extends BaseParser {

    @Override
    public List parseList(DataResult dataResult, String jsonString) {
        List datalist = null;

        try {
            JSONObject jsonobject = new JSONObject(jsonString);
            // getString throws when code is absent, and the catch then returns null.
            String code = jsonobject.getString("code");
            if ("1".equals(code)) {
                JSONArray array = jsonobject.optJSONArray("chapterlist");
                datalist = new ArrayList();
                // This early return gives an empty list, which differs from the null returned on a
                // bad code or a parse error.
                if (array == null || array.length() == 0) {
                    return datalist;
                }
                for (int i = 0; i < array.length(); i++) {

                    ChapterGroup2 chapterGroup2 = new ChapterGroup2();

                    // getJSONObject throws for a non-object entry, and the catch then returns the
                    // groups already added.
                    JSONObject jsonChapter = array.getJSONObject(i);

                    chapterGroup2.setSmallListName(jsonChapter
                            .optString("smallListName"));
                    chapterGroup2.setSmallOrder(jsonChapter.optInt("smallOrder"));
                    JSONArray trainQuestionArray = jsonChapter.optJSONArray("datumList");

                    List<Datum> tempQuestionList = new ArrayList<Datum>();
                    // setDatumList is called only for a non-empty datumList; a chapter with no
                    // materials is still added without it.
                    if (null != trainQuestionArray && trainQuestionArray.length() > 0) {
                        for (int j = 0; j < trainQuestionArray.length(); j++) {
                            Datum datum = new Datum();
                            // The cast throws ClassCastException for a non-object entry, and the
                            // JSONException catch does not handle that.
                            JSONObject json = (JSONObject) trainQuestionArray
                                    .get(j);
                            // Only id, name, type and url are read here; the small list fields are
                            // not set on these Datum objects.
                            datum.setDatumId(json.optInt("datumID"));
                            datum.setDatumName(json.optString("datumName"));
                            datum.setDatumType(json.optString("datumType"));
                            datum.setDatumUrl(json.optString("datumUrl"));
                            tempQuestionList.add(datum);
                        }
                        chapterGroup2.setDatumList(tempQuestionList);
                    }

                    datalist.add(chapterGroup2);
                }

            }

        } catch (JSONException e) {
            System.out.print("e--->" + e.toString());
            e.printStackTrace();
        }

        return datalist;
    }
}
