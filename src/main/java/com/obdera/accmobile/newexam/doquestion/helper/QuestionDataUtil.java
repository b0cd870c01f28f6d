/*
 * Shapes exam paper data for the answering screen and for saving. Static helpers turn the flat
 * question list from a paper into lookup maps keyed by question ID. buildQuestionArrays or
 * buildQuestionArraysByType numbers each question by part, position and sub-question.
 * buildQuesParts then sorts those entries by part and totals the question count and score for each
 * part, reading scores through the map from indexQuestionsById. Separate helpers serialize result
 * and offline-submit beans to JSON with every null written as an empty string, name question types
 * from their numeric codes and check whether an answer is filled in. No state is kept between
 * calls.
 */
package com.obdera.accmobile.newexam.doquestion.helper;

import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.entity.SubmitPaperNoNetBean;
import com.obdera.accmobile.newexam.entity.doquesiton.QuesPart;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.newexam.entity.doquesiton.UserAnswer;
import com.obdera.framework.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 题目数据处理工具类 — doQuestion 目录内的工具方法集中地。
 * 包含答案序列化、数据构建、题型判断、题目结构索引等静态方法。
 */
public class QuestionDataUtil {

    /** 获取试题的父类题目id */
    public static String findParentQuestionId(String questionId, ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        // Scans the whole list without stopping, so when several entries share the ID, the last
        // one with a non-empty parent ID decides the result. Returns "" when no entry matches or
        // none has a parent.
        String parentId = "";
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean modelQuestion : questions) {
            parentId = questionId.equals(modelQuestion.getQuestionID()) && modelQuestion.getParent() != null
                    && StringUtil.isNotEmpty(modelQuestion.getParent().getQuestionID())
                    ? modelQuestion.getParent().getQuestionID() : parentId;
        }
        return parentId;
    }

    /** 获取保存数据 json字符串 */
    public static String resultToJson(NewExamResultBean paperResult) {
        // serializeNulls keeps null fields in the tree so blankNulls turns each one
        // into "".
        Gson gsons = new GsonBuilder().serializeNulls().create();
        // Serializes to a JSON tree first so nulls can be rewritten before the tree is turned into
        // text.
        return gsons.toJson(blankNulls(gsons.toJsonTree(paperResult, NewExamResultBean.class)));
    }

    /**
     * Recurses through objects and arrays, editing them in place and returning the same element.
     * Only JSON null, or a missing element, is replaced with a new empty-string primitive.
     * Numbers, booleans and strings pass through unchanged.
     */
    private static JsonElement blankNulls(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return new JsonPrimitive("");
        }
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(blankNulls(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, blankNulls(array.get(i)));
            }
        }
        return element;
    }

    /** 获取断网答题结果字符串 */
    public static String submitToJson(SubmitPaperNoNetBean submitPaperNoNetBean) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        // After blanking nulls, the string replacements turn string fields that hold JSON into
        // inline objects. For example, "data":"{\"a\":1}" becomes "data":{"a":1}. Any other string
        // value containing a quote or starting or ending in a brace is rewritten the same way.
        return gson.toJson(blankNulls(gson.toJsonTree(submitPaperNoNetBean, SubmitPaperNoNetBean.class)))
                .replace("\\\"", "\"")
                .replace("\\\"", "\"")
                .replace("\"{", "{")
                .replace("}\"", "}");
    }

    /**
     * Never returns null. A question ID with no entry in the map gets a fresh placeholder, which
     * is not added to the map, so each lookup of that ID builds a new object.
     */
    public static QuestionArray getQuestionArray(HashMap<String, QuestionArray> questionArraysMap, String questionId) {
        QuestionArray questionArray = questionArraysMap.get(questionId);
        if (questionArray == null) {
            //未配置的题型，先赋个默认值供显示
            questionArray = createDefaultArray(questionId);
        }
        return questionArray;
    }

    /**
     * Sets only the ID and a fixed part name telling the user the type is not configured. All
     * index fields keep whatever defaults QuestionArray has.
     */
    public static QuestionArray createDefaultArray(String questionId) {
        QuestionArray questionArray = new QuestionArray();
        questionArray.setQuestionId(questionId);
        questionArray.setPartName("未配置题型，请联系客服");
        return questionArray;
    }

    /**
     * int 转汉字
     */
    public static String chineseNumber(int i) {
        // Covers 1 to 20 only; 0, negatives and anything above 20 give "".
        String txt = "";
        switch (i) {
            case 1: txt = "一"; break;
            case 2: txt = "二"; break;
            case 3: txt = "三"; break;
            case 4: txt = "四"; break;
            case 5: txt = "五"; break;
            case 6: txt = "六"; break;
            case 7: txt = "七"; break;
            case 8: txt = "八"; break;
            case 9: txt = "九"; break;
            case 10: txt = "十"; break;
            case 11: txt = "十一"; break;
            case 12: txt = "十二"; break;
            case 13: txt = "十三"; break;
            case 14: txt = "十四"; break;
            case 15: txt = "十五"; break;
            case 16: txt = "十六"; break;
            case 17: txt = "十七"; break;
            case 18: txt = "十八"; break;
            case 19: txt = "十九"; break;
            case 20: txt = "二十"; break;
        }
        return txt;
    }

    /** 判断题目的答案是否已经填写完整 */
    public static boolean isAnswerComplete(UserAnswer userAnswer) {
        // Subjective questions need a non-blank answer and also a score check, with a score of 0
        // accepted explicitly. Objective questions count as complete as soon as the answer text is
        // non-blank.
        if (userAnswer.isZhuGuanQues()) {
            // 主观题：同时检查答案和成绩
            return StringUtil.isNotBlank(userAnswer.getUserAnswer())
                    && (StringUtil.isNotBlank(userAnswer.getUserScore() + "")
                    || userAnswer.getUserScore() == 0 || userAnswer.getUserScore() == 0f);
        } else {
            // 客观题：只检查答案
            return StringUtil.isNotBlank(userAnswer.getUserAnswer());
        }
    }

    // ---------- 题目结构索引与构建 ----------

    /**
     * 构建题型数组并按题型顺序重新排序。
     */
    public static QuesPart[] buildQuesParts(HashMap<String, QuestionArray> questionArraysMap, HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> questionsMap) {
        // The entries are copied out of the HashMap, whose iteration order is unspecified. The
        // sort is what groups equal part indexes next to each other, which buildParts depends on.
        ArrayList<QuestionArray> questionArrayList = new ArrayList<>();
        for (Map.Entry<String, QuestionArray> entry : questionArraysMap.entrySet()) {
            questionArrayList.add(entry.getValue());
        }
        //先按照题型顺序从新排序
        Collections.sort(questionArrayList, new Comparator<QuestionArray>() {
            @Override
            public int compare(QuestionArray a, QuestionArray b) {
                return compareByPartIndex(a, b);
            }

            public int compareByPartIndex(QuestionArray a, QuestionArray b) {
                // Ascending by part index. Entries in the same part keep their unspecified
                // relative order, which does not change the per-part totals.
                return a.getPartIndex() - b.getPartIndex();
            }
        });
        return buildParts(questionArrayList, questionsMap);
    }

    /**
     * Expects the list already sorted by part index. It walks it once, starting a new QuesPart at
     * each change of part index and adding to the current one otherwise. Every question ID must be
     * present in questionsMap. Example: part indexes 1, 1, 2 with scores "2", "2", "5" give two
     * parts, with count 2 and score 4, then count 1 and score 5.
     */
    public static QuesPart[] buildParts(ArrayList<QuestionArray> questionArrayList, HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> questionsMap) {
        ArrayList<QuesPart> parts = new ArrayList<>();
        int questionCount = 0;
        int preIndex = -1;
        int index = -1;
        float total = 0f;
        for (QuestionArray que : questionArrayList) {
            int partIndex = que.getPartIndex();
            // preIndex starts at -1 so the first entry always opens a part, whatever its part
            // index.
            if (partIndex != preIndex) {
                preIndex = partIndex;
                index++;
                questionCount = 1;
                total = 0f;
                // Only the first question of a part has its score checked for empty; an empty
                // score leaves that part's total starting at 0.
                if (!StringUtil.isEmpty(questionsMap.get(que.getQuestionId()).getScore())) {
                    total = Float.parseFloat(questionsMap.get(que.getQuestionId()).getScore());
                }
                QuesPart part = new QuesPart();
                part.setName(que.getPartName());
                part.setScore(total);
                part.setQuestionCount(questionCount);
                parts.add(part);
            } else {
                // Float.parseFloat throws NumberFormatException for a non-numeric score and
                // NullPointerException for a null one.
                total += Float.parseFloat(questionsMap.get(que.getQuestionId()).getScore());
                questionCount++;
                parts.get(index).setQuestionCount(questionCount);
                parts.get(index).setScore(total);
            }
        }
        return parts.toArray(new QuesPart[parts.size()]);
    }

    /**
     * 根据父子级关系设置每道题的 questionIndex/partIndex/childIndex
     */
    public static HashMap<String, QuestionArray> buildQuestionArrays(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> list) {
        // Walks the list in order. A top-level question gets child index 0. Reaching the first
        // child of a composite question also numbers all its not-yet-seen siblings at once, in
        // list order, giving them one shared question index and child indexes 1, 2, 3 and so on.
        // partIndex goes up and questionIndex restarts at 1 whenever the type name changes.
        // Example: A (type X), then B1 and B2 under parent P (type Y), then C (type Y) gives A
        // part 1 question 1, B1 and B2 part 2 question 1 children 1 and 2, and C part 2 question
        // 2.
        HashMap<String, QuestionArray> questionArraysMap = new HashMap<>();
        String preQuestionType = null;
        int questionIndex = 0; //问题位置
        int partIndex = 0; //题型位置
        int childIndex = 0; //子题位置
        for (int i = 0; i < list.size(); i++) {
            questionIndex++;
            NewExamQuestionBean.PaperShowBean.QuestionsBean questionsBean = list.get(i);
            String questionType;
            if (questionsBean.getParent() != null) {
                // 复合题由题型显示为父类显示题型名称
                questionType = questionsBean.getParent().getViewTypeName();
            } else {
                // 单一题目题型显示为本题题型名称
                questionType = questionsBean.getViewTypeName();
            }
            String questionId = questionsBean.getQuestionID();
            // 已处理过的题目不重复计数
            if (questionArraysMap.containsKey(questionId)) {
                // A question already in the map, such as a sibling numbered earlier with its first
                // sibling, undoes the increment above, so siblings never push the question number
                // forward. In the example, reaching B2 returns questionIndex from 2 to 1, and C
                // then gets 2.
                questionIndex--;
            }
            // The type comparison happens inside the sibling loop, so a part change is counted
            // only when at least one unnumbered sibling is found.
            if (questionsBean.getParent() != null) {// 表示为复合题的子级
                childIndex = 0;
                // Rescans the full list for each child, giving quadratic time in list size for
                // papers with many composite questions.
                for (NewExamQuestionBean.PaperShowBean.QuestionsBean modelQuestion : list) {
                    if (modelQuestion.getParent() != null) {
                        if (!questionArraysMap.containsKey(modelQuestion.getQuestionID())) {
                            if (questionsBean.getParent().getQuestionID().equals(modelQuestion.getParent().getQuestionID())) {
                                // 不同的题型，题型位置+1
                                if (preQuestionType == null || !preQuestionType.equals(questionType)) {
                                    // Part names come from the parent's view type name for
                                    // children and from the question's own for top-level items, so
                                    // a composite question and a single question that share that
                                    // name fall in one part.
                                    preQuestionType = questionType;
                                    partIndex += 1;
                                    // 设置子级questionIndex 从1开始计算
                                    questionIndex = 1;
                                }
                                childIndex++;
                                QuestionArray questionArray = new QuestionArray();
                                questionArray.setQuestionId(modelQuestion.getQuestionID());
                                questionArray.setPartName(preQuestionType);
                                // 第几道子题
                                questionArray.setChildIndex(childIndex);
                                // 第几个题型
                                questionArray.setPartIndex(partIndex);
                                // 第几道题
                                questionArray.setQuestionIndex(questionIndex);
                                questionArraysMap.put(modelQuestion.getQuestionID(), questionArray);
                            }
                        }
                    }
                }
            } else {
                // 不同的题型，题型位置+1
                if (preQuestionType == null || !preQuestionType.equals(questionType)) {
                    preQuestionType = questionType;
                    partIndex += 1;
                    // 设置当前题型下的questionIndex 从1开始计算
                    questionIndex = 1;
                }
                QuestionArray questionArray = new QuestionArray();
                questionArray.setQuestionId(questionId);
                questionArray.setPartName(preQuestionType);
                questionArray.setChildIndex(0);
                questionArray.setPartIndex(partIndex);
                questionArray.setQuestionIndex(questionIndex);
                questionArraysMap.put(questionId, questionArray);
            }
        }
        return questionArraysMap;
    }

    /** 按题型构建 */
    public static HashMap<String, QuestionArray> buildQuestionArraysByType(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> list) {
        // partIndex goes up by one whenever the type changes, and questionIndex runs from 1 to n
        // over the whole list without restarting per type.
        HashMap<String, QuestionArray> questionArraysMap = new HashMap<>();
        // A null or empty list returns an empty map instead of throwing.
        if (list == null || list.size() == 0) {
            return questionArraysMap;
        }
        String preQuestionType = null;
        int questionIndex = 0; //问题位置
        int partIndex = 0; //题型位置
        for (int i = 0; i < list.size(); i++) {
            questionIndex++;
            // The type name is derived from the numeric view type through typeName, unlike
            // buildQuestionArrays, which uses the bean's view type name text.
            String questionType = typeName(list.get(i).getQuesViewType() + "");
            String questionId = list.get(i).getQuestionID();
            if (preQuestionType == null || !preQuestionType.equals(questionType)) {
                preQuestionType = questionType;
                partIndex += 1;
            }
            QuestionArray questionArray = new QuestionArray();
            questionArray.setQuestionId(questionId);
            questionArray.setPartName(preQuestionType);
            questionArray.setChildIndex(0);
            questionArray.setPartIndex(partIndex);
            questionArray.setQuestionIndex(questionIndex);
            // A duplicate question ID overwrites the earlier entry, so the map keeps the later
            // position; questionIndex has still been counted for both.
            questionArraysMap.put(questionId, questionArray);
        }
        return questionArraysMap;
    }

    /** 将试题列表按题目id存入HashMap */
    public static HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> indexQuestionsById(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> list) {
        // A question ID that appears more than once maps to the last bean with that ID in the
        // list.
        HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> questionsMap = new HashMap<>();
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean que : list) {
            questionsMap.put(que.getQuestionID(), que);
        }
        return questionsMap;
    }

    /** 统计复合题每一个父类题，一共有几道子题 */
    public static HashMap<String, Integer> countChildrenByParent(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> list) {
        // Parent ID "0" or empty marks a top-level question and is skipped. Any other parent ID
        // must parse as an int, or Integer.valueOf throws NumberFormatException.
        HashMap<String, Integer> questionChildCountMap = new HashMap<>();
        ArrayList<Integer> parentCountList = new ArrayList<>();
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean que : list) {
            if (!"0".equals(que.getParentID()) && StringUtil.isNotEmpty(que.getParentID())) {
                // 将所有子题的父类id保存
                parentCountList.add(Integer.valueOf(que.getParentID()));
            }
        }
        if (parentCountList.size() > 0) {
            for (int i = 0; i < parentCountList.size(); i++) {
                int id = parentCountList.get(i);
                // 只有不存在时才处理
                if (!questionChildCountMap.containsKey(id + "")) {
                    // Each ID is counted once, at its first occurrence, by scanning the rest of
                    // the list, so the count is the total number of children. Example: parent IDs
                    // 7, 7, 9 give {"7": 2, "9": 1}. Keys are rebuilt from the parsed int, so
                    // "007" is stored as "7".
                    int count = 1;
                    for (int j = i + 1; j < parentCountList.size(); j++) {
                        if (parentCountList.get(i).equals(parentCountList.get(j))) {
                            count++;
                        }
                    }
                    // 存入HashMap
                    questionChildCountMap.put(id + "", count);
                }
            }
        }
        return questionChildCountMap;
    }

    /**
     * 过滤重复题
     */
    public static ArrayList<String> uniqueQuestionIds(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> list) {
        // Keeps the first occurrence of each ID in original order. List.contains makes this
        // quadratic in list size.
        ArrayList<String> questionIds = new ArrayList<>();
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean question : list) {
            if (!questionIds.contains(question.getQuestionID())) {
                questionIds.add(question.getQuestionID());
            }
        }
        return questionIds;
    }

    // ---------- 题型判断 ----------

    public static boolean isMultiChoice(int questionType) {
        // Codes 1, 2 and 3 are the ones typeName labels as single choice, multiple choice and
        // true/false.
        return questionType == 2;
    }

    public static boolean isSingleChoice(int questionType) {
        return questionType == 1;
    }

    public static boolean isJudge(int questionType) {
        return questionType == 3;
    }

    /** 获取题型名称 */
    public static String typeName(String quesViewType) {
        // Unknown codes and non-numeric text both give the default composite label. The parse
        // failure is caught, so bad input never throws.
        String titleType = "综合题";
        try {
            switch (Integer.parseInt(quesViewType)) {
                case 1:
                    titleType = "单项选择题";
                    break;
                case 2:
                    titleType = "多项选择题";
                    break;
                case 3:
                    titleType = "判断题";
                    break;
                case 4:
                    titleType = "简答题";
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            // The stack trace is printed and the method carries on, returning the default label.
            e.printStackTrace();
        }
        return titleType;
    }
}
