/*
 * Reads the course-category response into CourseEntity3 objects, each with its CourseExercise
 * subject list, and writes the local major and subject tables while parsing. The subject table is
 * cleared only when coursesMsg has at least one entry. Each course is then saved through MajorDao
 * before its subjects are read, and each subject is inserted together with its course as soon as
 * it is built.
 */
package com.obdera.accmobile.course.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.course.dao.MajorDao;
import com.obdera.accmobile.course.dao.SubjectDao;
import com.obdera.accmobile.course.entity.CourseEntity3;
import com.obdera.accmobile.course.entity.CourseExercise;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到学科解析类
 */
@SuppressWarnings("unchecked")
public class CourseEduParser extends BaseParser<CourseEntity3> {

    @Override
    public List<CourseEntity3> parse(DataResult<CourseEntity3> dataResult, String jsonResponse) {
        return parseCourses(dataResult, jsonResponse);
    }


    public List<CourseEntity3> parseCourses(DataResult<CourseEntity3> dataResult,String jsonStr) {
        // Null for blank input or a JSONException; an empty list when code is not 1 or when
        // coursesMsg is missing or empty.
        List<CourseEntity3> courseEntities = null;
            try {
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    courseEntities = new ArrayList<>();
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        JSONArray coursesJson = jsonObject.optJSONArray("coursesMsg");
                        if (coursesJson != null && coursesJson.length() > 0) {
                            // Runs once, before any course is read, so the subjects saved below
                            // replace the whole earlier set.
                            SubjectDao.clearSubjects(); // 清空已保存的学科数据

                            for (int i = 0; i < coursesJson.length(); i++) {
                                JSONObject course = coursesJson.optJSONObject(i);
                                if (course != null) {
                                    CourseEntity3 course3 = new CourseEntity3();
                                    course3.setCourseEduId(
                                            String.valueOf(course.optInt("courseEduID")));
                                    course3.setCourseEduName(course.optString("courseEduName"));
                                    course3.setMajorSequence(course.optInt("majorSeqence"));
                                    MajorDao.saveMajor(course3);
                                    JSONArray subjects = course.optJSONArray("subjectList");
                                    ArrayList<CourseExercise> exercises = new ArrayList<>();
                                    if (subjects != null && subjects.length() > 0) {
                                        for (int j = 0; j < subjects.length(); j++) {
                                            JSONObject subject = subjects.optJSONObject(j);
                                            if (subject != null) {
                                                CourseExercise exercise = new CourseExercise();
                                                exercise.setSubjectId(
                                                        String.valueOf(subject.optInt("eduSubjectID")));
                                                String subjectName = subject.optString("eduSubjectName").trim();
                                                try {
                                                    // Html.fromHtml strips markup and decodes entities,
                                                    // so "A&amp;B" becomes "A&B"; if it throws, the
                                                    // trimmed raw name is kept.
                                                    subjectName = Html.fromHtml(subjectName).toString().trim();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                exercise.setSubjectName(subjectName);
                                                exercise.setSubjectSequence(
                                                        subject.optInt("subjectSeqence"));
                                                // Inserted in the same loop that builds the list, so
                                                // the table follows the response order.
                                                SubjectDao.insertSubject(exercise, course3);
                                                exercises.add(exercise);
                                            }
                                        }
                                    }
                                    // Set even when empty, so every returned course has a non-null
                                    // subject list.
                                    course3.setSubjects(exercises);
                                    courseEntities.add(course3);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Only JSONException is caught here. The partial list is dropped, but rows already
                // written through MajorDao and SubjectDao remain.
                courseEntities = null;
            }

        return  courseEntities;
    }
}
