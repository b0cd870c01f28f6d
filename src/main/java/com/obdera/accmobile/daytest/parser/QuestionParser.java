/*
 * Turns the daily practice response into a list holding at most one entry. When code is "1", the
 * first element of questionInfoList supplies the question fields, questionOptionList supplies its
 * options and that element's pointList supplies its knowledge points. practiceDate and done are
 * read from the top-level object instead. When code is "2", only a practiced flag and practiceDate
 * are set. Any other code adds a null entry, and a parsing exception leaves the list empty.
 */
package com.obdera.accmobile.daytest.parser;

import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.entity.KnowledgePoint;
import com.obdera.accmobile.exam.entity.QuestionOption;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络数据的解析
 */

public class QuestionParser extends BaseParser<ExamQuestion> {


    @Override
    public List<ExamQuestion> parse(DataResult<ExamQuestion> dataResult, String result) {
        // Unlike CalendarParser.parse, no catch is needed here because parseQuestion handles its
        // own exceptions.
        return parseQuestion(result);
    }

    /**
     * json解析
     */
    public List<ExamQuestion> parseQuestion(String json) {

        // Returned as it is if an exception is thrown before the add at the end, so malformed JSON
        // gives an empty list.
        List<ExamQuestion> questions = new ArrayList<ExamQuestion>();
        ExamQuestion examQuestion;
        try {
            JSONObject jo = new JSONObject(json);
            //接口返回的状态码是code, 获取状态码
            String code = jo.optString("code");
            Logger.info("GetQuesAndOptionParser", code);
            if ("1".equals(code)) {
                //实例化题目
                examQuestion = new ExamQuestion();
                //题目选项数组
                JSONArray optJoArray = jo.optJSONArray("questionOptionList");
                // 当前题的题目对象
                JSONArray joArray = jo.optJSONArray("questionInfoList");
                //题目的知识点
                JSONArray pointListArray = null;
                // Only element 0 is read and any later elements are ignored. If that element is
                // not an object, jsonObject is null and the next line throws, which leaves the
                // list empty.
                if (joArray != null) {
                    JSONObject jsonObject = joArray.optJSONObject(0);
                    examQuestion.setContent(jsonObject.optString("content"));
                    //此次练习ID
                    examQuestion.setPracticeId(jsonObject.optString("practiceID"));
                    examQuestion.setQuesType(jsonObject.optInt("quesType"));
                    examQuestion.setQuestionId(jsonObject.optString("questionID"));
                    examQuestion.setRightAnswer(jsonObject.optString("rightAnswer"));
                    examQuestion.setAnalysis(jsonObject.optString("analysis"));
                    examQuestion.setTotalCount(jsonObject.optString("totalCount"));
                    examQuestion.setRightPercent(jsonObject.optString("rightPercent"));
                    //练习时间
                    examQuestion.setPracticeDate(jo.optString("practiceDate"));
                    //题目的父类ID
                    examQuestion.setParentId(jsonObject.optString("parentID"));
                    //用户答案
                    examQuestion.setUserAnswer(jsonObject.optString("userAnswer"));
                    //是否完成
                    examQuestion.setDone(jo.optBoolean("done"));
                    //知识点数组
                    pointListArray = jsonObject.optJSONArray("pointList");
                }

                // Options are read from the top level, not from the question element, so they are
                // attached even when questionInfoList is missing. An empty list is set when there
                // are none.
                List<QuestionOption> questionOptions = new ArrayList<QuestionOption>();

                if (optJoArray != null) {
                    for (int j = 0; j < optJoArray.length(); j++) {
                        //实例化选项
                        QuestionOption questionOption = new QuestionOption();
                        JSONObject optionJo = optJoArray.optJSONObject(j);
                        //设置选项的各个字段
                        questionOption.setQuestionId(optionJo.optInt("questionID"));
                        questionOption.setQuesOption(optionJo.optString("quesOption"));
                        questionOption.setQuesValue(optionJo.optString("quesValue"));
                        questionOption.setSequence(optionJo.optInt("sequence"));

                        //添加至选项列表中
                        questionOptions.add(questionOption);
                    }
                }

                List<KnowledgePoint> pointList = new ArrayList<KnowledgePoint>();
                // pointListArray is still null when questionInfoList is absent or has no
                // pointList, and the question then gets an empty point list rather than null.
                if (pointListArray != null) {
                    for (int k = 0; k < pointListArray.length(); k++) {
                        //实例化一个知识点
                        KnowledgePoint knowledgePoint = new KnowledgePoint();
                        JSONObject pointObj = pointListArray.optJSONObject(k);
                        //设置知识点的各个字段
                        knowledgePoint.setPointId(pointObj.optString("pointID"));
                        knowledgePoint.setPointName(pointObj.optString("pointName"));
                        knowledgePoint.setQuestionId(pointObj.optString("questionID"));
                        knowledgePoint.setPointLevel(pointObj.optInt("pointLevel"));

                        //添加至知识点列表之中
                        pointList.add(knowledgePoint);
                    }
                }
                //把题目的知识点列表添加到题目的pointList集合字段中
                examQuestion.setPointList(pointList);

                //设置题目的options
                examQuestion.setOptions(questionOptions);
            } else if ("2".equals(code)) {
                // Only the practiced flag and practiceDate are set; content, options and points
                // keep the ExamQuestion defaults.
                examQuestion = new ExamQuestion();
                //code==2代表已做过题
                examQuestion.setPracticed(true);
                examQuestion.setPracticeDate(jo.optString("practiceDate"));
            } else {
                // The null is still added below, so the list then holds one null element instead
                // of being empty.
                examQuestion = null;

            }
            //接口一次只返回一份数据
            questions.add(examQuestion);
        } catch (Exception e) {
            Logger.info("QuestionParser", "json解析异常");
        }
        return questions;
    }

}
