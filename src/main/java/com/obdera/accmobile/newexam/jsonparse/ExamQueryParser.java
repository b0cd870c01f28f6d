package com.obdera.accmobile.newexam.jsonparse;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdera.accmobile.newexam.cache.ExamCacheUtil;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.entity.DoTopicRecordBean;
import com.obdera.accmobile.newexam.entity.ErroesOfPointsBean;
import com.obdera.accmobile.newexam.entity.ErrorsAndFavBean;
import com.obdera.accmobile.newexam.entity.FallibilityBean;
import com.obdera.accmobile.newexam.entity.FullExeBean;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.obdera.accmobile.newexam.entity.MoreCommentData;
import com.obdera.accmobile.newexam.entity.PointGrasp;
import com.obdera.accmobile.newexam.entity.PraiseBean;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;
import com.obdera.accmobile.newexam.entity.TopAnswerData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the question bank's JSON answers into their beans, whose fields carry the JSON names. Each
 * method returns a list holding the one bean of the answer (the exam centres: one bean per
 * centre), or null when the text is not such an answer, which the request reports as a failure.
 */
public class ExamQueryParser<T> {

    private final Gson gson = new Gson();

    private <B> List<B> one(String json, Class<B> type) {
        try {
            B bean = gson.fromJson(json, type);
            if (bean == null) {
                return null;
            }
            List<B> list = new ArrayList<>();
            list.add(bean);
            return list;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** Mastery of the points of a course (pie chart). */
    public List<PointGrasp> parseMasterReport(String json) {
        return one(json, PointGrasp.class);
    }

    /** Wrong or favourite questions, by chapter. */
    public List<ErrorsAndFavBean> parseEachFunction(String json) {
        return one(json, ErrorsAndFavBean.class);
    }

    public List<GraspAdvanceBean> parseGraspAdvance(String json) {
        return one(json, GraspAdvanceBean.class);
    }

    /** The tutors' answers (essence of the answer forum). */
    public List<TopAnswerData> parseMentoring(String json) {
        return one(json, TopAnswerData.class);
    }

    /** Wrong or favourite questions, by point. */
    public List<ErroesOfPointsBean> parsePointList(String json) {
        return one(json, ErroesOfPointsBean.class);
    }

    /** The parts (categories) of a subject's question bank home. */
    public List<QBCourseDeatailBean> parseQuestionBank(String json) {
        return one(json, QBCourseDeatailBean.class);
    }

    /** The exam centres of a part of the bank home; kept for offline use under their subject. */
    public List<FullExeBean> parseExamCenter(String json) {
        List<FullExeBean> list = one(json, FullExeBean.class);
        if (list != null && list.get(0).getCenterList() != null && !list.get(0).getCenterList().isEmpty()) {
            ExamCacheUtil.saveFullExeList(String.valueOf(list.get(0).getCenterList().get(0).getEduSubjectID()), list);
        }
        return list;
    }

    /** The functions of the practice grid; itemId names the part they belong to. */
    public List<CapacityBean> parseFunctionList(String json, String itemId) {
        return one(json, CapacityBean.class);
    }

    public List<CapacityBean> parsePointData(String json) {
        return one(json, CapacityBean.class);
    }

    /** The majors and their subjects of the free question bank. */
    public List<QbCourseClassBean> parseQbankClassify(String json) {
        return one(json, QbCourseClassBean.class);
    }

    public List<ErrorsAndFavBean> parseErrorsFavDetail(String json) {
        return one(json, ErrorsAndFavBean.class);
    }

    public List<FallibilityBean> parseFallibility(String json) {
        return one(json, FallibilityBean.class);
    }

    /** The finished papers of a subject (question records). */
    public List<DoTopicRecordBean> parseDoTopicRecord(String json) {
        return one(json, DoTopicRecordBean.class);
    }

    public List<CommonBean> parseUserJurisdiction(String json) {
        return one(json, CommonBean.class);
    }

    public List<QbCourseClassBean> parseMySubject(String json) {
        return one(json, QbCourseClassBean.class);
    }

    public List<QBCourseDeatailBean> parseEduSubjectTopInfo(String json) {
        return one(json, QBCourseDeatailBean.class);
    }

    public List<MoreCommentData> parseMoreCommentList(String json) {
        return one(json, MoreCommentData.class);
    }

    /** The answer to a like or a comment: its code. */
    public List<CommonBean> parseCommentTheme(String json) {
        return one(json, CommonBean.class);
    }

    public List<PraiseBean> parseCommentDetails(String json) {
        return one(json, PraiseBean.class);
    }
}
