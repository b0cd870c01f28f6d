/*
 * Parses the courseware practice response into ChapterGroup objects, one for each paper in
 * chapterList, each carrying its PracticeItem questions from trainQuestionList. Papers and
 * questions keep their array order. A null result means the code was not "1" or a JSONException
 * was thrown before the list was created. An empty list means success with no papers.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.hlsplayer.entity.ChapterGroup;
import com.obdera.accmobile.hlsplayer.entity.PracticeItem;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 课件练习试卷和题目列表接口
 */
public class TrainPaperParser extends BaseParser {

    @Override
    public List parseList(DataResult dataResult, String jsonString) {

        List datalist = null;
        try {
            JSONObject jsonobject = new JSONObject(jsonString);
            // getString throws when code is absent, and the catch then returns null.
            String code = jsonobject.getString("code");
            if ("1".equals(code)) { //服务返回代码为1，说明返回数据正确，可以开始解析
                datalist = new ArrayList();
                JSONArray chapterArray = jsonobject.optJSONArray("chapterList");
                if(chapterArray==null||chapterArray.length()==0){  //如果为null则说明没有数据
                    return datalist;
                }

                //这里遍历所有的试卷数据
                for(int i=0;i<chapterArray.length();i++){
                    ChapterGroup chapterGroup = new ChapterGroup();

                    JSONObject jsonChapter = chapterArray.getJSONObject(i);
                    // paperID is read as an int, so a missing value gives 0.
                    chapterGroup.setPaperId(jsonChapter.optInt("paperID"));
                    chapterGroup.setPaperName(jsonChapter.optString("paperName"));

                    JSONArray trainQuestionArray = jsonChapter.optJSONArray("trainQuestionList");
                    List<PracticeItem> tempQuestionList =new ArrayList<PracticeItem>();
                    // A paper with no questions is still added, but setQuestionList is not called
                    // for it.
                    if (null != trainQuestionArray && trainQuestionArray.length() > 0) {
                        for (int j = 0; j < trainQuestionArray.length(); j++) {
                            PracticeItem item = new PracticeItem();
                            // The cast throws ClassCastException for a non-object entry, which the
                            // JSONException catch does not handle.
                            JSONObject json = (JSONObject) trainQuestionArray.get(j);
                            item.setExPaperId(json.optString("exPaperID"));
                            item.setContent(json.optString("content"));
                            item.setExModuleId(json.optString("exModuleID"));
                            item.setExQuestionId(json.optString("exQuestionID"));
                            item.setQuestionId(json.optInt("questionID"));
                            // A "?" is always appended, so "a/b" becomes "a/b?". Each item here
                            // also gets operationID and type.
                            item.setUrl(json.optString("url") + "?");
                            item.setOperationId(json.optString("operationID"));
                            item.setType(json.optString("type"));
                            tempQuestionList.add(item);
                        }
                        chapterGroup.setQuestionList(tempQuestionList); //将题目列表添加到数据中

                    }

                    datalist.add(chapterGroup);                    
                }

            }

        } catch (JSONException e) {
            // A JSONException partway through returns the papers added so far.
            System.out.print("e--->"+e.toString());
            e.printStackTrace();
        }

        return datalist;
    }
}
