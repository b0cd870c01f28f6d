/*
 * Writes exam data into the local tables that ExamDao reads: centres, papers, parts,
 * paper-question links, question options and questions. Most saves update the row matching a key
 * and insert only when no row matched, so saving the same item again keeps one row; savePaper is a
 * plain insert. The isDownload flag of qz_paper ties this class to ExamDao. savePaper sets it from
 * whether question links already exist, deletePaperQuestionsByCenter clears it, and
 * ExamDao.getPapers sets it again once links are found.
 */
package com.obdera.accmobile.exam.db;

import android.content.ContentValues;

import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.entity.OptionItem;
import com.obdera.accmobile.exam.entity.PaperPart;
import com.obdera.accmobile.exam.entity.PaperQuestion;
import com.obdera.accmobile.exam.entity.QuestionOption;

public class PaperStore {

    public static void saveCenter(ExamCenter exam_center) {
        // Keyed on centre, course and user; the insert runs only if the update changed no rows.
        // ExamDao.getCenters lists a stored centre only when openStatus is 1 and provideUser is
        // empty.
        String sql = "centerID= ? and courseId = ? and userID = ?";
        String[] args = { exam_center.getCenterId(), exam_center.getCourseId(), exam_center.getUserId() };
        ContentValues values = new ContentValues();
        values.put("siteCourseId", exam_center.getSiteCourseId());
        values.put("openStatus", exam_center.getOpenStatus());
        values.put("centerID", exam_center.getCenterId());
        values.put("centerName", exam_center.getCenterName());
        values.put("centerYear", exam_center.getCenterYear());
        values.put("centerType", exam_center.getCenterType());
        values.put("createTime", exam_center.getCreateTime());
        values.put("courseId", exam_center.getCourseId());
        values.put("userID", exam_center.getUserId());
        values.put("provideUser", exam_center.getProvideUser());
        values.put("sitecwid", exam_center.getSiteCwid());
        values.put("sequence", exam_center.getSequence());

        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        int num = db.update("qz_center", values, sql, args);
        if (num <= 0) {
            db.insert("qz_center", null, values);
        }
    }
    public static void deleteCenters(String course_id, String userID) {
        // Removes every centre of the course for this user; the centres' papers in qz_paper are
        // left in place.
        String sql = "courseId = ? and userID = ?";
        String[] args = { course_id, userID };

        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        db.delete("qz_center", sql, args);
    }

    public static void savePaper(ExamPaper paper, String centerId) {
        // No existing row is matched here, unlike the other saves; deletePapers removes a centre's
        // papers by centerID.
        ContentValues values = new ContentValues();
        values.put("paperid", paper.getPaperId());
        values.put("chapterID", paper.getChapterId());
        values.put("sequence", paper.getSequence());
        values.put("status", paper.getStatus());
        values.put("paperName", paper.getPaperName());
        values.put("paperYear", paper.getPaperYear());
        values.put("totalScore", paper.getTotalScore());
        values.put("createTime", paper.getCreateTime());
        values.put("centerID", centerId);
        values.put("paperViewID", paper.getPaperViewId());
        values.put("paperViewName", paper.getPaperViewName());
        values.put("paperOpenStatus", paper.getPaperOpenStatus());
        values.put("sequence", paper.getSequence());
        values.put("quesNum", paper.getQuesNum());
        values.put("contesttimes", paper.getContestTimes());
        values.put("isFree", paper.getIsFree());
        // The flag is 1 when question links for this paper and centre are already stored, so
        // saving the links before the paper gives a downloaded paper. Otherwise ExamDao.getPapers
        // sets the flag later, once links exist.
        boolean hasPaperQuestion = ExamDao.hasPaperQuestion(paper.getPaperId() + "", centerId);
        if(hasPaperQuestion){
            values.put("isDownload", "1");
        }else{
            values.put("isDownload", "0");
        }

        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        db.insert("qz_paper", null, values);

    }

    public static void deletePapers(String center_id) {
        // Deletes all of the centre's papers; their parts and question links stay in their own
        // tables.
        String sql = "centerID = ?";
        String[] args = { center_id };
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        db.delete("qz_paper", sql, args);
    }

    public static void savePart(PaperPart paperPart) {
        // A null part is ignored. Parts are keyed on partID alone, whatever paper they belong to.
        if (paperPart != null) {
            String sql = "partID= ?";
            String[] args = { paperPart.getPartId() };
            ContentValues values = new ContentValues();
            values.put("partID", paperPart.getPartId());
            values.put("paperID", paperPart.getPaperId());
            values.put("partName", paperPart.getPartName());
            values.put("sequence", paperPart.getSequence());
            values.put("createTime", paperPart.getCreateTime());

            ExamDatabaseManager db = ExamDatabaseManager.getInstance();
            int num = db.update("qz_paper_part", values, sql, args);
            if (num <= 0) {
                db.insert("qz_paper_part", null, values);
            }
        }

    }

    public static void savePaperQuestion(PaperQuestion question) {
        // Keyed on question, paper and centre, so one question can be linked to several papers and
        // centres, with one row each.
        String sql = "questionID= ? and paperID = ? and centerid = ?";
        String[] args = { question.getQuestionId(), question.getPaperId(), question.getCenterId() };
        ContentValues values = new ContentValues();
        values.put("questionID", question.getQuestionId());
        values.put("paperID", question.getPaperId());
        values.put("partID", question.getPartId());
        values.put("sequence", question.getSequence());
        values.put("score", question.getScore());
        values.put("createTime", question.getCreateTime());
        values.put("parentID", question.getParentId());
        values.put("centerid", question.getCenterId());

        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        int num = db.update("qz_paper_question", values, sql, args);
        if (num <= 0) {
            db.insert("qz_paper_question", null, values);
        }
    }

    public static void deletePaperQuestions(String paperId, String centerId) {
        // Removes only the links and leaves qz_paper.isDownload as it is, unlike
        // deletePaperQuestionsByCenter.
        String sql = "delete from qz_paper_question where paperid = ? and centerid = ?";
        String[] args = { paperId, centerId };
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        db.execSQL(sql, args);
    }

    /* 保存选项 */
    public static void saveOptionItem(OptionItem optionItem) {
        // Both option saves write qz_question_option keyed on question and option value; this one
        // also writes updateTime.
        String sql = "questionID= ? and quesValue = ?";
        String[] args = { optionItem.getQuestionId(), optionItem.getQuesValue() };
        ContentValues values = new ContentValues();
        values.put("questionID", optionItem.getQuestionId());
        values.put("quesOption", optionItem.getQuesOption());
        values.put("quesValue", optionItem.getQuesValue());
        values.put("sequence", optionItem.getSequence());
        values.put("updateTime", optionItem.getUpdateTime());

        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        int num = db.update("qz_question_option", values, sql, args);
        if (num <= 0) {
            db.insert("qz_question_option", null, values);
        }
    }

    /* 保存或更新选项 */
    public static void saveQuestionOption(QuestionOption option) {
        String sql = "questionID= ? and quesValue = ?";
        // The question id is bound as text by appending "", while the stored value is the id
        // itself.
        String[] args = { option.getQuestionId() + "", option.getQuesValue() };
        ContentValues values = new ContentValues();
        values.put("questionID", option.getQuestionId());
        values.put("quesOption", option.getQuesOption());
        values.put("quesValue", option.getQuesValue());
        values.put("sequence", option.getSequence());

        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        int num = db.update("qz_question_option", values, sql, args);
        if (num <= 0) {
            db.insert("qz_question_option", null, values);
        }
    }

    /* 保存或更新试题 */
    public static void saveQuestion(ExamQuestion question) {
        // The question id is stored as the table's _id, so each question keeps a single row.
        String sql = "_id= ?";
        String[] args = { question.getQuestionId() + "" };
        ContentValues values = new ContentValues();
        values.put("_id", question.getQuestionId());
        values.put("status", question.getStatus());
        values.put("parentID", question.getParentId());
        values.put("quesTypeID", question.getQuesTypeId());
        values.put("quesViewType", question.getQuesViewType());
        values.put("content", question.getContent());
        values.put("answer", question.getAnswer());
        values.put("analysis", question.getAnalysis());
        values.put("score", question.getScore());
        values.put("createTime", question.getCreateTime());
        values.put("splitScore", question.getSplitScore());

        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        int num = db.update("qz_question", values, sql, args);
        if (num <= 0) {
            db.insert("qz_question", null, values);
        }
    }

    public static void deletePaperQuestionsByCenter(String centerid) {
        // The subquery picks the paper ids of links joined to this centre's papers, and the outer
        // filter keeps only this centre's links; that is why the centre id is bound twice.
        String sql1 = "delete from qz_paper_question where paperid in (select a.paperid from qz_paper_question as a inner join qz_paper"
                + " as b on a.paperid = b.paperid where b.centerid = ? ) and centerid = ?";
        String[] args = new String[] {
                centerid, centerid
        };
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        db.execSQL(sql1, args);

        // Resetting isDownload makes ExamDao.getPapers and isCenterDownloaded report the centre's
        // papers as not downloaded until question links are saved again.
        String sql2 = "update qz_paper set isdownload = 0 where centerid = ?";
        db.execSQL(sql2, new Object[] { centerid });
    }

}
