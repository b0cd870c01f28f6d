/*
 * Converts raw topic response JSON into lists of entity beans. The topic list and topic detail are
 * read field by field with org.json, while the question and follow responses are mapped whole with
 * Gson. Each method wraps its result in a List cast to the caller's element type, so callers must
 * ask for the bean type that method builds. A null return means the response could not be used.
 */
package com.telnofen.questionlibray.topic.parser;

import com.telnofen.questionlibray.topic.entity.FocusTopicBean;
import com.telnofen.questionlibray.topic.entity.TopicDetailBean;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;
import com.telnofen.questionlibray.topic.entity.TopicQuestionBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**关注话题相关的json数据的解析*/

public class TopicJsonParser <T>{
    /**解析获取话题列表的json数据*/
    public List<T> parseTopicList(String jsonObjectStr){
        List<T> topicLibBeanList;
        JSONObject jsonObject;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(jsonObjectStr);
            // Only code 1 counts as success; any other or missing code returns null, as does a
            // missing topicList array.
            if(!"1".equals(jsonObject.optString("code"))){
                return null;
            }
            jsonArray = jsonObject.optJSONArray("topicList");
            if(jsonArray==null){
                return null;
            }
            topicLibBeanList=new ArrayList<T>();
            for (int i = 0; i <jsonArray.length() ; i++) {
                JSONObject itemJsonObj = jsonArray.optJSONObject(i);
                // A missing field becomes an empty string, since optString returns an empty string
                // for an absent key.
                TopicLibBean topicLibBean = new TopicLibBean();
                topicLibBean.setAttentionCount(itemJsonObj.optString("attentionCount"));
                topicLibBean.setHeadUrl(itemJsonObj.optString("headUrl"));
                topicLibBean.setIsAttention(itemJsonObj.optString("isAttention"));
                topicLibBean.setSceneID(itemJsonObj.optString("sceneID"));
                topicLibBean.setStatus(itemJsonObj.optString("status"));
                topicLibBean.setTopicID(itemJsonObj.optString("topicID"));
                topicLibBean.setTopicIntroduction(itemJsonObj.optString("topicIntroduction"));
                topicLibBean.setTopicName(itemJsonObj.optString("topicName"));
                // Because of the unchecked cast, a caller expecting another type only fails when
                // it reads the elements.
                topicLibBeanList.add((T) topicLibBean);
            }
            return topicLibBeanList ;
        } catch (JSONException e) {
            // Malformed JSON is logged and yields a null result.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The method's own type parameter hides the class's T. When the JSON parses, the result always
     * holds one bean whatever the code, so callers check the copied code and msg. Without a
     * topicDetail object, only those two fields are filled.
     */
    public <T> List<T> parseTopicDetail(String jsonObjectStr){
        TopicDetailBean topicDetailBean;
        List<T> topicDetailBeansList;
        try {
            topicDetailBean = new TopicDetailBean();
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            topicDetailBean.setCode(jsonObject.optString("code"));
            topicDetailBean.setMsg(jsonObject.optString("msg"));
            JSONObject detailBeanJsonObject = jsonObject.optJSONObject("topicDetail");
            if(detailBeanJsonObject!=null){
                topicDetailBean.setUserID(detailBeanJsonObject.optString("userID"));
                topicDetailBean.setStatus(detailBeanJsonObject.optString("status"));
                topicDetailBean.setTopicID(detailBeanJsonObject.optString("topicID"));
                topicDetailBean.setSceneID(detailBeanJsonObject.optString("sceneID"));
                topicDetailBean.setHeadUrl(detailBeanJsonObject.optString("headUrl"));
                topicDetailBean.setTopicName(detailBeanJsonObject.optString("topicName"));
                topicDetailBean.setIsAttention(detailBeanJsonObject.optString("isAttention"));
                topicDetailBean.setAttentionCount(detailBeanJsonObject.optString("attentionCount"));
                topicDetailBean.setTopicIntroduction(detailBeanJsonObject.optString("topicIntroduction"));
            }
            topicDetailBeansList = new ArrayList<T>();
            topicDetailBeansList.add((T) topicDetailBean);
            return topicDetailBeansList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> List<T> parseTopicQuestion(String jsonObjectStr){
        List<T> topicQuestionList = null;
        TopicQuestionBean topicQuestionBean;
        Gson gson = new Gson();
        // Gson's exception on malformed JSON is not caught here; only a non-null bean is wrapped,
        // and otherwise null is returned.
        topicQuestionBean = gson.fromJson(jsonObjectStr, TopicQuestionBean.class);
        if (topicQuestionBean != null) {
            topicQuestionList = new ArrayList<>();
            topicQuestionList.add((T)topicQuestionBean);
        }
        return topicQuestionList;
    }

    public <T> List<T> parseFocusTopic(String jsonObjectStr){
        List<T> topicFocusList = null;
        FocusTopicBean topicFocusBean;
        Gson gson = new Gson();
        // Uses the same wrapping as parseTopicQuestion: one FocusTopicBean in a new list, or null.
        topicFocusBean = gson.fromJson(jsonObjectStr, FocusTopicBean.class);
        if(topicFocusBean !=null){
            topicFocusList = new ArrayList<T>();
            topicFocusList.add((T)topicFocusBean);
        }
        return topicFocusList;
    }


}
