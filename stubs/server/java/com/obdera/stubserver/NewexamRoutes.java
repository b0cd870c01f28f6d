/*
 * Stand-in paths of the new question-bank engine's targeted practice and records (chapters and
 * their points, high-frequency points, error-prone chapters, wrong and favourite questions, the
 * question records, weak points, a comment's details): each answers from the "newexam" seed document; a
 * comment's details are those of the comments the exam part keeps.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class NewexamRoutes implements StubServer.Routes {

    private JsonObject seed;
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        seed = server.seed("newexam").getAsJsonObject();
        server.on("/GET_CHAPTER_LIST", r -> bySubject("chapters", r));
        server.on("/GET_CHAPTER_POINTS", r -> points("chapterPoints", "getChapterPoints", r));
        server.on("/GET_HIGHFREQUENCY_CHAPTER", r -> bySubject("highChapters", r));
        server.on("/GET_HIGHCHAPTERPOINTS", r -> points("highPoints", "getHighChapterPoints", r));
        server.on("/GET_EACH_FUNCTION", this::eachFunction);
        server.on("/GET_ERROES_OF_POINT", r -> bySubject("wrongPoints", r));
        server.on("/GET_COLLECT_OF_POINT", r -> bySubject("wrongPoints", r));
        server.on("/QBANK_COMMENT_DETAILS", this::commentDetails);
        server.on("/GET_WEAK_POINTS", this::weakPoints);
    }

    private static JsonObject code(Object code) {
        JsonObject out = new JsonObject();
        out.addProperty("code", String.valueOf(code));
        return out;
    }

    /** The seed answer of a subject; code 0 for a subject it doesn't hold. */
    private Object bySubject(String table, StubServer.Request r) {
        JsonElement e = seed.getAsJsonObject(table).get(r.param("eduSubjectID", ""));
        return e == null ? code(0) : e;
    }

    /** The points of a chapter, under the list name the screen reads. */
    private Object points(String table, String listName, StubServer.Request r) {
        String chapter = r.param("chapterID", "");
        JsonElement list = seed.getAsJsonObject(table).get(chapter);
        if (list == null) {
            return code(0);
        }
        JsonObject out = code(1);
        out.addProperty("courseID", r.param("courseID", ""));
        out.addProperty("chapterID", chapter);
        out.add(listName, list);
        return out;
    }

    /**
     * One path for several lists: bizCode O10003 asks for the error-prone chapters, a page
     * (startIndex) of questions for the wrong or favourite questions, else the question records.
     */
    private Object eachFunction(StubServer.Request r) {
        if ("O10003".equals(r.param("bizCode", ""))) {
            return bySubject("fallibility", r);
        }
        if (r.param("startIndex") != null) {
            return bySubject("wrongQuestions", r);
        }
        return bySubject("records", r);
    }

    /** The weak points of a subject, with the subject's course and the user who asks. */
    private Object weakPoints(StubServer.Request r) {
        String subject = r.param("eduSubjectID", "");
        JsonElement points = seed.getAsJsonObject("weakPoints").get(subject);
        JsonElement chapters = seed.getAsJsonObject("chapters").get(subject);
        if (points == null || chapters == null) {
            return code(0);
        }
        JsonObject out = code(1);
        out.add("courseID", chapters.getAsJsonObject().get("courseID"));
        out.addProperty("eduSubjectID", subject);
        out.addProperty("userID", r.param("userID", ""));
        out.add("getWeakPoints", points);
        return out;
    }

    /** A comment kept by the exam part's comment paths, with its counts. */
    private Object commentDetails(StubServer.Request r) {
        String id = r.param("commentID", "");
        JsonObject qbank = server.seed("exam").getAsJsonObject().getAsJsonObject("qbank");
        for (Map.Entry<String, JsonElement> q : qbank.getAsJsonObject("comments").entrySet()) {
            for (JsonElement c : q.getValue().getAsJsonArray()) {
                JsonObject comment = c.getAsJsonObject();
                if (comment.get("commentID").getAsString().equals(id)) {
                    JsonObject detail = new JsonObject();
                    detail.add("content", comment.get("content"));
                    detail.add("fromName", comment.get("memberName"));
                    detail.add("fabulousCount", comment.get("fabulousCount"));
                    detail.add("replyCount", comment.get("replyCount"));
                    detail.add("isFabulous", comment.get("isFabulous"));
                    detail.add("newReplies", new JsonArray());
                    JsonObject out = code(1);
                    out.add("commentReplyDetail", detail);
                    return out;
                }
            }
        }
        return code(0);
    }
}
