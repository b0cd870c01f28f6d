/*
 * Maps a question type code given as a string to its Chinese label. Codes 1 to 4 get their own
 * names, and any other number or unparseable input gets the label 综合题.
 */
package com.obdera.accmobile.newexam.utils;

/**
 * des: 转换题目类型，将Int 转换成字符串
 */
public class QuestionTypes {
    /**
     * 根据题目的类型，得到题目类型的String
     * @param questionType 题目类型
     * @return 题目类型的表述<br>
     *
     */
    public static String getQuestionTypeName(String questionType) {
        String questionTypeName;
        try {
            // The string is parsed first, so "02" matches case 2, while " 2" or null throws
            // NumberFormatException and falls back to 综合题.
            switch (Integer.parseInt(questionType)) {
                case 1:
                    questionTypeName = "单项选择题";
                    break;
                case 2:
                    questionTypeName = "多项选择题";
                    break;
                case 3:
                    questionTypeName = "判断题";
                    break;
                case 4:
                    questionTypeName = "简答题";
                    break;
                default:
                    questionTypeName = "综合题";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            questionTypeName = "综合题";
        }

        return questionTypeName;
    }
}
