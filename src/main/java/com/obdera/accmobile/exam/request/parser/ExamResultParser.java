/*
 * parse turns the whole response into a JSONObject, records code and msg on the result and, on
 * success, dispatches on the request type in read, which fills one shared list and may write to
 * the exam database. Centres and papers are replaced inside one transaction per call, and a
 * paper's parts, questions and options are stored in one transaction. Score-sync and answer-record
 * responses only update or insert rows and return an empty list. The public static helpers work on
 * a JSON object alone, without a parser instance.
 */
package com.obdera.accmobile.exam.request.parser;

import android.content.ContentValues;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.db.PaperStore;
import com.obdera.accmobile.newexam.oldentity.ErrorStoreTotalInfo;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamPaper2;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.entity.PaperPart;
import com.obdera.accmobile.exam.entity.PaperQuestion;
import com.obdera.accmobile.exam.entity.PointWithCount;
import com.obdera.accmobile.exam.entity.QuestionOption;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.accmobile.exam.task.ExamRequestTask;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the answers of the exam API: code "1" is success (code and msg go on the result). The
 * lists are read by request type; the exam centres, the papers of a centre, the questions of a
 * paper and the answers of a paper record are also kept in the exam database, where the screens
 * read them back.
 */
public class ExamResultParser<S> extends ResponseParser<S> {

    @Override
    @SuppressWarnings("unchecked")
    public List<S> parse(DataResult<S> result, String response) {
        // The list is returned after success or a JSONException, empty on failure or for types
        // that only write to the database; items added before a JSONException stay in it while
        // success is set false.
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject json = new JSONObject(response);
            // Only the string "1" counts as success; a numeric 1 also matches, as optString
            // converts it, while a missing code gives "" and fails.
            boolean success = "1".equals(json.optString("code"));
            result.setMessage(json.optString("msg"));
            result.setSuccess(success);
            if (success) {
                // requestType comes from the base parser and must be an ExamRequestType, or the
                // cast throws ClassCastException, which is not caught here.
                read((ExamRequestType) requestType, json, list);
            }
        } catch (JSONException e) {
            result.setSuccess(false);
            result.setError("JsonError");
        }
        return (List<S>) list;
    }

    private void read(ExamRequestType type, JSONObject json, List<Object> list) throws JSONException {
        // Centres are stored per user, so the current uid is read once per response.
        String user = AppPreferences.getUid();
        switch (type) {
            case CENTER:
                // The subject id the centres belong to is taken from the request type, not from
                // the response.
                saveCenters(json.optJSONArray("centerList"), type.get("eduSubjectID"), user, list);
                break;
            case PAPER:
                savePapers(json.optJSONArray("paperList"), type.get("centerID"), list);
                break;
            case PAPERPART:
                list.addAll(saveParts(array(json, "partList")));
                break;
            case PAPERQUESTIONALLINFOS:
                // Adds nothing to the list; the outcome is the stored rows.
                saveQuestions(json, type.get("centerID"));
                break;
            case GET_USER_PAPER_SCORE:
                JSONArray scores = array(json, "scoreList");
                for (int i = 0; i < scores.length(); i++) {
                    // Score records are only returned, not written to the database.
                    list.add(record(scores.getJSONObject(i)));
                }
                break;
            case EXAM_GET_USER_EDUSUBJECTID:
                JSONArray subjects = array(json, "subjectList");
                for (int i = 0; i < subjects.length(); i++) {
                    JSONObject s = subjects.getJSONObject(i);
                    CourseItem item = new CourseItem();
                    item.setSubjectId(s.optString("eduSubjectID"));
                    item.setName(s.optString("eduSubjectName"));
                    // Only the subject id and name are read from each subject entry.
                    list.add(item);
                }
                break;
            case GET_QUESTION_BY_POINTTESTID:
                // Questions by test point are parsed by ExamRequestTask and returned without being
                // stored.
                list.addAll(ExamRequestTask.parseQuestions(json.optJSONArray("questionList")));
                break;
            case PAPER_SUBMIT:
                // A missing submitCount yields 0 through optInt.
                list.add(json.optInt("submitCount"));
                break;
            case SYNPAPERSCOREBATCH:
                // each record the server took is marked sent: its synstatus holds the server's id
                JSONArray finals = array(json, "finalList");
                for (int i = 0; i < finals.length(); i++) {
                    JSONArray taken = array(finals.getJSONObject(i), "result");
                    for (int j = 0; j < taken.length(); j++) {
                        // An id missing from a result entry becomes "", so the update matches no
                        // row or writes an empty synstatus.
                        ExamDatabaseManager.getInstance().execSQL("update QZ_MEMBER_PAPER_SCORE set synstatus = ? where _id = ?",
                                new Object[]{taken.getJSONObject(j).optString("paperNewScoreID"),
                                        taken.getJSONObject(j).optString("paperOldScoreID")});
                    }
                }
                break;
            case GET_USER_PAPER_QUESTION_INFOS:
                JSONArray answers = array(json, "questionList");
                for (int i = 0; i < answers.length(); i++) {
                    JSONObject a = answers.getJSONObject(i);
                    ContentValues row = new ContentValues();
                    row.put("questionID", a.optString("questionID"));
                    // Every answer row carries the paperScoreID of the request, linking it to one
                    // paper record, and a missing result is stored as 0. These inserts run outside
                    // a transaction, so rows saved before a failure remain.
                    row.put("paperScoreID", type.get("paperScoreID"));
                    row.put("userAnswer", a.optString("userAnswer"));
                    row.put("result", a.optInt("result"));
                    row.put("userScore", a.optString("userScore"));
                    ExamDatabaseManager.getInstance().insert("QZ_MEMBER_PAPER_QUESTION", null, row);
                }
                break;
            case EXAM_GET_MY_ERROR_POINTS:
            case EXAM_GET_MY_FAVORITES_POINTS:
                // One summary object is added even when pointList is missing or empty, and every
                // point is tagged with the requested subject id.
                ErrorStoreTotalInfo info = new ErrorStoreTotalInfo();
                JSONArray points = array(json, "pointList");
                for (int i = 0; i < points.length(); i++) {
                    JSONObject p = points.getJSONObject(i);
                    PointWithCount point = new PointWithCount();
                    point.setEduSubjectId(type.get("eduSubjectID"));
                    point.setPointId(p.optString("pointID"));
                    point.setPointName(p.optString("pointName"));
                    point.setCount(p.optInt("count"));
                    info.getPoints().add(point);
                }
                list.add(info);
                break;
            // Other request types return an empty list, with the success flag set from code.
            default:
                break;
        }
    }

    /** Keeps the parts (question types) of papers, each naming its paper. */
    public static List<PaperPart> saveParts(JSONArray parts) throws JSONException {
        // Each part is written to the store and returned in response order; a part without
        // sequence gets its index, e.g. the third becomes "2".
        List<PaperPart> saved = new ArrayList<PaperPart>();
        for (int i = 0; i < parts.length(); i++) {
            JSONObject p = parts.getJSONObject(i);
            PaperPart part = new PaperPart();
            part.setPartId(p.optString("partID"));
            part.setPaperId(p.optString("paperID"));
            part.setPartName(p.optString("partName"));
            part.setSequence(p.optString("sequence", "" + i));
            PaperStore.savePart(part);
            saved.add(part);
        }
        return saved;
    }

    static JSONArray array(JSONObject json, String key) {
        // An absent key, or a value that is not an array, yields an empty array, so the callers'
        // loops run zero times.
        JSONArray a = json.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** The centres of a subject replace the ones kept for it. */
    private static void saveCenters(JSONArray centers, String subjectId, String user, List<Object> list)
            throws JSONException {
        // A missing centerList returns before deletion and keeps the stored centres; an empty
        // array deletes them and stores none.
        if (centers == null) {
            return;
        }
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        db.beginTransaction();
        try {
            PaperStore.deleteCenters(subjectId, user);
            for (int i = 0; i < centers.length(); i++) {
                JSONObject c = centers.getJSONObject(i);
                ExamCenter center = new ExamCenter();
                center.setCenterId(c.optString("centerID"));
                center.setCenterName(c.optString("centerName"));
                center.setSiteCourseId(c.optString("siteCourseID"));
                center.setSiteCwid(c.optString("siteCwID"));
                center.setCenterYear(c.optString("centerYear"));
                center.setCenterType(c.optString("centerType"));
                // Defaults fill gaps: sequence falls back to the position and openStatus to "1".
                center.setSequence(c.optString("sequence", "" + i));
                center.setOpenStatus(c.optString("openStatus", "1"));
                center.setProvideUser(c.optString("provideUser"));
                center.setCreateTime(c.optString("createTime"));
                center.setCourseId(subjectId);
                center.setUserId(user);
                PaperStore.saveCenter(center);
                list.add(center);
            }
            // Marked successful only after every centre is saved; a JSONException from
            // getJSONObject skips this step before endTransaction.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The papers of a centre replace the ones kept for it. */
    private static void savePapers(JSONArray papers, String centerId, List<Object> list) throws JSONException {
        // As with centres, a missing paperList keeps the old papers, while an empty one clears
        // them.
        if (papers == null) {
            return;
        }
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        db.beginTransaction();
        try {
            PaperStore.deletePapers(centerId);
            for (int i = 0; i < papers.length(); i++) {
                ExamPaper paper = readPaper(papers.getJSONObject(i), i);
                // Each paper is stored against the requested centre id, not one read from the
                // paper object.
                PaperStore.savePaper(paper, centerId);
                list.add(paper);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** A paper of a centre's list, the i-th. */
    public static ExamPaper readPaper(JSONObject p, int i) {
        ExamPaper paper = new ExamPaper();
        // optInt gives 0 for a missing or non-numeric paperID.
        paper.setPaperId(p.optInt("paperID"));
        paper.setPaperName(p.optString("paperName"));
        paper.setPaperViewId(p.optString("paperViewID"));
        paper.setPaperViewName(p.optString("paperViewName"));
        paper.setQuesNum(p.optInt("quesNum"));
        paper.setContestTimes(p.optInt("contestTimes"));
        paper.setTotalScore(p.optString("totalScore"));
        paper.setIsFree(p.optString("isFree", "1"));
        paper.setSequence(p.optString("sequence", "" + i));
        paper.setStatus(p.optString("status", "1"));
        paper.setChapterId(p.optString("chapterID"));
        paper.setPaperYear(p.optString("paperYear"));
        paper.setPaperOpenStatus(p.optString("paperOpenStatus", "1"));
        paper.setCreateTime(p.optString("createTime"));
        // contestTimes feeds three fields: contest times, limit and submit limit.
        paper.setLimit(p.optInt("contestTimes"));
        paper.setSubmitLimit(p.optInt("contestTimes"));
        return paper;
    }

    /** The parts, questions and options of a paper, linked to the paper under the centre. */
    public static void saveQuestions(JSONObject json, String centerId) throws JSONException {
        String paperId = json.optString("paperID");
        ExamDatabaseManager db = ExamDatabaseManager.getInstance();
        db.beginTransaction();
        try {
            // Parts are saved first inside the same transaction; then the paper's question links
            // under this centre are deleted and rebuilt from questionList.
            saveParts(array(json, "partList"));
            PaperStore.deletePaperQuestions(paperId, centerId);
            JSONArray questions = array(json, "questionList");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.getJSONObject(i);
                String questionId = q.optString("questionID");
                PaperQuestion link = new PaperQuestion();
                link.setQuestionId(questionId);
                link.setPaperId(paperId);
                link.setCenterId(centerId);
                link.setPartId(q.optString("partID"));
                // A question without parentID gets "0" in both the link and the question.
                link.setParentId(q.optString("parentID", "0"));
                link.setSequence(q.optString("sequence", "" + i));
                link.setScore(q.optString("score"));
                PaperStore.savePaperQuestion(link);
                ExamQuestion question = new ExamQuestion();
                question.setQuestionId(questionId);
                // Each stored question is given status "1" whatever the response holds.
                question.setStatus("1");
                question.setParentId(q.optString("parentID", "0"));
                question.setQuesTypeId(q.optInt("quesTypeID"));
                question.setQuesViewType(q.optString("quesViewType"));
                question.setContent(q.optString("content"));
                question.setAnswer(q.optString("answer"));
                question.setAnalysis(q.optString("analysis"));
                // The link keeps score as the response string, while the question stores it as a
                // float, 0 when missing.
                question.setScore((float) q.optDouble("score", 0));
                question.setSplitScore((float) q.optDouble("splitScore", 0));
                PaperStore.saveQuestion(question);
                JSONArray options = array(q, "optionList");
                for (int j = 0; j < options.length(); j++) {
                    JSONObject o = options.getJSONObject(j);
                    QuestionOption option = new QuestionOption();
                    // Integer.parseInt needs a decimal questionID; otherwise a
                    // NumberFormatException leaves this method, the transaction is not marked
                    // successful, and parse does not catch it.
                    option.setQuestionId(Integer.parseInt(questionId));
                    option.setQuesValue(o.optString("quesValue"));
                    option.setQuesOption(o.optString("quesOption"));
                    // Options without sequence keep their response order through j.
                    option.setSequence(o.optInt("sequence", j));
                    PaperStore.saveQuestionOption(option);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds one score record from a scoreList entry; missing fields become empty strings through
     * optString.
     */
    private static ExamPaper2 record(JSONObject r) {
        ExamPaper2 record = new ExamPaper2();
        record.setPaperScoreId(r.optString("paperScoreID"));
        record.setPaperViewId(r.optString("paperViewID"));
        record.setPaperId(r.optString("paperID"));
        record.setPaperName(r.optString("paperName"));
        record.setCenterId(r.optString("centerID"));
        record.setCenterName(r.optString("centerName"));
        record.setCourseId(r.optString("courseID"));
        record.setSubjectId(r.optString("eduSubjectID"));
        // createTime fills both the date and the create time of the record.
        record.setDate(r.optString("createTime"));
        record.setCreateTime(r.optString("createTime"));
        record.setTotalScore(r.optString("totalScore"));
        record.setSpendTime(r.optString("spendTime"));
        return record;
    }
}
