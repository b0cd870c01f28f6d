/*
 * Stand-in paths of the practice and exam part (daily practice, question bank, papers, records):
 * each answers from the "exam" seed document and keeps what the app sends in it. The question bank's
 * functions and exam centres are bought only for the users in the seed's "purchases". A question a
 * member keeps (收藏) in a bank paper is kept under him and comes marked (isFav) in his next papers.
 * A comment's likers are kept: it reads as liked (isFabulous) only to them.
 * The daily pushed questions go to no member who turned the push off (the personal seed's pushBlackList).
 * A hand-in's report gives each point it tests with the member's mastery before and after it, from his own answers.
 * A major's full mock exams page lists its subjects' mock papers, and a subject's machine exam page its own.
 * A paper record handed in on the phone (同步记录) is kept as the member's, with his answers.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public final class ExamRoutes implements StubServer.Routes {

    private JsonObject exam;
    private JsonArray users;
    private JsonObject newexam;

    @Override
    public void register(StubServer server) {
        exam = server.seed("exam").getAsJsonObject();
        users = server.seed("account").getAsJsonObject().getAsJsonArray("users");
        newexam = server.seed("newexam").getAsJsonObject();
        server.on("/DAYTEST_GETQUESTIONANDOPTIONS_INTERFACE", this::dayTestQuestion);
        server.on("/DAYTEST_SAVEANSWER", this::dayTestSave);
        server.on("/DAYTEST_GETCALENDARINFO_INTERFACE", this::dayTestCalendar);
        server.on("/GET_QBANK_CLASSIFY", r -> qbank().get("classify"));
        server.on("/GET_QUESTION_BANK", r -> byKey("banks", r.param("eduSubjectID", "")));
        server.on("/GET_FUNCTION_LIST", r -> bought(byKey("functions", r.param("itemID", "")), "functionList", r));
        server.on("/GET_EXAM_CENTER", r -> bought(byKey("centres", r.param("itemID", "")), "centerList", r));
        server.on("/CREATE", this::createPaper);
        server.on("/COLLECT_QUESTION", r -> favourite(r, true));
        server.on("/CANCEL_COLLECT_QUESTION", r -> favourite(r, false));
        server.on("/SUBMIT", this::submit);
        server.on("/GET_REPORTADDITIONAL_INFO", this::report);
        server.on("/GET_INTELLIGENT_PUSH", r -> pushes(server.seed("personal").getAsJsonObject(), r));
        server.on("/GET_INTELLIGENT_PUSH_FEEDBACK", this::pushFeedback);
        server.on("/PUBLISH_COMMENT", this::publishComment);
        server.on("/PUBLISH_REPLY", this::publishReply);
        server.on("/GET_MORE_COMMENT_LIST", this::comments);
        server.on("/GET_COMMENT_THEMD", this::praise);
        server.on("/EXAM_QZ_CENTER_INTERFACE", r -> list("centerList", old().getAsJsonObject("centres").get(r.param("eduSubjectID", ""))));
        server.on("/EXAM_QZ_PAPER_INTERFACE", r -> list("paperList", old().getAsJsonObject("papers").get(r.param("centerID", ""))));
        server.on("/EXAM_QZ_PAPERPART_INTERFACE", this::paperParts);
        // The full mock exams page of a major (majorID; courseapi QUANZHEN_MONI): the papers of its subjects' mock centres,
        // each handing the page's script object its paper (gotoQzmnDetail), which opens the question screen on it.
        server.on("/QUANZHEN_MONI", r -> mockPage(server.seed("home").getAsJsonObject(), r.param("majorID", "")));
        // The machine exam of a subject (eduSubjectID; courseapi JIKAO_LOGIN, which ExamJikaoFragment's button opens): its mock papers, as above.
        server.on("/JIKAO_LOGIN", r -> {
            StringBuilder page = new StringBuilder("<html><head><title>机考模拟</title></head><body>");
            for (JsonElement s : old().getAsJsonArray("subjects")) {
                if (s.getAsJsonObject().get("eduSubjectID").getAsString().equals(r.param("eduSubjectID", ""))) {
                    mocks(page, s.getAsJsonObject().get("eduSubjectID").getAsString(), s.getAsJsonObject().get("eduSubjectName").getAsString());
                }
            }
            return page.append("</body></html>").toString();
        });
        // The machine exam's introduction (courseapi JIKAO_JIANJIE; ExamJikaoFragment shows it above its button into the exam).
        server.on("/JIKAO_JIANJIE", r -> {
            StringBuilder page = new StringBuilder("<html><head><title>机考模拟</title></head><body>");
            for (JsonElement line : exam.getAsJsonArray("jikaoIntro")) {
                page.append("<p>").append(line.getAsString()).append("</p>");
            }
            return page.append("</body></html>").toString();
        });
        server.on("/EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE", this::paperQuestions);
        server.on("/USER_PAPER_SUBMITCNT", this::submitCount);
        server.on("/EXAM_GET_USER_PAPER_SCORE", this::scores);
        server.on("/EXAM_QZ_SYNPAPERSCOREBATCH_INTERFACE", this::syncScores);
        server.on("/EXAM_GET_USER_PAPER_QUESTION_INFO", this::scoreSummary);
        server.on("/EXAM_GET_USER_PAPER_QUESTION_INFOS", this::scoreQuestions);
        server.on("/EXAM_GET_USER_EDUSUBJECTID", this::memberSubjects);
        server.on("/EXAM_GET_MY_ERROR_POINTS", r -> points("errors", r));
        server.on("/EXAM_GET_MY_FAVORITES_POINTS", r -> points("favorites", r));
        server.on("/EXAM_GET_ERROR_QUESTION_BY_EDUSUBJECTID", r -> memberQuestions("errors", "questionsList", r));
        server.on("/EXAM_QZ_GET_MYERRORQUES_BY_POINT", r -> memberQuestions("errors", "errorQuesList", r));
        server.on("/EXAM_GET_FAV_QUESTION_BY_EDUSUBJECTID", r -> memberQuestions("favorites", "questionsList", r));
        server.on("/EXAM_QZ_GET_QUESTION_BY_POINTID", r -> memberQuestions("favorites", "questionsList", r));
        server.on("/EXAM_QZ_SAVE_FAV_QUESTIONS", r -> keep("favorites", r.param("userID", ""), r.param("questionID", ""), null));
        server.on("/EXAM_QZ_DELETE_FAV_QUESTIONS", r -> drop("favorites", r.param("userID", ""), r.param("questionID", "")));
        server.on("/EXAM_QZ_UPDATE_ERROR_QUESTION", r -> drop("errors", r.param("userID", ""), r.param("questionID", "")));
        server.on("/EXAM_REMOVE_ERROR_QUESTIONS", this::removeErrors);
        server.on("/EXAM_QZ_SAVE_ERROR_QUESTIONS_INTERFACE", this::saveErrors);
        server.on("/EXAM_SAVE_BATCH_FAVQUESTIONS", this::saveFavorites);
        server.on("/EXAM_GET_SELF_QUES", r -> selfQuestions(server.seed("study").getAsJsonObject(), r));
        server.on("/FAQ_GET_QUESTION_DETAIL", this::faqQuestion);
    }

    // ---- the old engine's papers, records, wrong and favourite questions ----

    private JsonObject old() {
        return exam.getAsJsonObject("oldexam");
    }

    private String mockPage(JsonObject home, String major) {
        StringBuilder page = new StringBuilder("<html><head><title>全真模拟</title></head><body>");
        for (JsonElement m : home.getAsJsonArray("majors")) {
            for (JsonElement s : major.equals(m.getAsJsonObject().get("tutorshipId").getAsString())
                    ? m.getAsJsonObject().getAsJsonArray("subjectList") : new JsonArray()) {
                mocks(page, s.getAsJsonObject().get("subjectId").getAsString(), s.getAsJsonObject().get("subjectName").getAsString());
            }
        }
        return page.append("</body></html>").toString();
    }

    /** The papers of a subject's mock centres, each handing the page's script object its paper (gotoQzmnDetail). */
    private void mocks(StringBuilder page, String subject, String name) {
        JsonElement centres = old().getAsJsonObject("centres").get(subject);
        for (JsonElement c : centres == null ? new JsonArray() : centres.getAsJsonArray()) {
            JsonObject centre = c.getAsJsonObject();
            JsonElement papers = old().getAsJsonObject("papers").get(centre.get("centerID").getAsString());
            for (JsonElement p : centre.get("centerName").getAsString().contains("模拟") && papers != null ? papers.getAsJsonArray() : new JsonArray()) {
                JsonObject paper = p.getAsJsonObject().deepCopy();
                paper.add("centerID", centre.get("centerID"));
                paper.add("siteCourseID", centre.get("siteCourseID"));
                page.append("<p data-paper='").append(paper).append("' onclick=\"JavaScriptInterface.gotoQzmnDetail(this.dataset.paper)\">")
                        .append(name).append(" ").append(paper.get("paperViewName").getAsString()).append("</p>");
            }
        }
    }

    /** code 1 with the list under its key; an unknown key gives code 0. */
    private static Object list(String key, JsonElement list) {
        if (list == null) {
            return code("0");
        }
        JsonObject out = code("1");
        out.add(key, list);
        return out;
    }

    private JsonObject question(String id) {
        JsonElement q = old().getAsJsonObject("questions").get(id);
        return q == null ? null : q.getAsJsonObject().deepCopy();
    }

    /** The parts of the papers of a centre. */
    private Object paperParts(StubServer.Request r) {
        JsonElement papers = old().getAsJsonObject("papers").get(r.param("centerID", ""));
        if (papers == null) {
            return code("0");
        }
        JsonArray parts = new JsonArray();
        for (JsonElement p : papers.getAsJsonArray()) {
            JsonElement own = old().getAsJsonObject("parts").get(p.getAsJsonObject().get("paperID").getAsString());
            if (own != null) {
                parts.addAll(own.getAsJsonArray());
            }
        }
        return list("partList", parts);
    }

    /** The questions of a paper (by its view id) with their parts and options. */
    private Object paperQuestions(StubServer.Request r) {
        String view = r.param("paperViewID", "");
        JsonElement links = old().getAsJsonObject("paperQuestions").get(view);
        if (links == null) {
            return code("0");
        }
        String paperId = null;
        for (Map.Entry<String, JsonElement> c : old().getAsJsonObject("papers").entrySet()) {
            for (JsonElement p : c.getValue().getAsJsonArray()) {
                if (view.equals(p.getAsJsonObject().get("paperViewID").getAsString())) {
                    paperId = p.getAsJsonObject().get("paperID").getAsString();
                }
            }
        }
        JsonArray questions = new JsonArray();
        int sequence = 1;
        for (JsonElement link : links.getAsJsonArray()) {
            JsonObject q = question(link.getAsJsonArray().get(0).getAsString());
            q.addProperty("partID", link.getAsJsonArray().get(1).getAsString());
            q.addProperty("sequence", sequence++);
            questions.add(q);
        }
        JsonObject out = code("1");
        out.addProperty("paperID", paperId);
        out.addProperty("centerID", r.param("centerID", ""));
        out.add("partList", old().getAsJsonObject("parts").get(paperId));
        out.add("questionList", questions);
        return out;
    }

    /** A paper question by its id, under "question" in the fields the Q&A's 查看原题 reads them into (its ExamQuestion). */
    private Object faqQuestion(StubServer.Request r) {
        JsonObject q = question(r.param("questionID", ""));
        if (q == null) {
            return code("0");
        }
        JsonObject out = new JsonObject();
        out.add("questionId", q.get("questionID"));
        out.add("quesType", q.get("quesTypeID"));
        for (String same : new String[] {"content", "answer", "rightAnswer", "analysis"}) {
            out.add(same, q.get(same));
        }
        out.add("siteCourseId", q.get("siteCourseID"));
        out.add("options", q.get("optionList"));
        return list("question", out);
    }

    private JsonArray records(String table, String user) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : old().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get("userID").getAsString().equals(user)) {
                mine.add(e);
            }
        }
        return mine;
    }

    /** How many times the user handed the paper in. */
    private synchronized Object submitCount(StubServer.Request r) {
        int count = 0;
        for (JsonElement e : records("scores", r.param("userID", ""))) {
            if (e.getAsJsonObject().get("paperViewID").getAsString().equals(r.param("paperViewID", ""))) {
                count++;
            }
        }
        JsonObject out = code("1");
        out.addProperty("submitCount", count);
        return out;
    }

    /** The user's paper records of a subject, rows fromRow to toRow (from 1). */
    private synchronized Object scores(StubServer.Request r) {
        JsonArray page = new JsonArray();
        int from = Integer.parseInt(r.param("fromRow", "1"));
        int to = Integer.parseInt(r.param("toRow", "20"));
        int row = 0;
        for (JsonElement e : records("scores", r.param("userID", ""))) {
            if (e.getAsJsonObject().get("eduSubjectID").getAsString().equals(r.param("eduSubjectID", ""))) {
                row++;
                if (row >= from && row <= to) {
                    page.add(e);
                }
            }
        }
        return list("scoreList", page);
    }

    /**
     * Keeps the paper records handed in on the phone (paperScores: a list of records with their answers) as
     * the user's in their subject, each under a new id; finalList answers each new id beside the phone's.
     * Each question answered and not right (the phone sends result 0) joins the user's wrong questions.
     * A record of no subject is not taken.
     */
    private synchronized Object syncScores(StubServer.Request r) {
        JsonArray scores = old().getAsJsonArray("scores");
        JsonArray taken = new JsonArray();
        try {
            for (JsonElement e : new com.google.gson.JsonParser().parse(r.param("paperScores", "")).getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                if (!(s.get("eduSubjectID") instanceof JsonPrimitive)) {
                    continue;
                }
                int id = 0;
                for (JsonElement k : scores) {
                    id = Math.max(id, k.getAsJsonObject().get("paperScoreID").getAsInt());
                }
                int answered = 0;
                int right = 0;
                for (JsonElement a : s.getAsJsonArray("questionList")) {
                    JsonElement given = a.getAsJsonObject().get("userAnswer");
                    answered += given instanceof JsonPrimitive && !given.getAsString().isEmpty() ? 1 : 0;
                    right += a.getAsJsonObject().get("result").getAsInt() == 1 ? 1 : 0;
                    if (given instanceof JsonPrimitive && !given.getAsString().isEmpty() && a.getAsJsonObject().get("result").getAsInt() != 1) {
                        keep("errors", r.param("userID", ""), a.getAsJsonObject().get("questionID").getAsString(), given.getAsString());
                    }
                }
                JsonObject ids = new JsonObject();
                ids.addProperty("paperNewScoreID", "" + (id + 1));
                ids.add("paperOldScoreID", s.get("paperScoreID"));
                s.addProperty("userID", r.param("userID", ""));
                s.addProperty("paperScoreID", "" + (id + 1));
                s.addProperty("quesAnswerNum", answered);
                s.addProperty("quesRightNum", right);
                s.addProperty("quesTotalNum", old().getAsJsonObject("paperQuestions").getAsJsonArray(s.get("paperViewID").getAsString()).size());
                scores.add(s);
                taken.add(ids);
            }
        } catch (RuntimeException e) {
            return code("0");
        }
        JsonObject batch = code("1");
        batch.add("result", taken);
        JsonArray finals = new JsonArray();
        finals.add(batch);
        return list("finalList", finals);
    }

    /** The answers the user gave in one paper record. */
    private synchronized Object scoreQuestions(StubServer.Request r) {
        for (JsonElement e : old().getAsJsonArray("scores")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("paperScoreID").getAsString().equals(r.param("paperScoreID", ""))) {
                return list("questionList", s.get("questionList"));
            }
        }
        return code("0");
    }

    /** The summary of one paper record. */
    private synchronized Object scoreSummary(StubServer.Request r) {
        for (JsonElement e : old().getAsJsonArray("scores")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("paperScoreID").getAsString().equals(r.param("paperScoreID", ""))) {
                JsonObject out = code("1");
                for (String key : new String[]{"paperScoreID", "totalScore", "quesAnswerNum", "quesRightNum", "quesTotalNum"}) {
                    out.add(key, s.get(key));
                }
                out.addProperty("totalTime", s.get("spendTime").getAsInt());
                return out;
            }
        }
        return code("0");
    }

    /** The subjects in which the user has wrong (type 1) or favourite (type 2) questions; no type: both. */
    private synchronized Object memberSubjects(StubServer.Request r) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (String table : "1".equals(r.param("type")) ? new String[]{"errors"}
                : "2".equals(r.param("type")) ? new String[]{"favorites"} : new String[]{"errors", "favorites"}) {
            for (JsonElement e : records(table, r.param("userID", ""))) {
                ids.add(e.getAsJsonObject().get("eduSubjectID").getAsString());
            }
        }
        JsonArray subjects = new JsonArray();
        for (JsonElement s : old().getAsJsonArray("subjects")) {
            if (ids.contains(s.getAsJsonObject().get("eduSubjectID").getAsString())) {
                subjects.add(s);
            }
        }
        return list("subjectList", subjects);
    }

    private JsonArray memberOf(String table, StubServer.Request r) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : records(table, r.param("userID", ""))) {
            JsonObject m = e.getAsJsonObject();
            String point = old().getAsJsonObject("points").getAsJsonObject(m.get("questionID").getAsString())
                    .get("pointID").getAsString();
            if (m.get("eduSubjectID").getAsString().equals(r.param("eduSubjectID", ""))
                    && (r.param("pointID") == null || point.equals(r.param("pointID")))) {
                mine.add(m);
            }
        }
        return mine;
    }

    /** The points of the user's wrong (or favourite) questions of a subject, with their counts. */
    private synchronized Object points(String table, StubServer.Request r) {
        Map<String, JsonObject> byPoint = new java.util.LinkedHashMap<>();
        for (JsonElement e : memberOf(table, r)) {
            JsonObject point = old().getAsJsonObject("points").getAsJsonObject(e.getAsJsonObject().get("questionID").getAsString());
            JsonObject p = byPoint.computeIfAbsent(point.get("pointID").getAsString(), k -> {
                JsonObject n = point.deepCopy();
                n.addProperty("count", 0);
                return n;
            });
            p.addProperty("count", p.get("count").getAsInt() + 1);
        }
        JsonArray list = new JsonArray();
        byPoint.values().forEach(list::add);
        return list("pointList", list);
    }

    /** The user's wrong (or favourite) questions of a subject (or of a point), with the user's answer. */
    private synchronized Object memberQuestions(String table, String key, StubServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : memberOf(table, r)) {
            JsonObject m = e.getAsJsonObject();
            JsonObject q = question(m.get("questionID").getAsString());
            if (m.has("userAnswer")) {
                q.add("userAnswer", m.get("userAnswer"));
            }
            list.add(q);
        }
        return list(key, list);
    }

    /** Keeps a wrong or favourite question of the user (once). */
    private synchronized Object keep(String table, String user, String questionId, String answer) {
        if (user.isEmpty() || question(questionId) == null) {
            return code("0");
        }
        drop(table, user, questionId);
        JsonObject m = new JsonObject();
        m.addProperty("userID", user);
        m.addProperty("eduSubjectID", subjectOf(questionId));
        m.addProperty("questionID", questionId);
        if (answer != null) {
            m.addProperty("userAnswer", answer);
        }
        old().getAsJsonArray(table).add(m);
        return code("1");
    }

    /** The subject whose exam centre's course holds the question. */
    private String subjectOf(String questionId) {
        String course = question(questionId).get("siteCourseID").getAsString();
        for (Map.Entry<String, JsonElement> s : old().getAsJsonObject("centres").entrySet()) {
            for (JsonElement c : s.getValue().getAsJsonArray()) {
                if (course.equals(c.getAsJsonObject().get("siteCourseID").getAsString())) {
                    return s.getKey();
                }
            }
        }
        return "";
    }

    private synchronized Object drop(String table, String user, String questionId) {
        JsonArray rows = old().getAsJsonArray(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject m = rows.get(i).getAsJsonObject();
            if (m.get("userID").getAsString().equals(user) && m.get("questionID").getAsString().equals(questionId)) {
                rows.remove(i);
            }
        }
        return code("1");
    }

    /** Removes wrong questions: questionIDS is a list of groups {siteCourseID, questionIDs "a,b"}. */
    private synchronized Object removeErrors(StubServer.Request r) {
        try {
            for (JsonElement g : new com.google.gson.JsonParser().parse(r.param("questionIDS", "[]")).getAsJsonArray()) {
                for (String id : g.getAsJsonObject().get("questionIDs").getAsString().split(",")) {
                    drop("errors", r.param("userID", ""), id);
                }
            }
        } catch (RuntimeException e) {
            return code("0");
        }
        return code("1");
    }

    /** Keeps the wrong answers given offline: errorQuestions is {errors:[{questionID, userAnswer, ...}]}. */
    private synchronized Object saveErrors(StubServer.Request r) {
        try {
            JsonObject body = new com.google.gson.JsonParser().parse(r.param("errorQuestions", "")).getAsJsonObject();
            for (JsonElement e : body.getAsJsonArray("errors")) {
                JsonObject error = e.getAsJsonObject();
                keep("errors", r.param("userID", ""), error.get("questionID").getAsString(), error.get("userAnswer").getAsString());
            }
        } catch (RuntimeException e) {
            return code("0");
        }
        return code("1");
    }

    /** Keeps favourites saved offline: favQuestions is a list of {questionID, ...}. */
    private synchronized Object saveFavorites(StubServer.Request r) {
        try {
            for (JsonElement e : new com.google.gson.JsonParser().parse(r.param("favQuestions", "")).getAsJsonArray()) {
                keep("favorites", r.param("userID", ""), e.getAsJsonObject().get("questionID").getAsString(), null);
            }
        } catch (RuntimeException e) {
            return code("0");
        }
        return code("1");
    }

    /** questionCount questions drawn from the bank (in bank order) of the subject whose board (the study seed's) is courseID. */
    private Object selfQuestions(JsonObject study, StubServer.Request r) {
        int count = Integer.parseInt(r.param("questionCount", "0"));
        String subject = null;
        for (JsonElement s : study.getAsJsonArray("subjects")) {
            if (s.getAsJsonObject().get("boardID").getAsString().equals(r.param("courseID", ""))) {
                subject = s.getAsJsonObject().get("eduSubjectID").getAsString();
            }
        }
        JsonArray list = new JsonArray();
        for (String id : old().getAsJsonObject("questions").keySet()) {
            if (list.size() < count && subjectOf(id).equals(subject)) {
                list.add(question(id));
            }
        }
        return list("questionList", list);
    }

    private JsonArray commentsOf(String questionId) {
        JsonObject all = qbank().getAsJsonObject("comments");
        if (!all.has(questionId)) {
            all.add(questionId, new JsonArray());
        }
        return all.getAsJsonArray(questionId);
    }

    /** Keeps a comment on a question; an empty text is refused. */
    private synchronized Object publishComment(StubServer.Request r) {
        String question = r.param("questionID", "");
        String content = r.param("content", "").trim();
        if (question.isEmpty() || content.isEmpty()) {
            JsonObject out = code("0");
            out.addProperty("msg", "评论内容不能为空");
            return out;
        }
        int id = nextCommentId();
        JsonObject c = new JsonObject();
        c.addProperty("commentID", id);
        c.addProperty("content", content);
        JsonObject member = AccountRoutes.find(users, "uid", r.param("userID", ""));
        c.addProperty("memberName", member == null ? "学员" : member.get("userName").getAsString());
        c.addProperty("fabulousCount", 0);
        c.add("likers", new JsonArray());
        c.addProperty("replyCount", 0);
        commentsOf(question).add(c);
        JsonObject out = code("1");
        out.addProperty("returnType", "comment");
        out.addProperty("id", id);
        return out;
    }

    /** Keeps a reply: the comment's reply count goes up. */
    private synchronized Object publishReply(StubServer.Request r) {
        JsonObject comment = findComment(r.param("commentID", ""));
        if (comment == null || r.param("content", "").trim().isEmpty()) {
            return code("0");
        }
        comment.addProperty("replyCount", comment.get("replyCount").getAsInt() + 1);
        JsonObject out = code("1");
        out.addProperty("returnType", "reply");
        out.addProperty("id", nextCommentId());
        return out;
    }

    /**
     * One page of the comments on a question, newest first (rows rowNumStart..rowNumEnd, from 1: the screen asks
     * 0..30, then 31..61), each with whether the asking member liked it.
     */
    private synchronized Object comments(StubServer.Request r) {
        JsonArray list = commentsOf(r.param("questionID", ""));
        int start = Math.max(1, Integer.parseInt(r.param("rowNumStart", "1")));
        int end = Math.min(list.size(), Integer.parseInt(r.param("rowNumEnd", String.valueOf(list.size()))));
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - start; i >= list.size() - end; i--) {
            JsonObject c = list.get(i).getAsJsonObject().deepCopy();
            c.addProperty("isFabulous", likedBy(c, r.param("userID", "")));
            c.remove("likers");
            newestFirst.add(c);
        }
        JsonObject out = code("1");
        out.add("commentList", newestFirst);
        return out;
    }

    /** A like of a comment; a member who already liked it is answered code 0 and it stays as it was. */
    private synchronized Object praise(StubServer.Request r) {
        JsonObject comment = findComment(r.param("commentID", ""));
        if (comment == null || likedBy(comment, r.param("userID", "")) == 1) {
            return code("0");
        }
        comment.addProperty("fabulousCount", comment.get("fabulousCount").getAsInt() + 1);
        comment.getAsJsonArray("likers").add(r.param("userID", ""));
        return code("1");
    }

    /** 1 where the member liked the comment (its "likers"), else 0: a like is the liker's own. */
    static int likedBy(JsonObject comment, String user) {
        return comment.getAsJsonArray("likers").contains(new JsonPrimitive(user)) ? 1 : 0;
    }

    private JsonObject findComment(String id) {
        for (Map.Entry<String, JsonElement> q : qbank().getAsJsonObject("comments").entrySet()) {
            for (JsonElement c : q.getValue().getAsJsonArray()) {
                if (c.getAsJsonObject().get("commentID").getAsString().equals(id)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private int nextCommentId() {
        int id = qbank().get("nextId").getAsInt() + 1;
        qbank().addProperty("nextId", id);
        return id;
    }

    private JsonObject qbank() {
        return exam.getAsJsonObject("qbank");
    }

    /** The seed answer under a key (a subject, a part of the bank home); code 0 for an unknown one. */
    /**
     * The functions or exam centres with the asking user's purchase: isBuy 1 where the user bought the
     * subject (the seed's "purchases", user to subject ids), else 2 (not bought).
     */
    private synchronized Object bought(Object answer, String listKey, StubServer.Request r) {
        if (!(answer instanceof JsonObject) || !((JsonObject) answer).has(listKey)) {
            return answer;
        }
        JsonObject out = ((JsonObject) answer).deepCopy();
        JsonElement mine = qbank().has("purchases") ? qbank().getAsJsonObject("purchases").get(r.param("userID", "")) : null;
        for (JsonElement e : out.getAsJsonArray(listKey)) {
            JsonObject item = e.getAsJsonObject();
            String subject = item.has("eduSubjectID") ? item.get("eduSubjectID").getAsString() : r.param("eduSubjectID", "");
            item.addProperty("isBuy", mine != null && mine.getAsJsonArray().contains(new JsonPrimitive(subject)) ? 1 : 2);
        }
        return out;
    }

    /** Keeps (or drops) a question the member marks 收藏 in a bank paper, under his userID in "favorites". */
    private synchronized Object favourite(StubServer.Request r, boolean keep) {
        String user = r.param("userID", "");
        if (user.isEmpty() || r.param("questionID", "").isEmpty()) {
            return code("0");
        }
        JsonObject all = qbank().getAsJsonObject("favorites");
        if (!all.has(user)) {
            all.add(user, new JsonArray());
        }
        all.getAsJsonArray(user).remove(new JsonPrimitive(r.param("questionID")));
        if (keep) {
            all.getAsJsonArray(user).add(r.param("questionID"));
        }
        return code("1");
    }

    /** A bank paper whose questions carry the member's marks (isFav "1" for a question or its parent he keeps). */
    static JsonObject withFavourites(JsonObject qbank, JsonObject paper, String user) {
        JsonElement mine = qbank.getAsJsonObject("favorites").get(user);
        for (JsonElement e : paper.getAsJsonObject("paperShow").getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            boolean kept = mine != null && (mine.getAsJsonArray().contains(q.get("questionID"))
                    || mine.getAsJsonArray().contains(q.get("parentID")));
            q.addProperty("isFav", kept ? "1" : "0");
        }
        return paper;
    }

    /**
     * A new paper: the asked subject's questions (bankPaper) under the course, chapter and business the app asked for,
     * a self-made one's of the points, types and number picked (ofPicked);
     * a centre's paper (its paperViewID) is named as its centre lists it (the newexam seed's centrePapers).
     */
    private Object createPaper(StubServer.Request r) {
        // The paper screen posts its fields as a JSON body.
        JsonObject posted = r.body.trim().startsWith("{")
                ? new com.google.gson.JsonParser().parse(r.body).getAsJsonObject() : new JsonObject();
        JsonElement subject = posted.get("eduSubjectID");
        JsonElement chapter = posted.get("chapterID");
        JsonElement point = posted.get("pointID");
        JsonObject paper = ofChapter(bankPaper(qbank(), subject != null && subject.isJsonPrimitive() ? subject.getAsString() : r.param("eduSubjectID", "")),
                newexam, chapter != null && chapter.isJsonPrimitive() ? chapter.getAsString() : r.param("chapterID", ""),
                point != null && point.isJsonPrimitive() ? point.getAsString() : r.param("pointID", ""));
        if (posted.has("pointList") && posted.get("pointList").isJsonPrimitive()) {
            ofPicked(paper, posted.get("pointList").getAsString(), posted.get("quesViewTypeList").getAsString(),
                    posted.get("num").getAsInt());
        }
        JsonObject show = paper.getAsJsonObject("paperShow");
        for (String key : new String[]{"courseID", "chapterID", "bizCode", "bizID"}) {
            if (r.param(key) != null) {
                paper.addProperty(key, r.param(key));
                show.addProperty(key, r.param(key));
            }
        }
        for (Map.Entry<String, JsonElement> centre : newexam.getAsJsonObject("centrePapers").entrySet()) {
            for (JsonElement e : centre.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("paperViewID").equals(posted.get("paperViewID"))) {
                    show.add("paperName", e.getAsJsonObject().get("paperViewName"));
                }
            }
        }
        JsonElement user = posted.get("userID");
        return withFavourites(qbank(), paper, user != null ? user.getAsString() : r.param("userID", ""));
    }

    /** A copy of the bank's paper of a subject: its own (the seed's subjectPapers) where it has one, else the shared paper. */
    static JsonObject bankPaper(JsonObject qbank, String subject) {
        JsonElement own = qbank.getAsJsonObject("subjectPapers").get(subject);
        return (own != null ? own : qbank.get("paper")).getAsJsonObject().deepCopy();
    }

    /**
     * The paper's questions on a point where one is named, else on the points of a chapter (the newexam seed's
     * chapterPoints); all of them for a chapter it does not list.
     */
    static JsonObject ofChapter(JsonObject paper, JsonObject newexam, String chapter, String point) {
        JsonElement points = newexam.getAsJsonObject("chapterPoints").get(chapter);
        if (!point.isEmpty()) {
            JsonObject named = new JsonObject();
            named.addProperty("pointID", point);
            points = new JsonArray();
            points.getAsJsonArray().add(named);
        }
        JsonArray kept = new JsonArray();
        for (JsonElement q : paper.getAsJsonObject("paperShow").getAsJsonArray("questions")) {
            for (JsonElement p : q.getAsJsonObject().getAsJsonArray("points")) {
                for (JsonElement c : points == null ? new JsonArray() : points.getAsJsonArray()) {
                    if (c.getAsJsonObject().get("pointID").equals(p.getAsJsonObject().get("pointID")) && !kept.contains(q)) {
                        kept.add(q);
                    }
                }
            }
        }
        if (points != null) {
            paper.getAsJsonObject("paperShow").add("questions", kept);
        }
        return paper;
    }

    /**
     * A self-made paper (cmd 1): at most num of the paper's questions on the picked points (pointList) of the picked
     * types (quesViewTypeList, a question's quesViewType), both joined by commas as the app posts them.
     */
    static JsonObject ofPicked(JsonObject paper, String points, String types, int num) {
        java.util.List<String> pointIDs = java.util.Arrays.asList(points.split(","));
        java.util.List<String> typeIDs = java.util.Arrays.asList(types.split(","));
        JsonArray kept = new JsonArray();
        for (JsonElement q : paper.getAsJsonObject("paperShow").getAsJsonArray("questions")) {
            for (JsonElement p : q.getAsJsonObject().getAsJsonArray("points")) {
                if (pointIDs.contains(p.getAsJsonObject().get("pointID").getAsString()) && kept.size() < num && !kept.contains(q)
                        && typeIDs.contains(q.getAsJsonObject().get("quesViewType").getAsString())) {
                    kept.add(q);
                }
            }
        }
        paper.getAsJsonObject("paperShow").add("questions", kept);
        return paper;
    }

    private Object byKey(String table, String key) {
        JsonElement e = qbank().getAsJsonObject(table).get(key);
        return e == null ? code("0") : e;
    }

    /** Keeps a submitted paper result (the JSON body) and answers its serial number. */
    private synchronized Object submit(StubServer.Request r) {
        JsonElement body;
        try {
            body = new com.google.gson.JsonParser().parse(r.body);
        } catch (RuntimeException e) {
            return code("0");
        }
        if (body == null || !body.isJsonObject()) {
            return code("0");
        }
        JsonArray submitted = qbank().getAsJsonArray("submitted");
        submitted.add(body);
        JsonObject out = code("1");
        out.addProperty("serialID", "s" + submitted.size());
        return out;
    }

    /**
     * The report of a hand-in (its serialID): each point its questions test (the bank paper's), with the member's
     * mastery (in %) before the hand-in and after it: the share of his answers on the point that were right over his
     * hand-ins so far, the point's seed mastery (the "newexam" chapter points) while he has none.
     */
    private synchronized Object report(StubServer.Request r) {
        JsonArray submitted = qbank().getAsJsonArray("submitted");
        String serial = r.param("serialID", "");
        int n = serial.matches("s[0-9]+") ? Integer.parseInt(serial.substring(1)) : 0;
        if (n < 1 || n > submitted.size()) {
            return code("0");
        }
        JsonObject handIn = submitted.get(n - 1).getAsJsonObject();
        Map<String, JsonObject> points = new java.util.LinkedHashMap<>();
        for (JsonElement a : handIn.getAsJsonArray("questions")) {
            JsonObject q = bankQuestion(qbank(), a.getAsJsonObject().get("questionID").getAsString());
            for (JsonElement p : q == null ? new JsonArray() : q.getAsJsonArray("points")) {
                String id = p.getAsJsonObject().get("pointID").getAsString();
                for (Map.Entry<String, JsonElement> c : newexam.getAsJsonObject("chapterPoints").entrySet()) {
                    for (JsonElement s : c.getValue().getAsJsonArray()) {
                        if (id.equals(s.getAsJsonObject().get("pointID").getAsString())) {
                            points.put(id, s.getAsJsonObject());
                        }
                    }
                }
            }
        }
        JsonArray report = new JsonArray();
        String user = handIn.get("userID").getAsString();
        for (Map.Entry<String, JsonObject> p : points.entrySet()) {
            JsonObject point = new JsonObject();
            point.addProperty("pointID", p.getKey());
            point.add("pointName", p.getValue().get("pointName"));
            point.add("pointLevel", p.getValue().get("pointLevel"));
            String seeded = p.getValue().get("mastery").getAsString();
            point.addProperty("beforeMastery", mastery(qbank(), n - 1, user, p.getKey(), seeded));
            point.addProperty("newMastery", mastery(qbank(), n, user, p.getKey(), seeded));
            report.add(point);
        }
        JsonObject data = new JsonObject();
        data.add("pointsReport", report);
        JsonObject out = code("1");
        out.addProperty("bizCode", r.param("bizCode", ""));
        out.addProperty("bizID", r.param("bizID", ""));
        out.addProperty("userID", user);
        out.add("reportData", data);
        return out;
    }

    /** The questions of the bank's papers: the shared paper's and the subjects' own (the seed's subjectPapers). */
    static JsonArray bankQuestions(JsonObject qbank) {
        JsonArray all = qbank.getAsJsonObject("paper").getAsJsonObject("paperShow").getAsJsonArray("questions").deepCopy();
        for (Map.Entry<String, JsonElement> p : qbank.getAsJsonObject("subjectPapers").entrySet()) {
            all.addAll(p.getValue().getAsJsonObject().getAsJsonObject("paperShow").getAsJsonArray("questions"));
        }
        return all;
    }

    /** The bank papers' question of an id; null for one they don't hold. */
    private static JsonObject bankQuestion(JsonObject qbank, String questionId) {
        for (JsonElement e : bankQuestions(qbank)) {
            if (questionId.equals(e.getAsJsonObject().get("questionID").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The member's mastery of a point in his first count hand-ins, in %: his right answers on it over all his answers on it. */
    static String mastery(JsonObject qbank, int count, String user, String point, String seeded) {
        JsonArray submitted = qbank.getAsJsonArray("submitted");
        int answered = 0;
        int right = 0;
        for (int i = 0; i < count; i++) {
            JsonObject handIn = submitted.get(i).getAsJsonObject();
            if (!user.equals(handIn.get("userID").getAsString())) {
                continue;
            }
            for (JsonElement e : handIn.getAsJsonArray("questions")) {
                JsonObject q = bankQuestion(qbank, e.getAsJsonObject().get("questionID").getAsString());
                String answer = e.getAsJsonObject().get("userAnswer").getAsString();
                if (q == null || answer.isEmpty()) {
                    continue;
                }
                for (JsonElement p : q.getAsJsonArray("points")) {
                    if (point.equals(p.getAsJsonObject().get("pointID").getAsString())) {
                        answered++;
                        right += answer.equals(q.get("rightAnswer").getAsString()) ? 1 : 0;
                    }
                }
            }
        }
        return answered == 0 ? seeded : String.valueOf(Math.round(100f * right / answered));
    }

    /** The day's pushed questions; none for a member who turned the daily push off (the personal seed's pushBlackList). */
    private Object pushes(JsonObject personal, StubServer.Request r) {
        if (personal.has("pushBlackList") && personal.getAsJsonArray("pushBlackList").contains(new JsonPrimitive(r.param("userID", "")))) {
            return list("pushList", new JsonArray());
        }
        return qbank().get("push");
    }

    /** Keeps a rating of a pushed question, sent as fields or as a JSON body (the rating popup's). */
    private synchronized Object pushFeedback(StubServer.Request r) {
        JsonObject f = new JsonObject();
        for (java.util.Map.Entry<String, String> p : r.params.entrySet()) {
            f.addProperty(p.getKey(), p.getValue());
        }
        if (r.body.trim().startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> p : new com.google.gson.JsonParser().parse(r.body).getAsJsonObject().entrySet()) {
                    f.add(p.getKey(), p.getValue());
                }
            } catch (RuntimeException e) {
                return code("0");
            }
        }
        if (!f.has("pushID") || f.get("pushID").isJsonNull() || f.get("pushID").getAsString().isEmpty()) {
            return code("0");
        }
        qbank().getAsJsonArray("feedback").add(f);
        return code("1");
    }

    private JsonObject daytest() {
        return exam.getAsJsonObject("daytest");
    }

    /** The question of a subject on a day: the subject's seed questions in turn, by day of the month. */
    private synchronized Object dayTestQuestion(StubServer.Request r) {
        String subject = r.param("eduSubjectID", "");
        String date = r.param("practiceDate", "");
        String user = r.param("userID", "");
        JsonArray questions = new JsonArray();
        for (JsonElement e : daytest().getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("eduSubjectID").getAsString().equals(subject)) {
                questions.add(e);
            }
        }
        if (date.length() < 10 || questions.size() == 0) {
            return code("0");
        }
        JsonObject q = questions.get(Integer.parseInt(date.substring(8, 10)) % questions.size()).getAsJsonObject();
        JsonObject answer = findAnswer(user, subject, date);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"content", "questionID", "rightAnswer", "analysis", "totalCount",
                "rightPercent", "parentID"}) {
            info.add(key, q.get(key));
        }
        info.add("quesType", q.get("quesType"));
        info.addProperty("practiceID", subject + "-" + date);
        // an unanswered question's answer is null, which the app reads as the text "null"
        info.add("userAnswer", answer == null ? com.google.gson.JsonNull.INSTANCE : answer.get("userAnswer"));
        JsonArray points = new JsonArray();
        for (JsonElement p : q.getAsJsonArray("points")) {
            JsonObject point = p.getAsJsonObject().deepCopy();
            point.add("questionID", q.get("questionID"));
            points.add(point);
        }
        info.add("pointList", points);
        JsonArray options = new JsonArray();
        for (JsonElement o : q.getAsJsonArray("options")) {
            JsonObject option = o.getAsJsonObject().deepCopy();
            option.add("questionID", q.get("questionID"));
            options.add(option);
        }
        JsonObject out = code("1");
        out.addProperty("practiceDate", date);
        out.addProperty("done", answer != null);
        JsonArray infos = new JsonArray();
        infos.add(info);
        out.add("questionInfoList", infos);
        out.add("questionOptionList", options);
        return new com.google.gson.GsonBuilder().serializeNulls().create().toJson(out);
    }

    /** Keeps the answer of a user to a day's question; a second answer replaces the first. */
    private synchronized Object dayTestSave(StubServer.Request r) {
        String user = r.param("userID", "");
        String practiceID = r.param("practiceID", "");
        if (user.isEmpty() || practiceID.isEmpty() || r.param("questionID", "").isEmpty()) {
            return code("0");
        }
        // practiceID is the subject id and the day (the app's day may carry its time), as the question path hands it out.
        String subject = practiceID.indexOf('-') < 0 ? "" : practiceID.substring(0, practiceID.indexOf('-'));
        String date = r.param("practiceDate", "");
        JsonObject old = findAnswer(user, subject, date);
        if (old != null) {
            daytest().getAsJsonArray("answers").remove(old);
        }
        JsonObject a = new JsonObject();
        a.addProperty("userID", user);
        a.addProperty("eduSubjectID", subject);
        a.addProperty("practiceDate", date);
        for (String key : new String[]{"questionID", "practiceID", "isRight", "isTimeout", "userAnswer"}) {
            a.addProperty(key, r.param(key, ""));
        }
        daytest().getAsJsonArray("answers").add(a);
        return code("1");
    }

    /** The days a user answered a subject's question between startDate and endDate. */
    private synchronized Object dayTestCalendar(StubServer.Request r) {
        String user = r.param("userID", "");
        String subject = r.param("eduSubjectID", "");
        String start = r.param("startDate", "");
        String end = r.param("endDate", "9999-12-31");
        JsonArray days = new JsonArray();
        for (JsonElement e : daytest().getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            String date = day(a.get("practiceDate").getAsString());
            if (a.get("userID").getAsString().equals(user) && a.get("eduSubjectID").getAsString().equals(subject)
                    && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                JsonObject day = new JsonObject();
                day.add("isRight", a.get("isRight"));
                day.addProperty("createTime", date);
                day.addProperty("userID", user);
                days.add(day);
            }
        }
        JsonObject out = code("1");
        out.add("calendarInfo", days);
        return out;
    }

    private JsonObject findAnswer(String user, String subject, String date) {
        for (JsonElement e : daytest().getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userID").getAsString().equals(user) && a.get("eduSubjectID").getAsString().equals(subject)
                    && day(a.get("practiceDate").getAsString()).equals(day(date))) {
                return a;
            }
        }
        return null;
    }

    /** The day of a date the app sends as a day or as a day and time. */
    private static String day(String date) {
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    static JsonObject code(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }
}
