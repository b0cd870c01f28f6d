/*
 * Starts the question-answering screen, NewExamDoQuestionActivity, for each place in the app that
 * can open a set of questions. Each static method builds an explicit Intent, stores its arguments
 * as string-keyed extras and calls startActivity on the given context right away, so nothing is
 * shared between calls and no call order is needed. Every method sets a "cmd" extra. The receiving
 * activity tells launches apart only by which extras are present and their values. A key renamed
 * here must therefore match the name the activity reads. Extras a method does not put are absent,
 * so Intent getters on the other side return their defaults or null.
 */
package com.obdera.accmobile.newexam.doquestion.helper;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.entity.SelfExamBean;

/**
 * 试题页面启动器 — 构建启动 NewExamDoQuestionActivity 的 Intent。
 * <p>
 * 除 launchSelfExam 外，所有 launch 方法均设置 FLAG_ACTIVITY_NEW_TASK，适用于从 Application Context 或 Activity 调用。
 */
public class DoQuestionLauncher {

    // ---------- 做题入口 ----------

    public static void launchSubject(Context context, String eduSubjectID, int cmd) {
        // Smallest launch: only the mode value and the subject ID, with no course, chapter, paper
        // or biz extras.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The isGoingOn argument is stored under the key "isGoing", the same key used by every other
     * method that takes this flag.
     */
    public static void launchChapterPractice(Context context, String title, String eduSubjectID,
            String courseID, String chapterID, String pointID, int cmd, boolean isGoingOn) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("title", title);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("pointID", pointID);
        intent.putExtra("isGoing", isGoingOn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as launchChapterPractice plus the boolean "isFree", so the activity can
     * separate the two entry points only through that extra.
     */
    public static void launchChapterFree(Context context, String title, String eduSubjectID,
            String courseID, String chapterID, String pointID, int cmd, boolean isGoingOn, boolean isFree) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("title", title);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("pointID", pointID);
        intent.putExtra("isGoing", isGoingOn);
        intent.putExtra("isFree", isFree);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Point-level launch without a title or "isGoing" extra, so the receiver sees those as absent.
     */
    public static void launchPoint(Context context, String courseID,
            String eduSubjectID, String pointID, int cmd) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("courseID", courseID);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("pointID", pointID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Identifies the question set by bizCode, bizID and paperViewID together, and also passes a
     * display title.
     */
    public static void launchBizWithTitle(Context context, String eduSubjectID,
            int cmd, boolean isGoingOn, String bizCode, String bizID, String paperViewID, String title) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("bizID", bizID);
        intent.putExtra("isGoing", isGoingOn);
        intent.putExtra("title", title);
        intent.putExtra("paperViewID", paperViewID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes two text extras, "recordTitle" and "recordSubTitle", as they are given, alongside the
     * paper and biz identifiers and the course ID.
     */
    public static void launchRecordWithCourse(Context context, String courseID,
            String eduSubjectID, String paperViewID, String bizID, String bizCode,
            String recordTitle, String recordSubTitle, int cmd, boolean isGoingOn) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("isGoing", isGoingOn);
        intent.putExtra("courseID", courseID);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("bizID", bizID);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("recordTitle", recordTitle);
        intent.putExtra("recordSubTitle", recordSubTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Adds "centerID" next to course and paper IDs; launchRecordDetail and launchWithBizId put
     * this same key.
     */
    public static void launchCenterPaper(Context context, String eduSubjectID,
            String centerID, String courseID, String paperViewID, int cmd, boolean isGoingOn) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("centerID", centerID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("isGoing", isGoingOn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * spendTime is passed as a String, not a number, so the receiver must read it with a String
     * getter to get the value back.
     */
    public static void launchSerial(Context context, String eduSubjectID, int cmd,
            String bizID, String serialID, String spendTime) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("spendTime", spendTime);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("bizID", bizID);
        intent.putExtra("serialID", serialID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike the other methods, this one uses no-arg construction plus setClass and adds no task
     * flag. Started from a non-Activity context it fails on Android versions that require
     * FLAG_ACTIVITY_NEW_TASK for that case. The SelfExamBean goes through putExtra, so it must be
     * Serializable or Parcelable. The mode is fixed at 1 rather than taken from the caller.
     */
    public static void launchSelfExam(Context context, String eduSubjectID, SelfExamBean selfExam) {
        Intent intent = new Intent();
        intent.setClass(context, NewExamDoQuestionActivity.class);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("self", selfExam);
        intent.putExtra("cmd", 1);
        context.startActivity(intent);
    }

    /**
     * Only course ID and "pushID" identify the content; no subject ID is passed.
     */
    public static void launchPush(Context context, String courseID, String pushID, int cmd) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("courseID", courseID);
        intent.putExtra("pushID", pushID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Course, subject and bizCode, with no biz ID or paper view ID.
     */
    public static void launchBizCode(Context context, String courseID, String eduSubjectID,
            String bizCode, int cmd) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("bizCode", bizCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as launchBizCode plus "chapterID", which narrows the biz-coded set to one chapter.
     */
    public static void launchChapterBiz(Context context, String courseID, String eduSubjectID,
            String chapterID, String bizCode, int cmd) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("bizCode", bizCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Carries the most extras of any launcher: the union of the center-paper and record extras
     * plus "paperViewName". A caller that only has part of these values can pass null for the
     * rest, and null extras are stored as absent values.
     */
    public static void launchRecordDetail(Context context, String eduSubjectID,
            String centerID, String courseID, String paperViewID, String paperViewName,
            String bizID, String bizCode, String recordTitle, String recordSubTitle,
            int cmd, boolean isGoingOn) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("centerID", centerID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("paperViewName", paperViewName);
        intent.putExtra("isGoing", isGoingOn);
        intent.putExtra("bizID", bizID);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("recordTitle", recordTitle);
        intent.putExtra("recordSubTitle", recordSubTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Paper launch by course, subject and paperViewID only, without "isGoing" or biz identifiers.
     */
    public static void launchPaper(Context context, String courseID,
            String eduSubjectID, String paperViewID, int cmd) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("paperViewID", paperViewID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * index is stored as an int extra, so the receiver must read it with getIntExtra and choose a
     * default for when it is missing.
     */
    public static void launchByIndex(Context context, String eduSubjectID,
            String courseID, int index, int cmd) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("index", index);
        intent.putExtra("courseID", courseID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The boolean is stored under "isErrorOrStorePoint". That is the only extra that separates
     * this from a plain point launch with chapter ID.
     */
    public static void launchErrorOrStorePoint(Context context, String eduSubjectID,
            String courseID, String chapterID, String pointID, boolean isErrorOrStore, int cmd) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("pointID", pointID);
        intent.putExtra("isErrorOrStorePoint", isErrorOrStore);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchOfflinePaper(Context context, String eduSubjectID,
            String bizID, String bizCode, String paperViewID, int cmd,
            String spendTime, int typeFrom) {
        // The "typefrom" key is all lower case, unlike the camel-case parameter typeFrom. Lookups
        // are case-sensitive.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("typefrom", typeFrom);
        intent.putExtra("spendTime", spendTime);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("bizID", bizID);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("paperViewID", paperViewID);
        // paperViewID 被 putExtra 两次（第二次覆盖第一次，值相同）
        intent.putExtra("paperViewID", paperViewID);
        // Offline and continue flags are always true here, whatever the caller, so an offline
        // paper launch always opens as resumed.
        intent.putExtra("isOffLine", true);
        intent.putExtra("isGoing", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The parameter bizId is stored under "bizID", the same key the other biz launchers use.
     */
    public static void launchWithBizId(Context context, String bizId,
            String eduSubjectID, String centerID, String courseID,
            String paperViewID, int cmd, boolean isGoingOn) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("bizID", bizId);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("centerID", centerID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("isGoing", isGoingOn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
