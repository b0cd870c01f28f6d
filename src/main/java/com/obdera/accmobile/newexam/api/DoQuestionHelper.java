package com.obdera.accmobile.newexam.api;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.newexam.checker.CourseBuyChecker;
import com.obdera.accmobile.newexam.checker.CoursePurchaseChecker;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.FullExeBean;
import com.obdera.accmobile.newexam.entity.comment.DoQuestionInfo;
import com.obdera.accmobile.newexam.ui.chapaterexam.ChapterExpandListActivity;
import com.obdera.accmobile.newexam.ui.chapaterexam.GraspAdvanceActivity;
import com.obdera.accmobile.newexam.ui.chapaterexam.SelfHelpSectionPointActivity;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.accmobile.newexam.ui.fullexam.HighFrequencyActivity;
import com.obdera.accmobile.newexam.ui.fullexam.OverYearPaperActivity;
import com.obdera.accmobile.newexam.ui.fullexam.WeakNessActivity;
import com.obdera.accmobile.newexam.ui.topfunction.AnswerEssenceActivity;
import com.obdera.accmobile.newexam.ui.topfunction.DoQuestionRecordActivity;
import com.obdera.accmobile.newexam.ui.topfunction.ErrAndFavActivity;
import com.obdera.accmobile.newexam.ui.topfunction.FallibilityActivity;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

/**
 * Opens the practice functions of the question bank grid and its exam centres. A function is named
 * by its column type, the question code of the practice (as ExamSignHelper gives them): Q10001
 * chapters, Q10006 self-made practice, Q100011/Q100012 high-frequency points, Q10013 past papers,
 * Q10012 weak points, Q10008 mastery, Q10009 error-prone questions, O10001 wrong questions,
 * O10002 favourite questions, Q10015 question records, Q10016 the tutors' answers, A10002 the
 * big-data paper, A10003 one-to-one questions. The subject is the one of DoQuestionInfo.
 */
public class DoQuestionHelper<S> {

    static final String MESSAGE_BUY = "您需要购买课程才能使用";

    /** Opens the function at position of the grid, if it is free or bought. */
    public void startDoQuestion(Context context, ArrayList<CapacityBean.FunctionListBean> functions, int position,
                                String eduSubjectName) {
        if (functions == null || position < 0 || position >= functions.size()) {
            return;
        }
        CapacityBean.FunctionListBean function = functions.get(position);
        if (!new CoursePurchaseChecker().canUse(function)) {
            ToastUtil.showToast(context, MESSAGE_BUY);
            return;
        }
        String eduSubjectID = DoQuestionInfo.getDoQuestionInfo().getEduSubjectID();
        open(context, function.getColumnType(), function.getFunctionName(), eduSubjectID, eduSubjectName);
    }

    /** A function of a part of exam centres; the checker has let it through when this is called. */
    public void openColumnExercise(Context context, String columnType, String eduSubjectName,
                                   CoursePurchaseChecker checker, String eduSubjectID, String subjectID, String title) {
        open(context, columnType, title == null || title.length() == 0 ? eduSubjectName : title, eduSubjectID,
                eduSubjectName);
    }

    /** A course that is not bought: tells the user so. */
    public void openTrialExercise(Context context, int type, String subjectID, String eduSubjectID,
                                  String eduSubjectName, String message) {
        ToastUtil.showToast(context, message == null || message.length() == 0 ? MESSAGE_BUY : message);
    }

    /** The papers of an exam centre, if it is free or bought. */
    public void openCenterPaper(Context context, String courseID, FullExeBean.CenterListBean center,
                                String eduSubjectName, CourseBuyChecker checker) {
        if (!checker.canOpen(center)) {
            ToastUtil.showToast(context, MESSAGE_BUY);
            return;
        }
        Intent intent = new Intent(context, FullExamPaperActivity.class);
        intent.putExtra("centerID", String.valueOf(center.getCenterID()));
        intent.putExtra("titleContent", center.getCenterName());
        intent.putExtra("eduSubjectID", String.valueOf(center.getEduSubjectID()));
        intent.putExtra("courseID", courseID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens a function by its column type; an unknown type does nothing. Returns whether one opened. */
    public boolean open(Context context, String columnType, String title, String eduSubjectID, String eduSubjectName) {
        Class<?> screen = null;
        Intent intent = new Intent();
        String code = columnType == null ? "" : columnType;
        switch (code) {
            case "Q10001":
                screen = ChapterExpandListActivity.class;
                intent.putExtra("title", title);
                break;
            case "Q10006":
                screen = SelfHelpSectionPointActivity.class;
                intent.putExtra("boardID", DoQuestionInfo.getDoQuestionInfo().getBoardID());
                break;
            case "Q100011":
            case "Q100012":
                screen = HighFrequencyActivity.class;
                intent.putExtra("title", title);
                break;
            case "Q10013":
                screen = OverYearPaperActivity.class;
                intent.putExtra("title", title);
                break;
            case "Q10012":
                screen = WeakNessActivity.class;
                intent.putExtra("titleName", title);
                break;
            case "Q10008":
                screen = GraspAdvanceActivity.class;
                break;
            case "Q10009":
                screen = FallibilityActivity.class;
                intent.putExtra("titleName", title);
                break;
            case "O10001":
            case "O10002":
                screen = ErrAndFavActivity.class;
                intent.putExtra("titleName", title);
                intent.putExtra("bizCode", code);
                intent.putExtra("topicType", "O10001".equals(code) ? 0 : 1);
                break;
            case "Q10015":
                screen = DoQuestionRecordActivity.class;
                intent.putExtra("subjectID", eduSubjectID);
                break;
            case "Q10016":
                screen = AnswerEssenceActivity.class;
                break;
            case "A10002":
                DoQuestionLauncher.launchSubject(context, eduSubjectID, 5);
                return true;
            case "A10003":
                DoQuestionLauncher.launchSubject(context, eduSubjectID, 6);
                return true;
            default:
                return false;
        }
        intent.setClass(context, screen);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("eduSubjectName", eduSubjectName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
