/*
 * Stand-in server paths of the legacy screens of the other version (com.obdera.zikao): question
 * board categories, chapters, questions asked (kept) and their answers, the audit notice; the
 * coursewares and videos of a subject with the video files; whether a course's downloads are open
 * (or opened early for a member who asked, OPEN_COURSE_DOWNLOAD_URL);
 * the course selection centre's majors, their introduction pages and courses. Answered from
 * seed/zikao.json.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class ZikaoRoutes implements StubServer.Routes {

    private JsonObject seed;

    @Override
    public void register(StubServer server) {
        seed = server.seed("zikao").getAsJsonObject();
        server.on("/faqapi/zikao/faq/categories", r -> ok("categoryList", member("faqCategories", r.param("topicID", ""))));
        server.on("/faqapi/zikao/faq/chapters", r -> ok("chapterList", member("faqChapters", r.param("categoryID", ""))));
        server.on("/faqapi/zikao/faq/ask", this::ask);
        server.on("/faqapi/zikao/faq/answers", r -> {
            JsonObject question = question(r.param("questionID", ""));
            JsonArray answers = new JsonArray();
            if (question != null) {
                for (JsonElement text : question.getAsJsonArray("answers")) {
                    JsonObject answer = new JsonObject();
                    answer.add("content", text);
                    answers.add(answer);
                }
            }
            return ok("answerList", answers);
        });
        server.on("/examapi/FAQ_GET_AUDIT_WARNING", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 1);
            answer.addProperty("msg", seed.get("auditWarning").getAsString());
            return answer;
        });
        server.on("/courseapi/zikao/course/cwares", r -> {
            JsonArray out = new JsonArray();
            boolean free = "1".equals(r.param("free", "0"));
            for (JsonElement e : member("cwares", r.param("subjectID", ""))) {
                if (!free || e.getAsJsonObject().get("free").getAsBoolean()) {
                    out.add(e);
                }
            }
            return ok("cwareList", out);
        });
        server.on("/courseapi/zikao/course/videos", r -> {
            String host = "http://" + r.host + "/courseapi/zikao/course/videoFile?videoID=";
            JsonArray chapters = member("videos", r.param("cwID", "")).deepCopy();
            for (JsonElement chapter : chapters) {
                for (JsonElement v : chapter.getAsJsonObject().getAsJsonArray("videoList")) {
                    JsonObject video = v.getAsJsonObject();
                    video.addProperty("videoUrl", host + video.get("videoID").getAsString());
                }
            }
            return ok("chapterList", chapters);
        });
        server.on("/courseapi/zikao/course/videoFile", r -> {
            JsonObject video = video(r.param("videoID", ""));
            return video == null ? null : new byte[video.get("size").getAsInt()];
        });
        server.on("/courseapi/COURSE_DOWNLOAD_URL", r -> {
            JsonObject answer = new JsonObject();
            // The legacy download list asks by course (courseID), the player's download sheets by
            // course ware (cwID); the app reads "downLoad" (1 = open) and "distanceDay".
            JsonElement open = seed.getAsJsonObject("downloadOpen").get(r.param("courseID", r.param("cwID", "")));
            // a member whose early opening was granted (OPEN_COURSE_DOWNLOAD_URL) downloads at once
            open = seed.getAsJsonArray("earlyOpen").contains(new JsonPrimitive(r.param("userID", ""))) ? new JsonPrimitive(1) : open;
            answer.addProperty("code", 1);
            answer.addProperty("downLoad", open == null ? 0 : open.getAsInt());
            answer.addProperty("distanceDay", open == null ? 7 : 0);
            return answer;
        });
        // 申请提前开通下载权限: the member (userID) is granted his downloads early, answered code 1 as the app reads it.
        server.on("/courseapi/OPEN_COURSE_DOWNLOAD_URL", r -> {
            JsonObject answer = new JsonObject();
            JsonPrimitive user = new JsonPrimitive(r.param("userID", ""));
            if (!seed.getAsJsonArray("earlyOpen").contains(user)) {
                seed.getAsJsonArray("earlyOpen").add(user);
            }
            answer.addProperty("code", 1);
            answer.addProperty("msg", "已开通下载权限");
            return answer;
        });
        server.on("/courseapi/zikao/shop/majors", r -> ok("majorList", seed.getAsJsonArray("majors")));
        server.on("/courseapi/zikao/shop/majorIntro", r -> {
            JsonObject answer = new JsonObject();
            for (JsonElement e : seed.getAsJsonArray("majors")) {
                JsonObject major = e.getAsJsonObject();
                if (major.get("majorID").getAsString().equals(r.param("majorID", ""))) {
                    JsonArray intro = new JsonArray();
                    for (JsonElement url : major.getAsJsonArray("intro")) {
                        JsonObject page = new JsonObject();
                        page.add("url", url);
                        intro.add(page);
                    }
                    answer.addProperty("code", intro.size() == 0 ? "-10" : "1");
                    answer.add("introList", intro);
                    return answer;
                }
            }
            answer.addProperty("code", "-10");
            return answer;
        });
        server.on("/courseapi/zikao/shop/topicCourses", r -> {
            JsonArray courses = member("shopCourses", r.param("topicID", ""));
            JsonObject answer = ok("courseList", courses);
            answer.addProperty("code", courses.size() == 0 ? -10 : 1);
            return answer;
        });
    }

    /** Keeps a question; a question needs a user, a board and some text. */
    private Object ask(StubServer.Request r) {
        JsonObject answer = new JsonObject();
        String user = r.param("userID", "");
        String board = r.param("boardID", "");
        String content = r.param("content", "");
        if (user.isEmpty() || board.isEmpty() || content.isEmpty()) {
            answer.addProperty("code", 0);
            answer.addProperty("msg", user.isEmpty() ? "请先登录" : board.isEmpty() ? "没有找到答疑板" : "请输入提问内容");
            return answer;
        }
        JsonArray questions = seed.getAsJsonArray("questions");
        String id = "q" + (questions.size() + 1);
        JsonObject question = new JsonObject();
        question.addProperty("questionID", id);
        question.addProperty("userID", user);
        question.addProperty("title", r.param("title", ""));
        question.addProperty("content", content);
        question.addProperty("boardID", board);
        question.addProperty("categoryID", r.param("categoryID", ""));
        question.addProperty("chapterID", r.param("chapterID", ""));
        question.add("answers", new JsonArray());
        questions.add(question);
        answer.addProperty("code", 1);
        answer.addProperty("questionID", id);
        return answer;
    }

    private JsonArray member(String table, String key) {
        JsonElement e = seed.getAsJsonObject(table).get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    private JsonObject question(String id) {
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("questionID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject video(String id) {
        for (java.util.Map.Entry<String, JsonElement> cw : seed.getAsJsonObject("videos").entrySet()) {
            for (JsonElement chapter : cw.getValue().getAsJsonArray()) {
                for (JsonElement v : chapter.getAsJsonObject().getAsJsonArray("videoList")) {
                    if (v.getAsJsonObject().get("videoID").getAsString().equals(id)) {
                        return v.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject ok(String name, JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add(name, list);
        return answer;
    }
}
