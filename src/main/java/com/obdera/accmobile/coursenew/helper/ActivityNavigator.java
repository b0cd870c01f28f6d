/*
 * Static helpers that build intents and open course pages: the study record page, the course
 * detail page and a purchase flow. startCourseDetail packs its strings into a SubjectInfo2 and
 * writes two values into AppPreferences before starting the page. startCourseBuy picks one of five
 * destinations from the login flag, the regional-domain flag and which ids are non-empty.
 */
package com.obdera.accmobile.coursenew.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.coursefree.activity.ChooseClassBuyActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.coursefree.activity.CourseFreeSubjectActivity;
import com.obdera.accmobile.coursenew.activity.CourseDetailActivity;
import com.obdera.accmobile.coursenew.activity.CourseRecordActivity;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;

/**
 * 页面跳转工具类
 */

public class ActivityNavigator {

    /**
     * Opens CourseRecordActivity with the subject id under the "eduSubjectID" extra; a null id
     * becomes an empty string, so the page always receives a string.
     */
    public static void startCourseRecord(Context context, String eduSubjectId) {
        if (eduSubjectId == null) eduSubjectId = "";
        Intent intent = new Intent(context, CourseRecordActivity.class);
        intent.putExtra("eduSubjectID", eduSubjectId);
        context.startActivity(intent);
    }

    /**
     * isDebugMode is both sent as the "isBuy" extra and saved through AppPreferences.setDebugMode;
     * CourseHistorySync.saveHistory later reads that saved flag to choose the bought or free
     * last-position table, so the value set here decides where later playback positions are
     * stored.
     */
    public static void startCourseDetail(Context context, String eduSubjectId, String subjectName, String examId, String courseId, String courseEduId, String isQuestions, boolean isDebugMode, String subjectId) {
        SubjectInfo2 subjectInfo = new SubjectInfo2();
        subjectInfo.setIsQuestions(isQuestions);
        subjectInfo.setSubjectName(subjectName);
        subjectInfo.setBoardId(examId);
        subjectInfo.setEduSubjectId(eduSubjectId);
        subjectInfo.setCourseId(courseId);
        subjectInfo.setCourseEduId(courseEduId);
        AppPreferences.setLanguage(eduSubjectId);
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("subjectID", subjectId);
        intent.putExtra("subject", subjectInfo);
        intent.putExtra("isBuy", isDebugMode);
        AppPreferences.setDebugMode(isDebugMode);
        context.startActivity(intent);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. Example: signed in, not regional, boardId empty,
     * subjectId "3", eduSubjectId "12" opens CourseFreeSubjectActivity; with eduSubjectId also
     * empty it falls through to CourseFreeMainActivity.
     */
    public static void startCourseBuy(Context context, String bigSubjectId, String subjectId, String boardId, String eduSubjectId) {
        // Without a signed-in user the user goes to login instead of any purchase page.
        if (AppPreferences.isLogin()) {
            if (AppPreferences2.isRegionalDomain()) {
                // On the regional domain the web class chooser is used and subjectId and
                // eduSubjectId are not passed.
                ChooseClassWebActivity.launch(context, "1", bigSubjectId, bigSubjectId, boardId);
            } else {
                // The native purchase page needs all four ids.
                if (!TextUtils.isEmpty(boardId) && !TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(eduSubjectId) && !TextUtils.isEmpty(bigSubjectId)) {
                    ChooseClassBuyActivity.launch(context, subjectId, bigSubjectId, boardId, eduSubjectId);
                } else {
                    if (!TextUtils.isEmpty(eduSubjectId) && !TextUtils.isEmpty(subjectId)) {
                        CourseFreeSubjectActivity.start(context, subjectId, eduSubjectId);
                    } else {
                        CourseFreeMainActivity.start(context);
                    }
                }
            }
        } else {
            LoginHelper.openLoginAccount(context);
        }
    }
}
