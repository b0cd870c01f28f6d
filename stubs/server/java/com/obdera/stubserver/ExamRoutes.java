/*
 * Stand-in paths of the practice and exam part (daily practice, question bank, papers, records):
 * each answers from the "exam" seed document and keeps what the app sends in it.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class ExamRoutes implements StubServer.Routes {

    private JsonObject exam;

    @Override
    public void register(StubServer server) {
        exam = server.seed("exam").getAsJsonObject();
        server.on("/DAYTEST_GETQUESTIONANDOPTIONS_INTERFACE", this::dayTestQuestion);
        server.on("/DAYTEST_SAVEANSWER", this::dayTestSave);
        server.on("/DAYTEST_GETCALENDARINFO_INTERFACE", this::dayTestCalendar);
        server.on("/GET_QBANK_CLASSIFY", r -> qbank().get("classify"));
        server.on("/GET_QUESTION_BANK", r -> byKey("banks", r.param("eduSubjectID", "")));
        server.on("/GET_FUNCTION_LIST", r -> byKey("functions", r.param("itemID", "")));
        server.on("/GET_EXAM_CENTER", r -> byKey("centres", r.param("itemID", "")));
        server.on("/CREATE", r -> qbank().get("paper"));
        server.on("/SUBMIT", this::submit);
        server.on("/GET_INTELLIGENT_PUSH", r -> qbank().get("push"));
        server.on("/GET_INTELLIGENT_PUSH_FEEDBACK", this::pushFeedback);
        server.on("/PUBLISH_COMMENT", this::publishComment);
        server.on("/PUBLISH_REPLY", this::publishReply);
        server.on("/GET_MORE_COMMENT_LIST", this::comments);
        server.on("/GET_COMMENT_THEMD", this::praise);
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
        c.addProperty("memberName", r.param("userID", "学员"));
        c.addProperty("fabulousCount", 0);
        c.addProperty("isFabulous", 0);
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

    /** The comments on a question, newest first. */
    private synchronized Object comments(StubServer.Request r) {
        JsonArray list = commentsOf(r.param("questionID", ""));
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        JsonObject out = code("1");
        out.add("commentList", newestFirst);
        return out;
    }

    /** A like of a comment. */
    private synchronized Object praise(StubServer.Request r) {
        JsonObject comment = findComment(r.param("commentID", ""));
        if (comment == null) {
            return code("0");
        }
        comment.addProperty("fabulousCount", comment.get("fabulousCount").getAsInt() + 1);
        comment.addProperty("isFabulous", 1);
        return code("1");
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

    /** Keeps a rating of a pushed question. */
    private synchronized Object pushFeedback(StubServer.Request r) {
        if (r.param("pushID", "").isEmpty()) {
            return code("0");
        }
        JsonObject f = new JsonObject();
        for (java.util.Map.Entry<String, String> p : r.params.entrySet()) {
            f.addProperty(p.getKey(), p.getValue());
        }
        qbank().getAsJsonArray("feedback").add(f);
        return code("1");
    }

    private JsonObject daytest() {
        return exam.getAsJsonObject("daytest");
    }

    /** The question of a subject on a day: the seed questions in turn, by day of the month. */
    private synchronized Object dayTestQuestion(StubServer.Request r) {
        String subject = r.param("eduSubjectID", "");
        String date = r.param("practiceDate", "");
        String user = r.param("userID", "");
        if (date.length() < 10) {
            return code("0");
        }
        JsonArray questions = daytest().getAsJsonArray("questions");
        JsonObject q = questions.get(Integer.parseInt(date.substring(8, 10)) % questions.size()).getAsJsonObject();
        JsonObject answer = findAnswer(user, subject, date);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"content", "questionID", "rightAnswer", "analysis", "totalCount",
                "rightPercent", "parentID"}) {
            info.add(key, q.get(key));
        }
        info.add("quesType", q.get("quesType"));
        info.addProperty("practiceID", subject + "-" + date);
        info.addProperty("userAnswer", answer == null ? "" : answer.get("userAnswer").getAsString());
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
        return out;
    }

    /** Keeps the answer of a user to a day's question; a second answer replaces the first. */
    private synchronized Object dayTestSave(StubServer.Request r) {
        String user = r.param("userID", "");
        String practiceID = r.param("practiceID", "");
        if (user.isEmpty() || practiceID.isEmpty() || r.param("questionID", "").isEmpty()) {
            return code("0");
        }
        // practiceID is the subject id and the day, as the question path hands it out.
        String subject = practiceID.length() < 11 ? "" : practiceID.substring(0, practiceID.length() - 11);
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
            String date = a.get("practiceDate").getAsString();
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
                    && a.get("practiceDate").getAsString().equals(date)) {
                return a;
            }
        }
        return null;
    }

    static JsonObject code(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }
}
