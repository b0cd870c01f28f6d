/*
 * Parses a question-detail response into a one-element list holding a FaqDetail. On code "1" that
 * detail carries a TeacherQuestion built from questionInfo plus two top-level fields, along with
 * TopicLibBean entries from topicInfoList. On any other code it carries only the msg text as its
 * action. Only malformed JSON, which fails before the list is created, makes the result null.
 */
package com.telnofen.questionlibray.faqcontent.response;

import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.telnofen.questionlibray.faqcontent.bean.FaqDetail;
import com.telnofen.questionlibray.faqcontent.bean.TeacherQuestion;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailParser extends BaseParser {
    @Override
    public List parse(DataResult dataResult, String json) {
        List<FaqDetail> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            // Created before the code check, so every parsed response yields a non-null list with
            // one entry.
            list = new ArrayList<FaqDetail>();
            if ("1".equals(code)) {
                FaqDetail detail = new FaqDetail();
                JSONObject questionInfo = jsonObject.optJSONObject("questionInfo");
                // These two come from the top-level object, not questionInfo, and end up in remark
                // and userName.
                String answerCount = jsonObject.optString("answerCount");
                String browseCost = jsonObject.optString("browseCost");
                // Without questionInfo the detail has no question set, though topics are still
                // parsed.
                if (questionInfo != null) {
                    TeacherQuestion question = new TeacherQuestion();
                    // Each key goes into the setter on its line whatever the names say, e.g.
                    // questionID to source, questionTitle to chapter and questionContent to
                    // publishTime; modifycount uses optInt, so a missing or non-numeric value
                    // gives 0.
                    question.setGrade(questionInfo.optString("anonymousFlag"));
                    question.setQuestionId(questionInfo.optString("ansAcceptFlag"));
                    question.setTopicName(questionInfo.optString("askUserID"));
                    question.setTopicId(questionInfo.optString("askedUserID"));
                    question.setTitle(questionInfo.optString("browseCount"));
                    question.setKnowledgeName(questionInfo.optString("checkStatus"));
                    question.setCreateTime(questionInfo.optString("createTime"));
                    question.setAnalysis(questionInfo.optString("headUrl"));
                    question.setStatus(questionInfo.optInt("modifycount"));
                    question.setImageUrl(questionInfo.optString("operator"));
                    question.setTeacherId(questionInfo.optString("outofdateFlag"));
                    question.setSubmitTime(questionInfo.optString("qesOpenType"));
                    question.setSource(questionInfo.optString("questionID"));
                    question.setChapter(questionInfo.optString("questionTitle"));
                    question.setTags(questionInfo.optString("questionType"));
                    question.setAudioUrl(questionInfo.optString("rewardMoney"));
                    question.setSubjectName(questionInfo.optString("topFlag"));
                    question.setContent(questionInfo.optString("nickName"));
                    question.setTeacherName(questionInfo.optString("userID"));
                    question.setBody(questionInfo.optString("modifyContent"));
                    question.setRemark(answerCount);
                    question.setPublishTime(questionInfo.optString("questionContent"));
                    question.setUserName(browseCost);
                    question.setAvatar(questionInfo.optString("payFlag"));
                    question.setSchoolName(questionInfo.optString("freeBrowse"));
                    question.setClassName(questionInfo.optString("isAnswer"));
                    question.setSubject(questionInfo.optString("payBrowseCount"));
                    detail.setQuestion(question);
                }
                JSONArray topicInfoList = jsonObject.optJSONArray("topicInfoList");

                // Stays null when topicInfoList is missing or empty, so the detail's topics are
                // set to null rather than an empty list.
                List<TopicLibBean> lstRet = null;
                if (topicInfoList != null && topicInfoList.length() > 0) {
                    lstRet = new ArrayList<TopicLibBean>();
                    for (int i = 0; i < topicInfoList.length(); i++) {
                        // Only topicName and topicID are taken; a non-object element makes
                        // optJSONObject return null and the next line then fails.
                        JSONObject jsonObject1 = topicInfoList.optJSONObject(i);
                        TopicLibBean item = new TopicLibBean();
                        item.setTopicName(jsonObject1.optString("topicName"));
                        item.setTopicID(jsonObject1.optString("topicID"));
                        lstRet.add(item);
                    }
                }
                detail.setTopics(lstRet);
                list.add(detail);
            } else {
                FaqDetail detail = new FaqDetail();
                // The msg is stored as the action, so the caller still gets one FaqDetail to
                // inspect.
                detail.setAction(jsonObject.optString("msg"));
                list.add(detail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
