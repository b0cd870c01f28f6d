/*
 * Turns JSON response bodies from the school endpoints into lists for the network layer. Most
 * methods hand the whole body to Gson, wrap the one resulting entity in a list, and on any
 * exception log it and return an empty list. The sign-in, student-list and record-date methods
 * walk the JSON by hand with org.json instead. isSuccess only reports whether code is "1".
 * parseMonthSchedule also rewrites the stored schedules through ScheduleDao. The methods share no
 * state: each Gson-based call builds its own Gson, so they can be called in any order.
 */
package com.obdera.accmobile.school.parser;

import com.obdera.accmobile.home.entity.gson.PaperInfo;
import com.obdera.accmobile.school.db.ScheduleDao;
import com.obdera.accmobile.school.entity.CourseInfo;
import com.obdera.accmobile.school.entity.Student;
import com.obdera.accmobile.school.entity.gson.IndexIcon;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;
import com.obdera.accmobile.school.entity.gson.MonthSchedule;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.accmobile.school.entity.gson.NoFaceCourseData;
import com.obdera.accmobile.school.entity.gson.QRData;
import com.obdera.accmobile.school.entity.gson.QRDataMs;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.accmobile.school.entity.gson.StudentRank;
import com.obdera.accmobile.school.entity.gson.TeacherClassList;
import com.obdera.accmobile.school.entity.gson.TeacherPaper;
import com.obdera.accmobile.school.entity.gson.TestPaper;
import com.obdera.accmobile.school.util.PinyinUtil;
import com.obdera.framework.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolJsonParser<S> {

    /**
     * 解析某人的考试成绩排名
     */
    public List<S> parseStudentRank(String response) {
        // Every Gson-based method here follows this shape. The whole body becomes one entity in a
        // one-element list, and any exception leaves the list empty. Gson returns null for an
        // empty body, so the list then holds a single null element instead of being empty.
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            StudentRank studentRank = gson.fromJson(response, StudentRank.class);
            // The cast to S is unchecked, so a type mismatch only fails where the caller uses the
            // element.
            list.add((S) studentRank);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * 解析老师查看的试卷
     */
    public <S> List<S> parseTeacherPaper(String response) {
        // This method declares its own S, which hides the class parameter, so the element type is
        // whatever the call site infers.
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            TeacherPaper teacherPaper = gson.fromJson(response, TeacherPaper.class);
            list.add((S) teacherPaper);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * 解析图标列表
     */
    public <S> List<S> parseIndexIcon(String response) {
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            IndexIcon indexIcon = gson.fromJson(response, IndexIcon.class);
            list.add((S) indexIcon);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * 解析课程表
     */
    public <S> List<S> parseMonthSchedule(String response, String date) {
        List<S> list = new ArrayList<S>();
        Gson gson = new Gson();
        try {
            MonthSchedule monthSchedule = gson.fromJson(response, MonthSchedule.class);
            // A missing code makes getCode() null, so this call throws and the catch returns an
            // empty list without touching stored schedules. Any code other than "1" also leaves
            // the store untouched and the list empty.
            if (monthSchedule.getCode().equals("1")) {
                // Stored schedules are cleared before any save, so afterwards the store holds only
                // this response's entries. If a save throws midway, the entries already saved stay
                // and the list comes back empty.
                ScheduleDao.deleteAllSchedules();
                List<MonthSchedule.StudentScheduleListEntity> studentScheduleList = monthSchedule.getStudentScheduleList();
                List<MonthSchedule.StudentScheduleListEntity> teacherScheduleList = monthSchedule.getTeacherScheduleList();
                if (studentScheduleList != null && studentScheduleList.size() != 0) {
                    for (int index1 = 0; index1 < studentScheduleList.size(); index1++) {
                        // Each entry is saved with the date the request was made for.
                        ScheduleDao.saveSchedule(studentScheduleList.get(index1), date);
                    }
                } else if (teacherScheduleList != null && teacherScheduleList.size() != 0) {
                    for (int index2 = 0; index2 < teacherScheduleList.size(); index2++) {
                        ScheduleDao.saveSchedule(teacherScheduleList.get(index2), date);
                    }
                }
                // The entity is returned even when neither list had entries, so the caller still
                // reports success.
                list.add((S) monthSchedule);
            }
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }


    /**
     * 解析学生签到结果
     */
    public <S> List<S> parseSignInList(String response) {
        List<S> list = new ArrayList<S>();
        try {
            CourseInfo courseInfo = new CourseInfo();
            JSONObject jsonResult = new JSONObject(response);
            // getString throws when code is absent, and the catch then returns an empty list.
            String code = jsonResult.getString("code");
            courseInfo.setNotSignedInCount(jsonResult.optString("notSignedInCount", ""));
            courseInfo.setSignedInCount(jsonResult.optString("signedInCount", ""));
            courseInfo.setClassId(jsonResult.optString("classID", ""));
            courseInfo.setCode(jsonResult.optString("code", ""));
            courseInfo.setMsg(jsonResult.optString("msg", ""));

            if ("1".equals(code)) {
                // getJSONArray throws when studentList is absent or is not an array, so a code "1"
                // body without it yields an empty list rather than a CourseInfo.
                JSONArray jsonArray = jsonResult.getJSONArray("studentList");
                if (jsonArray != null && jsonArray.length() != 0) {
                    List<CourseInfo.Lesson> lessons = new ArrayList<CourseInfo.Lesson>();
                    for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        CourseInfo.Lesson lesson = new CourseInfo.Lesson();
                        // A missing status defaults to "1", which gives the sort key "3" and
                        // places the student after those with status "0" or "2".
                        String signInStatus = object.optString("signInStatus", "1");
                        String nameCn = object.optString("name", "");
                        lesson.setUserId(object.optString("userID", ""));
                        lesson.setSiteId(object.optString("siteID", ""));
                        lesson.setCourseId(object.optString("courseID", ""));
                        lesson.setName(nameCn);
                        lesson.setStudentId(object.optString("studentID", ""));
                        lesson.setUserName(object.optString("userName", ""));
                        lesson.setSignInStatus(signInStatus);
                        lesson.setUserImg(object.optString("userImg", ""));
                        lesson.setParentArea(object.optString("parentArea", ""));
                        lesson.setSonArea(object.optString("sonArea", ""));
                        // 排序键：状态为"1"时为"3"，否则为状态加姓名拼音
                        lesson.setSortKey("1".equals(signInStatus) ? "3" : (signInStatus + PinyinUtil.getPinyin(nameCn)));
                        lessons.add(lesson);
                    }
                    if (lessons != null && lessons.size() != 0) {
                        // Keys compare as plain strings. Status "0" with pinyin "wang" gives
                        // "0wang", status "2" with "li" gives "2li", and status "1" gives "3", so
                        // the order is 0wang, 2li, then the status "1" students. Their identical
                        // keys keep input order because Collections.sort is stable.
                        Collections.sort(lessons, new Comparator() {
                            @Override
                            public int compare(Object o, Object o2) {
                                return compareLessons((CourseInfo.Lesson) o, (CourseInfo.Lesson) o2);
                            }

                            public int compareLessons(CourseInfo.Lesson entity1, CourseInfo.Lesson entity2) {
                                String liter1 = entity1.getSortKey();
                                String liter2 = entity2.getSortKey();
                                return liter1.compareTo(liter2);
                            }
                        });
                    }
                    // Lessons are attached only after sorting, so readers of CourseInfo see them
                    // in sorted order.
                    courseInfo.setLessons(lessons);
                }
            }
            // The counts, code and msg are filled in whatever the code is, so a non-"1" response
            // still returns one CourseInfo and counts as success upstream.
            list.add((S) courseInfo);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * 解析老师班级列表
     */
    public <S> List<S> parseTeacherClassList(String response) {
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            TeacherClassList teacherClassList = gson.fromJson(response, TeacherClassList.class);
            list.add((S) teacherClassList);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * 解析二维码
     */
    public <S> List<S> parseCodePreserveData(String response) {
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            QRData qrData = gson.fromJson(response, QRData.class);
            list.add((S) qrData);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * 解析二维码
     */
    public <S> List<S> parseCodePreserveMsData(String response) {
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            // Same shape as parseCodePreserveData, but the body is deserialized into QRDataMs.
            QRDataMs qrData = gson.fromJson(response, QRDataMs.class);
            list.add((S) qrData);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * 签到结果二维码
     */
    public <S> List<S> parseCodeSignData(String response) {
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            // Uses the same QRData type as parseCodePreserveData; only the request type routed
            // here differs.
            QRData qrData = gson.fromJson(response, QRData.class);
            list.add((S) qrData);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }


    /**
     * 解析学生列表
     */
    public <S> List<S> parseStudentList(String response) {
        // Unlike the other list methods, only JSONException is caught here, and it is printed to
        // the stack trace instead of going through Logger.
        List<S> list = new ArrayList<S>();
        try {
            JSONObject object = new JSONObject(response);
            // optString gives "" for a missing code, so such a body yields an empty list without
            // an exception.
            String code = object.optString("code");
            String msg = object.optString("msg");
            if ("1".equals(code)) {
                // A code "1" body without studentList throws here and returns no students.
                JSONArray array = object.getJSONArray("studentList");
                if (null != array && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ob = array.getJSONObject(i);
                        Student student = new Student();
                        student.setName(ob.optString("name"));
                        student.setUserId(ob.optString("userID"));
                        student.setUserImg(ob.optString("userImg"));
                        student.setUserName(ob.optString("userName"));
                        // Each student is its own list element, so the list holds one entry per
                        // student. If a later array element is not an object, the students already
                        // added are still returned.
                        list.add((S) student);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 上传的试卷解析
     */
    public <S> List<S> parseTestPaper(String response) {
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            TestPaper testPaper = gson.fromJson(response, TestPaper.class);
            list.add((S) testPaper);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * 解析接口是否返回成功（code为"1"）
     */
    public boolean isSuccess(String response) {
        // Stays false for malformed JSON and for any code other than "1".
        boolean result = false;
        try {
            JSONObject object = new JSONObject(response);
            String code = object.optString("code");
            String msg = object.optString("msg");
            if ("1".equals(code)) {
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析试卷
     */
    public <S> List<S> parsePaperInfo(String response) {
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            PaperInfo paperInfo = gson.fromJson(response, PaperInfo.class);
            list.add((S) paperInfo);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    public <S> List<S> parseApplyLesson(String response) {
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            NewApplyLesson applyLesson = gson.fromJson(response, NewApplyLesson.class);
            list.add((S) applyLesson);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    public <S> List<S> parseMakeUpWare(String response) {
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            MakeUpWare makeUpWare = gson.fromJson(response, MakeUpWare.class);
            list.add((S) makeUpWare);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    public <S> List<S> parseNoFaceCourse(String response) {
        List<S> list = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            NoFaceCourseData data = gson.fromJson(response, NoFaceCourseData.class);
            list.add((S) data);
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

    /**
     * 课程录屏日期解析
     */
    public <S> List<S> parseClassDates(String response) {
        List<S> list = new ArrayList<S>();
        try {
            JSONObject object = new JSONObject(response);
            String code = object.optString("code");
            if ("1".equals(code)) {
                // optJSONArray returns null instead of throwing, so a missing or empty date array
                // yields an empty list.
                JSONArray dateArr = object.optJSONArray("date");
                if (dateArr != null && dateArr.length() > 0) {
                    // At most one RecordDateEntity is produced, and it holds every year entry.
                    RecordDateEntity record = new RecordDateEntity();
                    List<RecordDateEntity.DateEntity> dates = new ArrayList<RecordDateEntity.DateEntity>();
                    for (int i = 0; i < dateArr.length(); i++) {
                        // optJSONObject returns null for a non-object element; the optString call
                        // that follows then throws, and the catch empties the whole result.
                        JSONObject date = dateArr.optJSONObject(i);
                        RecordDateEntity.DateEntity dateEntity = new RecordDateEntity.DateEntity();
                        dateEntity.setYear(date.optString("year"));
                        JSONArray monthArr = date.optJSONArray("month");
                        // setMonth is not called for a year whose month array is missing or empty.
                        if (monthArr != null && monthArr.length() > 0) {
                            List<RecordDateEntity.DateEntity.MonthEntity> months = new ArrayList<RecordDateEntity.DateEntity.MonthEntity>();
                            for (int j = 0; j < monthArr.length(); j++) {
                                JSONObject month = monthArr.optJSONObject(j);
                                RecordDateEntity.DateEntity.MonthEntity monthEntity = new RecordDateEntity.DateEntity.MonthEntity();
                                monthEntity.setMonthTime(month.optString("monthTime"));
                                // Each month copies its parent's year, so a month entity carries
                                // its year even when taken out of its DateEntity.
                                monthEntity.setYearTime(date.optString("year"));
                                months.add(monthEntity);
                            }
                            dateEntity.setMonth(months);
                        }
                        dates.add(dateEntity);
                    }
                    record.setDate(dates);
                    list.add((S) record);
                }
            }
        } catch (Exception e) {
            Logger.error("schoolParser", "解析异常");
        }
        return list;
    }

}
