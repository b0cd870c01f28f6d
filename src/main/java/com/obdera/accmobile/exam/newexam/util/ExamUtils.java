/*
 * Static helpers for the exam screens: they persist in-progress papers to disk, toggle favorites
 * online or offline, open the FAQ screen for a question, build per-question position maps and
 * request self-selected questions. saveCache, loadCache, clearCache and isCached all derive their
 * file from getCacheFileName, placed once under the app's internal files directory and, when
 * external storage is mounted, mirrored under a configured download directory. loadCache reads
 * only the internal copy, while isCached and anyCached look only at the external one.
 * buildSectionMap and buildIndexMap key ChapterInfo records by question ID for later lookup
 * through findChapter. The class keeps no state; everything lives in files, AppPreferences and the
 * managers it calls.
 */
package com.obdera.accmobile.exam.newexam.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.misc.LoginDialogHelper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.api.ExamApi;
import com.obdera.accmobile.exam.db.ExamFavoriteManager;
import com.obdera.accmobile.exam.entity.ChapterInfo;
import com.obdera.accmobile.exam.entity.CustomExam;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.data.entities.CachedExamPaper;
import com.obdera.accmobile.exam.newexam.data.entities.CourseQuestion;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionAnswer;
import com.obdera.accmobile.exam.newexam.data.question.service.QuestionManager;
import com.obdera.accmobile.exam.task.ExamRequestTask;
import com.obdera.accmobile.faq.activities.FaqAboutActivity;
import com.obdera.accmobile.faq.entity.FaqInfo;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExamUtils {

    /**
     * True only for type code 2; isType1 and isType3 below test codes 1 and 3 the same way.
     */
    public static boolean isType2(int type) {
        return type == 2;
    }

    public static boolean isType1(int type) {
        return type == 1;
    }

    public static boolean isType3(int type) {
        return type == 3;
    }

    /**
     * Switches over question type codes 1 to 20; any other code, including zero or negatives,
     * takes the default branch, so every int yields a non-null string.
     */
    public static String getTypeName(int type) {
        String questionType;
        switch (type) {
            case 1:
                questionType = "";
                break;
            case 2:
                questionType = "";
                break;
            case 3:
                questionType = "";
                break;
            case 4:
                questionType = "";
                break;
            case 5:
                questionType = "";
                break;
            case 6:
                questionType = "";
                break;
            case 7:
                questionType = "";
                break;
            case 8:
                questionType = "";
                break;
            case 9:
                questionType = "";
                break;
            case 10:
                questionType = "";
                break;
            case 11:
                questionType = "";
                break;
            case 12:
                questionType = "";
                break;
            case 13:
                questionType = "";
                break;
            case 14:
                questionType = "";
                break;
            case 15:
                questionType = "";
                break;
            case 16:
                questionType = "";
                break;
            case 17:
                questionType = "";
                break;
            case 18:
                questionType = "";
                break;
            case 19:
                questionType = "";
                break;
            case 20:
                questionType = "";
                break;
            default:
                questionType = "";
                break;
        }
        return questionType;
    }

    /**
     * Writes the paper only when a context is given and its status is not 1; for status 1 any
     * existing cache file is left untouched. cachedExamPaper must be non-null, because its status
     * is read before the try block.
     */
    public static void saveCache(Context context, ExamCenter examCenter, ExamPaper examPaper,
                                 CachedExamPaper cachedExamPaper, SubjectInfo2 subjectInfo) {
        if (context == null || cachedExamPaper.getStatus() == 1) {
            return;
        }
        try {
            // The old file is deleted and its parent directories created before the new file is
            // written, so a leftover file or a missing user or subject folder does not block the
            // write.
            File cacheFile = new File(getCachePath(context, examPaper, examCenter, subjectInfo));
            FileUtil.deleteFile(cacheFile.getPath());
            FileUtil.createDir(cacheFile.getParent());

            cacheFile.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // Java serialization is used, so CachedExamPaper and everything it references must be
            // Serializable. Otherwise the exception is caught below and nothing is cached.
            objectOutputStream.writeObject(cachedExamPaper);
            objectOutputStream.close();
            fileOutputStream.close();

            // The external mirror is a byte copy of the file just written, so both copies always
            // share the same relative name from getCacheFileName.
            if (SdCardUtil.isMounted()) {
                File tempFile = new File(getTempPath(examPaper, examCenter, subjectInfo));
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                FileUtil.createDir(tempFile.getParent());
                tempFile.createNewFile();
                copyFile(cacheFile, tempFile);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns null when the context is null, when no internal cache file exists, or when reading
     * or casting fails. Callers must treat null as "no cache".
     */
    public static CachedExamPaper loadCache(Context context, ExamPaper examPaper, ExamCenter examCenter, SubjectInfo2 subjectInfo) {
        CachedExamPaper cachedExamPaper = null;

        if (context == null) {
            return cachedExamPaper;
        }
        try {
            File cacheFile = new File(getCachePath(context, examPaper, examCenter, subjectInfo));
            if (cacheFile.exists()) {
                ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(cacheFile));
                cachedExamPaper = (CachedExamPaper) objectInputStream.readObject();
                objectInputStream.close();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return cachedExamPaper;
    }

    /**
     * Removes both the internal file and, when storage is mounted, the external mirror. A missing
     * file is skipped rather than treated as an error.
     */
    public static void clearCache(Context context, ExamPaper examPaper, ExamCenter examCenter, SubjectInfo2 subjectInfo) {
        if (context == null) {
            return;
        }
        try {
            File cacheFile = new File(getCachePath(context, examPaper, examCenter, subjectInfo));
            File tempFile = null;
            if (SdCardUtil.isMounted()) {
                tempFile = new File(getTempPath(examPaper, examCenter, subjectInfo));
            }
            if (cacheFile.exists()) {
                FileUtil.deleteFile(cacheFile.getPath());
            }
            if (tempFile != null && tempFile.exists()) {
                FileUtil.deleteFile(tempFile.getAbsolutePath());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static String getCachePath(Context context, ExamPaper examPaper, ExamCenter examCenter, SubjectInfo2 subjectInfo) {
        return context.getFilesDir().getAbsolutePath() + getCacheFileName(examPaper, examCenter, subjectInfo);
    }

    /**
     * Builds
     * "/_<uid>/<eduSubjectId>/<paperName>_<paperId>_<paperViewId>_<centerName>_<centerId>_<courseId>".
     * A slash in the paper name is replaced, so a name like "A/B" becomes "A-B" instead of adding
     * a directory level. The uid segment keeps each user's caches apart.
     */
    public static String getCacheFileName(ExamPaper examPaper, ExamCenter examCenter, SubjectInfo2 subjectInfo) {
        return "/_" + AppPreferences.getUid() + "/" + subjectInfo.getEduSubjectId() + "/"
                + examPaper.getPaperName().replace("/", "-") + "_" + examPaper.getPaperId() + "_" + examPaper.getPaperViewId() + "_" + examCenter.getCenterName() + "_" + examCenter.getCenterId() + "_" + examCenter.getCourseId();
    }

    /**
     * Places the same relative name under external storage, then the configured "downloadpath"
     * property, then "exam_temp". If that property is missing, its path segment reads "null".
     */
    public static String getTempPath(ExamPaper examPaper, ExamCenter examCenter, SubjectInfo2 subjectInfo) {
        String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String prefixPath = downloadPath + ConfigManager.getInstance().getProperties().getProperty("downloadpath") + "/exam_temp";
        return prefixPath + getCacheFileName(examPaper, examCenter, subjectInfo);
    }

    /**
     * Streams through a 7 KB buffer until read reports no more bytes. It returns true on success
     * and false on any exception, and an existing destination is overwritten.
     */
    public static boolean copyFile(File sourceFile, File destinationFile) {
        try {
            InputStream inputStream = new FileInputStream(sourceFile);
            FileOutputStream fileOutputStream = new FileOutputStream(destinationFile);
            int byteCount;
            byte[] bytes = new byte[7 * 1024];
            while ((byteCount = inputStream.read(bytes)) > 0) {
                fileOutputStream.write(bytes, 0, byteCount);
            }
            fileOutputStream.close();
            inputStream.close();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }


    /**
     * isFavorite is the current state: true leads to a delete, false to a save. Online and logged
     * in, the change goes through QuestionManager; online without login, only a login dialog is
     * shown. Offline, a local record is flipped instead of the requested state. The result is
     * always true.
     */
    public static boolean toggleFavorite(Activity activity, boolean isFavorite, String questionId, ExamCenter examCenter, ExamPaper examPaper, int typeCode) {
        final boolean isChecked = isFavorite;

        boolean isNetWork = NetworkUtil.isNetworkAvailable(ModelApplication.context);
        if (isNetWork) {
            if (AppPreferences.isLogin()) {
                // Type code 10 keys the favorite by the app language rather than the center's
                // course ID.
                if (typeCode == 10) {
                    syncQuestionData(isChecked, questionId, AppPreferences.getLanguage(), examPaper);
                } else {
                    syncQuestionData(isChecked, questionId, examCenter.getCourseId(), examPaper);
                }
            } else {
                new LoginDialogHelper(activity).showLoginDialog(ModelApplication.context.getString(R.string.course_not_buy_course_faq_download_exam));
            }
        } else {

            // Offline toggling ignores isFavorite. An existing local record for this user is
            // removed, and otherwise one is stored with flag "1" for syncing once the network is
            // back.
            if (ExamFavoriteManager.isLocalFavorite(questionId, AppPreferences.getUid())) {
                ExamFavoriteManager.deleteFavorite(questionId, AppPreferences.getUid());
                ToastUtil.showToast(BaseApplication.context, R.string.local_fav_cancel);
            } else {
                ExamFavoriteManager.saveLocalFavorite(examCenter.getCourseId(), examPaper.getChapterId(),
                        examPaper.getPaperId(), questionId, AppPreferences.getUid(), "1");
                ToastUtil.showToast(BaseApplication.context, R.string.local_fav_need_net);
            }
        }

        return true;
    }

    /**
     * Returns true only when the network check passes and the sync was attempted; a sync failure
     * inside syncQuestionData still returns true. No ExamPaper is passed, so the save gets null
     * for it.
     */
    public static boolean syncQuestion(boolean isFavorite, String questionId, String appName) {
        boolean hasSynced = false;
        boolean isNetWork = NetworkUtil.isNetworkAvailable(ModelApplication.context);
        if (isNetWork) {
            syncQuestionData(isFavorite, questionId, appName, null);
            hasSynced = true;
        } else {
            ToastUtil.showToast(BaseApplication.context, R.string.global_no_internet);
        }
        return hasSynced;
    }

    /**
     * A checked (already favorite) question is removed, an unchecked one saved. Exceptions are
     * only printed, so the caller cannot tell whether the change reached QuestionManager.
     */
    private static void syncQuestionData(boolean isChecked, String questionId, String appName, ExamPaper examPaper) {
        try {
            if (isChecked) {
                QuestionManager.getInstance(ModelApplication.context).deleteFavorite(questionId, appName);
            } else {
                QuestionManager.getInstance(ModelApplication.context).saveFavorite(questionId, appName, examPaper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With both center and paper present, the course comes from the center and the chapter name is
     * "<centerName>-<paperName>". Otherwise the course comes from the question, and the screen is
     * not opened at all when that ID is empty.
     */
    public static void startFaq(Context context, ExamCenter examCenter, ExamPaper examPaper, ExamQuestion examQuestion, int position) {
        FaqInfo faqInfo = new FaqInfo();
        faqInfo.setQuestionId(examQuestion.getQuestionId());
        String chapterName = "";
        if (examCenter != null && examPaper != null) {
            if (!TextUtils.isEmpty(examCenter.getCourseId())) {
                // Course IDs must be numeric strings; Integer.valueOf throws NumberFormatException
                // for anything else, and that exception is not caught here.
                faqInfo.setCourseId(Integer.valueOf(examCenter.getCourseId()));
            }
            if (examCenter.getCenterName() != null) {
                chapterName = examCenter.getCenterName() + "-" + examPaper.getPaperName();
            }
        } else {
            if (TextUtils.isEmpty(examQuestion.getCourseId())) {
                return;
            }
            faqInfo.setCourseId(Integer.valueOf(examQuestion.getCourseId()));
        }
        faqInfo.setModuleId(16);// 设置模块id
        faqInfo.setChapterName(chapterName);
        LogUtil.logError(""
                + chapterName);
        faqInfo.setTitle(chapterName);
        Intent intentFAQActivity = new Intent(context,
                FaqAboutActivity.class);
        intentFAQActivity.putExtra("", faqInfo);
        context.startActivity(intentFAQActivity); // 打开FAQActivity Activity

    }

    /**
     * Parses the type as an int. Codes 1 to 4 each have a case, other numbers use the default, and
     * text that is not a number is caught and given a fallback label instead of throwing.
     */
    public static String getTypeLabel(String type) {
        String typeLabel;
        try {
            int question = Integer.parseInt(type);
            switch (question) {
                case 1:
                    typeLabel = "";
                    break;
                case 2:
                    typeLabel = "";
                    break;
                case 3:
                    typeLabel = "";
                    break;
                case 4:
                    typeLabel = "";
                    break;
                default:
                    typeLabel = "";
                    break;
            }
        } catch (NumberFormatException e) {
            typeLabel = "";
            e.printStackTrace();
        }
        return typeLabel;
    }


    /**
     * Walks the list in order and opens a new group each time the type label differs from the
     * previous one. With labels A, A, B, A, typeIndex becomes 1, 1, 2, 3 and indexInType 1, 2, 1,
     * 1, so a label that reappears later starts a fresh group. A question ID seen twice keeps only
     * its last entry.
     */
    public static HashMap<String, ChapterInfo> buildSectionMap(
            ArrayList<CourseQuestion> forCheckList) {
        HashMap<String, ChapterInfo> sectionMap = new HashMap<>();
        if (forCheckList == null || forCheckList.size() == 0) {
            return sectionMap;
        }
        String prevType = null;
        int orderByType = 0;
        int orderInType = 0;
        for (int i = 0; i < forCheckList.size(); i++) {
            // Incremented before the check so that inside a run it counts 2, 3 and so on, while a
            // new group resets it to 1.
            orderInType++;
            String type = getTypeLabel(forCheckList.get(i).getQuestionType() + "");
            String quesId = forCheckList.get(i).getQuestionId();
            if (prevType == null || !prevType.equals(type)) {
                prevType = type;
                orderByType++;
                orderInType = 1;
            } else {
                // Reuses the stored label, so every entry in a group holds the same String
                // instance.
                type = prevType;
            }

            ChapterInfo chapterInfo = new ChapterInfo();
            chapterInfo.setQuestionId(quesId);
            chapterInfo.setTypeName(type);
            chapterInfo.setState(0);
            chapterInfo.setTypeIndex(orderByType);
            chapterInfo.setIndexInType(orderInType);
            sectionMap.put(quesId, chapterInfo);
        }
        return sectionMap;
    }

    /**
     * Unlike buildSectionMap, indexInType is never reset, so it is the 1-based position in the
     * whole list; for three questions it is 1, 2, 3. typeIndex is always 0, and the label tracking
     * does not affect any counter.
     */
    public static HashMap<String, ChapterInfo> buildIndexMap
            (ArrayList<CourseQuestion> forCheckList) {
        HashMap<String, ChapterInfo> sectionMap = new HashMap<>();
        if (forCheckList == null || forCheckList.size() == 0) {
            return sectionMap;
        }
        String prevType = null;
        int orderByType = 0;
        int orderInType = 0;
        for (int i = 0; i < forCheckList.size(); i++) {
            orderInType++;
            String type = getTypeLabel(forCheckList.get(i).getQuestionType() + "");
            String quesId = forCheckList.get(i).getQuestionId();
            if (prevType == null || !prevType.equals(type)) {
                prevType = type;
            } else {
                type = prevType;
            }

            ChapterInfo chapterInfo = new ChapterInfo();
            chapterInfo.setQuestionId(quesId);
            chapterInfo.setTypeName(type);
            chapterInfo.setState(0);
            chapterInfo.setTypeIndex(0);
            chapterInfo.setIndexInType(orderInType);
            sectionMap.put(quesId, chapterInfo);
        }
        return sectionMap;
    }

    /**
     * Keeps the first occurrence of each ID in list order. contains is a linear scan, so the cost
     * grows quadratically with list size. A null list throws NullPointerException.
     */
    public static ArrayList<String> getDistinctIds(ArrayList<CourseQuestion> forCheckList) {
        ArrayList<String> ids = new ArrayList<>();
        for (CourseQuestion courseQuestion : forCheckList) {
            if (!ids.contains(courseQuestion.getQuestionId())) {
                ids.add(courseQuestion.getQuestionId());
            }
        }
        return ids;
    }

    /**
     * Checks only the external mirror, so this returns false when storage is not mounted even if
     * an internal cache exists.
     */
    public static boolean isCached(ExamPaper examPaper, ExamCenter examCenter, SubjectInfo2 subjectInfo) {
        File tempFile = null;
        if (SdCardUtil.isMounted()) {
            tempFile = new File(getTempPath(examPaper, examCenter, subjectInfo));
        }
        if (tempFile != null && tempFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Stops at the first cached paper. An empty list returns false, and a null list throws
     * NullPointerException.
     */
    public static boolean anyCached(ArrayList<ExamPaper> examPapers, ExamCenter examCenter, SubjectInfo2 subjectInfo) {
        boolean hasCached = false;
        for (ExamPaper examPaper : examPapers) {
            hasCached = isCached(examPaper, examCenter, subjectInfo);
            if (hasCached) {
                break;
            }
        }
        return hasCached;
    }

    /**
     * A null answer is invalid in both branches.
     */
    public static boolean hasValidAnswer(QuestionAnswer questionAnswer) {
        boolean isValid = false;
        if (questionAnswer.isScored()) {// a scored answer also needs its score, which may be zero
            isValid = StringUtil.isNotEmpty(questionAnswer.getAnswer()) &&
                    (StringUtil.isNotEmpty(questionAnswer.getScore() + "") ||
                            (questionAnswer.getScore() == 0.0) || (questionAnswer.getScore() == 0.0f));

        } else {
            isValid = StringUtil.isNotEmpty(questionAnswer.getAnswer());
        }
        return isValid;
    }

    /**
     * Never returns null: an unknown ID gets a fresh placeholder that holds only the ID and type
     * name. That placeholder is not added to the map, so each miss builds a new object.
     */
    public static ChapterInfo findChapter(HashMap<String, ChapterInfo> sectionList, String questionId) {
        ChapterInfo chapterInfo = sectionList.get(questionId);
        return chapterInfo == null ? createChapter(questionId) : chapterInfo;
    }

    public static ChapterInfo createChapter(String questionId) {
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setQuestionId(questionId);
        chapterInfo.setTypeName("");
        return chapterInfo;
    }

    /**
     * Runs asynchronously through the application's request queue and returns at once. The course,
     * chapter and question count become query parameters on a URL built from the "examapi" and
     * "EXAM_GET_SELF_QUES" properties.
     */
    public static void fetchSelfQuestions(final Context context, CustomExam customExam, final Handler handler) {
        ExamApi api = new ExamApi(context);
        Map params = api.getSelfQuestionParams(customExam.getCourseId(), customExam.getChapterId(), customExam.getQuestionCount());
        String SELF_QUESTIONS_URL = StringUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("examapi") + ConfigManager.getInstance().getProperties().getProperty("EXAM_GET_SELF_QUES"), params);
        ExamRequestTask request = new ExamRequestTask(handler, context, SELF_QUESTIONS_URL,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the handler gets an empty MSG_QUESTIONS message with no
                        // payload, so handler code must cope with a result that is absent.
                        handler.sendEmptyMessage(ExamRequestTask.MSG_QUESTIONS);
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
