/*
 * Turns JSON response strings from the learning-report service into model objects, one static
 * method per report section. Every method first checks the input for null, then reads a code field
 * and fills the model only on its success code. Most failures are logged and recorded through the
 * model's error flag instead of being thrown. The methods differ in detail: some compare code as a
 * string and some as an int, parseStudyTime and parseCourseReport read with optString defaults
 * instead of throwing getters, and parseCourseReport can return null.
 */
package com.obdera.accmobile.report.parser;

import com.obdera.accmobile.report.model.AccuracyInfo;
import com.obdera.accmobile.report.model.CourseReport;
import com.obdera.accmobile.report.model.QuestionPercent;
import com.obdera.accmobile.report.model.SeriesSummary;
import com.obdera.accmobile.report.model.StudyTimeInfo;
import com.obdera.accmobile.report.model.SubjectProgress;
import com.obdera.accmobile.report.model.TeacherScore;
import com.obdera.framework.log.Logger;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习报告相关数据解析类
 */
public class ReportParser {
    /**
     * Tag passed to both loggers used below.
     */
    private static final String TAG = ReportParser.class.getSimpleName();

    private static String[] colorPalette = new String[]{"#ED545B",
            "#2F9FD8",
            "#FEC11C", "#FF8C00", "#FF1493", "#EEC900", "#EE82EE",
            "#DC143C", "#B22222", "#9B30FF", "#912CEE", "#8B0A50",
            "#836FFF", "#7FFF00", "#00B2EE"};

    /**
     * 解析显示老师评语
     */
    public static TeacherScore parseScore(String result) {
        // A model is returned on every path; callers check its error flag rather than null.
        TeacherScore score = new TeacherScore();
        if (null == result) {
            score.setError(true);
            return score;
        }
        try {
            JSONObject obj = new JSONObject(result);
            // getString throws when code is missing, which lands in the catch and sets the error
            // flag.
            String code = obj.getString("code");

            if ("0".equals(code)) {
                // The msg value is read but not stored; a missing msg still throws into the catch.
                obj.getString("msg");// 错误信息
                score.setError(true);
            } else if ("1".equals(code)) {
                // All five keys are read before any setter runs, so one missing key throws and
                // leaves every field at its default.
                String s = obj.getString("score");
                // The lecturePrompt key is stored through setPrompt, and the prompt key through
                // setLecturePrompt.
                String prompt = obj.getString("lecturePrompt");
                String teacherName = obj.getString("teacherName");
                // The image key is read in lowercase as imgurl.
                String imgUrl = obj.getString("imgurl");
                String lecturePrompt = obj.getString("prompt");
                score.setScore(s);
                score.setPrompt(prompt);
                score.setTeacherName(teacherName);
                score.setImgUrl(imgUrl);
                score.setLecturePrompt(lecturePrompt);

            } else {
                // Any code other than "0" or "1" counts as an error.
                score.setError(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            score.setError(true);
        }
        return score;
    }

    /**
     * 学习报告——题库
     */
    public static QuestionPercent parseQuestionStats(String result) {
        QuestionPercent question = new QuestionPercent();
        if (null == result) {
            question.setError(true);
            return question;
        }
        try {
            JSONObject obj = new JSONObject(result);

            // code is read as an int; 0 means error and every other value, negatives included, is
            // parsed as success.
            int code = obj.getInt("code");
            if (code == 0) { // 错误
                question.setError(true);
            } else {
                // Fields are assigned one at a time, so a failure midway, such as a non-numeric
                // beatPeoplepPercent, leaves doQuestionPercent set alongside the error flag.
                String doQuestionPercent = obj.getString("doQuestionPercent");
                question.doQuestionPercent = Float.parseFloat(doQuestionPercent);
                String beatPeoplePercent = obj.getString("beatPeoplepPercent");
                question.beatPeoplePercent = Float.parseFloat(beatPeoplePercent);
                String prompt = obj.getString("prompt");
                question.prompt = prompt;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            question.setError(true);
        }
        return question;
    }

    /**
     * 本周学习时长
     */
    public static StudyTimeInfo parseStudyTime(String result) {
        StudyTimeInfo time = new StudyTimeInfo();
        if (null == result) {
            time.setError(true);
            return time;
        }
        try {
            JSONObject obj = new JSONObject(result);
            // A response without code returns the defaults with the error flag still false.
            if (!obj.has("code")) // 错误
                return time;

            String code = obj.optString("code");
            // Only "1" fills the fields; any other code also returns defaults without an error
            // flag.
            if ("1".equals(code)) {
                // optString falls back to "0" for a missing key; e.g. "37.5" becomes 37.5f.
                time.setStudyTimePercent(Float.valueOf(obj.optString("studyTimePercent", "0")));
                time.setBeatPeoplePercent(Float.valueOf(obj.optString("beatPeoplepPercent", "0")));
                time.setPrompt(obj.optString("prompt"));
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, which covers input that is not a JSON object.
            Log.e(TAG, e.toString());
            time.setError(true);
        }
        return time;
    }

    /**
     * 解析课程学习报告
     */
    public static CourseReport parseCourseReport(String result) {
        if (null == result) {
            // Null input gives an empty report, unlike the missing-code case below, which returns
            // null.
            return new CourseReport();
        }
        List<SubjectProgress> progresses = new ArrayList<SubjectProgress>();
        List<SeriesSummary> summaries = new ArrayList<SeriesSummary>();
        CourseReport report = null;
        try {
            JSONObject obj = new JSONObject(result);

            // report is still null here, so this returns null.
            if (!obj.has("code")) // 错误
                return report;

            String code = obj.optString("code");
            // Any code other than "1" also leaves report null.
            if ("1".equals(code)) {
                report = new CourseReport();
                report.setCoursePrompt(obj.optString("coursePrompt"));
                report.setCurrentPercent(
                        Float.valueOf(obj.optString("currentpercent", "0")));
                report.setCurrentPrompt(obj.optString("currentPrompt"));

                if (obj.has("studyList")) {
                    JSONArray array = obj.optJSONArray("studyList");
                    for (int i = 0; i < array.length(); i++) {
                        SubjectProgress progress = new SubjectProgress();
                        JSONObject studyObj = array.optJSONObject(i);
                        progress.setSubjectId(studyObj.optString("subjectID"));
                        progress.setSubjectName(studyObj.optString("subjectName"));
                        progress.setPercentage(
                                Float.valueOf(studyObj.optString("percentage", "0")));
                        progresses.add(progress);
                    }
                }
                // Runs even without studyList, giving the report an empty list.
                report.setStudyList(progresses);

                if (obj.has("smallList")) {
                    JSONArray array2 = obj.optJSONArray("smallList");
                    for (int i = 0; i < array2.length(); i++) {
                        SeriesSummary summary = new SeriesSummary();
                        JSONObject smObj = array2.optJSONObject(i);
                        summary.setTitle(smObj.optString("smallName"));
                        // 秒转换为分钟
                        float coursTime = Integer
                                .valueOf(smObj.optString("coursTime", "0")) / 60.0f;
                        float hearCoursTime = Integer
                                .valueOf(smObj.optString("hearCoursTime", "0")) / 60.0f;
                        float hearCoursAvgTime = Integer
                                .valueOf(smObj.optString("hearCoursAvgTime", "0"))
                                / 60.0f;
                        // Total course time goes to maxValue, heard time to minValue and average
                        // heard time to avgValue.
                        summary.setMaxValue(coursTime);
                        summary.setMinValue(hearCoursTime);
                        summary.setAvgValue(hearCoursAvgTime);
                        summaries.add(summary);
                    }
                }
                report.setSmallList(summaries);
            }
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, e.toString());
            // A failure after report was created returns the partly filled report flagged as an
            // error; a failure in new JSONObject returns null.
            if (report != null) {
                report.setError(true);
            }
        }
        return report;
    }

    /**
     * 学习报告——做题分析（正确率和熟练率）
     */
    public static AccuracyInfo parseAccuracy(String result) {
        AccuracyInfo accuracy = new AccuracyInfo();
        if (null == result) {
            // Null input returns defaults without setting the error flag, unlike parseScore and
            // parseQuestionStats.
            return accuracy;
        }
        try {
            JSONObject obj = new JSONObject(result);
            // Same int code rule as parseQuestionStats: 0 is an error, anything else is parsed.
            int code = obj.getInt("code");
            if (code == 0) { // 错误
                accuracy.setError(true);

            } else {
                // The accuracy key fills the accuracy field; each value is assigned as soon as it
                // is parsed, so a later failure leaves earlier fields set.
                String avgproficiency = obj.getString("accuracy");
                accuracy.accuracy = Float.parseFloat(avgproficiency);
                String avgaccuracy = obj.getString("avgaccuracy");
                accuracy.avgAccuracy = Float.parseFloat(avgaccuracy);
                String accuracyPrompt = obj.getString("accuracyPrompt");
                accuracy.accuracyPrompt = accuracyPrompt;

                String situation = obj.getString("situation");// 答题情况(多少道题目/做对多少道)
                accuracy.situation = situation;
                String proficiency = obj.getString("proficiency");// 熟练率
                accuracy.proficiency = Float.parseFloat(proficiency);
                String proficiencyPrompt = obj.getString("proficiencyPrompt");// 熟练率提示语
                accuracy.proficiencyPrompt = proficiencyPrompt;
            }
        } catch (Exception e) {
            // Catching Exception covers missing keys and non-numeric values alike.
            Logger.error(TAG, e.toString());
            accuracy.setError(true);
        }
        return accuracy;
    }
}
