/*
 * Stand-in server paths of the study part (courses, course wares, a course's trial course wares, play history, study tools,
 * each user's tutor call-backs, a subject's Q&A board, the questions asked in it, the member's page of them, a question's page and its related ones, a course ware's teacher rating page, a user's free questions left, its answer hours and voice questions, errata and an erratum's page, offline-package check), answered from seed/study.json and keeping what
 * the app sends. The paths are the values the app's settings (src/main/assets/*.properties) give
 * to the keys the app's URL builders read.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public final class StudyRoutes implements StubServer.Routes {

    private JsonObject seed;
    private JsonObject player;

    @Override
    public void register(StubServer server) {
        seed = server.seed("study").getAsJsonObject();
        player = server.seed("player").getAsJsonObject();
        Properties keys = settings();
        on(server, keys, "COURSE_MYSUBJECT_INTERFACE", this::mySubjects);
        on(server, keys, "COURSE_CWARE_INTERFACE", this::cwares);
        on(server, keys, "COURSE_SUBJECT_INTERFACE", this::trialCwares);
        on(server, keys, "COURSE_GET_JOIN_CLASS_BY_USERID", r -> withCode("1", "classList", seed.getAsJsonObject("joinClasses").get(r.param("userID", ""))));
        on(server, keys, "COURSE_FREE_VIDEO_INTERFACE", this::freeVideos);
        on(server, keys, "GET_VIDEO_CONDITION", this::videoConditions);
        on(server, keys, "COURSE_HISTORY_GETNEXTBEGINETIMEBATCH_INTERFACE", this::history);
        on(server, keys, "COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE", this::saveHistory);
        on(server, keys, "GET_STUDY_TOOLS", r -> one("toolList", seed.get("tools")));
        on(server, keys, "COURSE_STUDY_TOOL", r -> seed.get("toolConfig"));
        on(server, keys, "GET_CLASS_MESSAGE", this::classMessage);
        on(server, keys, "GET_APPOINTMENT", this::appointments);
        on(server, keys, "GET_APPOINTMENT_MESSAGE", this::addAppointment);
        on(server, keys, "GET_ERRATA_LIST", this::errata);
        on(server, keys, "UPDATE_ERRATA", this::readErratum);
        on(server, keys, "ERRATA_DETAIL_INIT", this::erratumPage);
        on(server, keys, "GET_EDU_SUBJECT_PROMPT", r -> prompt(r.param("eduSubjectID", "")));
        on(server, keys, "IMOPRT_CWARE_VERIFY", this::checkBought);
        on(server, keys, "GET_CHECK_ISREAD", this::faqRead);
        on(server, keys, "UPDATE_FAQ_ISREAD", this::readFaqReply);
        on(server, keys, "FAQ_COURSE_BOARD_INTERFACE", this::board);
        on(server, keys, "FAQ_COURSE_CATEGORY_LIST_INTERFACE",
                r -> withCode("1", "categoryList", seed.getAsJsonObject("faqCategories").get(r.param("boardID", ""))));
        on(server, keys, "FAQ_COURSE_CATEGORY_CHAPTER_INTERFACE",
                r -> withCode("1", "chapterInfo", seed.getAsJsonObject("faqChapters").get(r.param("categoryID", ""))));
        on(server, keys, "FAQ_SCAN", this::ask);
        // the board's page of the member's questions (boardID, userID; the study tools' 答疑板, FaqMainWebActivity)
        on(server, keys, "FAQ_COURSE_QUELIST_INTERFACE", this::myQuestionsPage);
        // the questions of a question's thread (faqID: it and those asked about it; FaqQuestionInfoActivity's 相关问题)
        on(server, keys, "GET_OTHER_QA", this::relatedQuestionsPage);
        // a question's page (QNo its questionID, or faqID when a topic is named; FaqQuestionInfoActivity): the question and those asked about it, with their answers
        on(server, keys, "FAQ_GET_QUELIST_BYID_INTERFACE", this::questionPage);
        // a subject's 答疑精华 (eduSubjectID; AuditionCourseActivity → FaqDetailFragment): the seed's faqEssence, each opening its question
        on(server, keys, "FAQ_ESSE", this::essencePage);
        // the player's 问答 sheet (serachID the course ware's cwID, userID; FaqAboutFragment): the member's own questions on it / all asked on it;
        // with serachID "" (the Study tab's 答疑板, FaqMyFragment) the member's own questions on every course ware and board
        on(server, keys, "FAQ_COURSE_MY_INTERFACE", r -> cwareQuestionsPage(r, true));
        on(server, keys, "FAQ_COURSE_ABOUT_INTERFACE", r -> cwareQuestionsPage(r, false));
        // a course ware's teacher rating page (coursewareID; the player's 评价, TeacherAppiresActivity) and its posted rating
        on(server, keys, "EVALUATE_TEACHER", this::ratingPage);
        on(server, keys, "FAQ_FREE_CONUNT", this::freeCount);
        on(server, keys, "FAQ_GET_AUDITIME", this::answerHours);
        on(server, keys, "FAQ_IF_SUPPORT_VOICE_INTERFACE", this::voice);
    }

    /** The app's settings files: the path each key names. */
    private static Properties settings() {
        Properties p = new Properties();
        File[] files = new File(System.getProperty("stubserver.assets", "src/main/assets"))
                .listFiles((d, n) -> n.endsWith(".properties"));
        if (files != null) {
            for (File f : files) {
                try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                    p.load(r);
                } catch (IOException e) {
                    throw new IllegalStateException(f.getPath(), e);
                }
            }
        }
        return p;
    }

    private static void on(StubServer server, Properties keys, String key, StubServer.Handler handler) {
        String path = keys.getProperty(key);
        if (path != null && !path.trim().isEmpty()) {
            String p = path.trim();
            int q = p.indexOf('?');
            server.on(q < 0 ? p : p.substring(0, q), handler);
        }
    }

    /**
     * The free videos of a teacher (teacherID) and year, when sent, from the startIndex-th to the
     * endIndex-th (counted from 1).
     */
    private Object freeVideos(StubServer.Request r) {
        String teacher = r.param("teacherID", "");
        String year = r.param("year", "");
        int start = Integer.parseInt(r.param("startIndex", "1"));
        int end = Integer.parseInt(r.param("endIndex", String.valueOf(Integer.MAX_VALUE)));
        JsonArray out = new JsonArray();
        int position = 0;
        for (JsonElement e : seed.getAsJsonArray("freeVideos")) {
            JsonObject v = e.getAsJsonObject();
            if ((teacher.isEmpty() || teacher.equals(v.get("teacherID").getAsString()))
                    && (year.isEmpty() || year.equals(v.get("year").getAsString()))) {
                position++;
                if (position >= start && position <= end) {
                    out.add(v);
                }
            }
        }
        return withCode("1", "freeVideoList", out);
    }

    /** The teachers and the years (newest first) the free videos can be filtered by. */
    private Object videoConditions(StubServer.Request r) {
        java.util.TreeSet<String> years = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
        for (JsonElement e : seed.getAsJsonArray("freeVideos")) {
            years.add(e.getAsJsonObject().get("year").getAsString());
        }
        JsonArray yearList = new JsonArray();
        for (String y : years) {
            JsonObject o = new JsonObject();
            o.addProperty("year", y);
            yearList.add(o);
        }
        JsonObject o = withCode("1", "videoTeacherList", seed.get("videoTeachers"));
        o.add("yearList", yearList);
        return o;
    }

    private static JsonObject one(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value == null ? new JsonArray() : value.deepCopy());
        return o;
    }

    private static JsonObject withCode(String code, String name, JsonElement value) {
        JsonObject o = one(name, value);
        o.addProperty("code", code);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The signed-in user's bought subjects: those the seed's "bought" lists under the user the session
     * (sid, "sid-" and the uid, as log in gives it) belongs to; without a session it answers -8 (session expired).
     */
    private Object mySubjects(StubServer.Request r) {
        String uid = r.param("sid", "");
        if (uid.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "-8");
            return o;
        }
        JsonElement bought = seed.getAsJsonObject("bought").get(uid.replaceFirst("^sid-", ""));
        JsonArray mine = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            if (bought != null && bought.getAsJsonArray().contains(e.getAsJsonObject().get("eduSubjectID"))) {
                mine.add(e);
            }
        }
        return withCode("1", "myCourseInfo", mine);
    }

    /**
     * The course wares of a subject with the user's progress in each. The course-ware tabs send
     * the subject id under a parameter name the app leaves empty (a hidden literal), so that is
     * read too.
     */
    private Object cwares(StubServer.Request r) {
        String subject = r.param("eduSubjectID", r.param("edusubjectID", r.param("", "")));
        JsonObject all = seed.getAsJsonObject("cwares");
        JsonObject o = new JsonObject();
        o.addProperty("code", all.has(subject) ? "1" : "0");
        o.addProperty("edusubjectID", subject);
        o.addProperty("uid", r.param("uid", ""));
        if (all.has(subject)) {
            JsonObject c = all.getAsJsonObject(subject);
            o.add("cwList", c.get("cwList").deepCopy());
            o.add("videoList", c.has("videoList") ? c.get("videoList").deepCopy() : new JsonArray());
        }
        return o;
    }

    /**
     * The trial course wares of a course (courseID): code 1 and {courseID, cwList} Base64-encoded
     * under paramValue, as the app decodes it; an empty list for a course without any.
     */
    private Object trialCwares(StubServer.Request r) {
        String course = r.param("courseID", "");
        JsonElement list = seed.getAsJsonObject("trialCwares").get(course);
        JsonObject value = new JsonObject();
        value.addProperty("courseID", course);
        value.add("cwList", list == null ? new JsonArray() : list.deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("paramValue", java.util.Base64.getEncoder().encodeToString(
                value.toString().getBytes(StandardCharsets.UTF_8)));
        return o;
    }

    /** Where the user stopped in each video, of one subject or of all, the latest saved last (the app keeps the last it reads). */
    private Object history(StubServer.Request r) {
        String subject = r.param("eduSubjectID", "");
        String user = r.param("userID", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            String owner = h.has("uid") ? h.get("uid").getAsString() : "";
            if ((subject.isEmpty() || subject.equals(h.get("eduSubjectID").getAsString()))
                    && (owner.isEmpty() || owner.equals(user))) {
                JsonObject mine = h.deepCopy();
                mine.addProperty("uid", user);
                found.add(mine);
            }
        }
        found.sort(Comparator.comparing(h -> h.get("updateTime").getAsString()));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return withCode("1", "history", out);
    }

    /** Keeps the positions the app sends, each member's apart, with the time each was saved: {"history": [{uid, cwareid, videoid, nextBegineTime, ...}]}; a new record is named from the seed (named). */
    private Object saveHistory(StubServer.Request r) {
        JsonObject answer = new JsonObject();
        String sent = r.param("history", "");
        if (sent.isEmpty()) {
            answer.addProperty("code", "0");
            return answer;
        }
        JsonArray history = seed.getAsJsonArray("history");
        for (JsonElement e : new JsonParser().parse(sent).getAsJsonObject().getAsJsonArray("history")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject kept = null;
            for (JsonElement h : history) {
                JsonObject o = h.getAsJsonObject();
                if (o.get("cwareid").getAsString().equals(in.get("cwareid").getAsString())
                        && o.get("videoid").getAsString().equals(in.get("videoid").getAsString())
                        && java.util.Objects.equals(o.get("uid"), in.get("uid"))) {
                    kept = o;
                }
            }
            if (kept == null) {
                kept = new JsonObject();
                kept.add("cwareid", in.get("cwareid"));
                kept.add("videoid", in.get("videoid"));
                kept.addProperty("cwareName", "");
                kept.addProperty("videoName", "");
                kept.addProperty("cwid", "");
                kept.addProperty("eduSubjectID", "");
                named(kept);
                history.add(kept);
            }
            kept.add("uid", in.get("uid"));
            kept.add("nextBeginTime", in.get("nextBegineTime"));
            kept.addProperty("updateTime", now());
            kept.add("cwareUrl", in.get("cwareUrl"));
        }
        answer.addProperty("code", "1");
        return answer;
    }

    /** Names a new record as the server knows its course ware and video (the app sends their ids alone): its cwid, subject, course ware and video names. */
    private void named(JsonObject kept) {
        for (java.util.Map.Entry<String, JsonElement> subject : seed.getAsJsonObject("cwares").entrySet()) {
            for (JsonElement e : subject.getValue().getAsJsonObject().getAsJsonArray("cwList")) {
                JsonObject cware = e.getAsJsonObject();
                if (cware.get("cwareID").getAsString().equals(kept.get("cwareid").getAsString())) {
                    kept.add("cwid", cware.get("cwID"));
                    kept.addProperty("eduSubjectID", subject.getKey());
                    kept.add("cwareName", cware.get("cwareName"));
                    JsonElement chapters = player.getAsJsonObject("courseChapters").get(cware.get("cwID").getAsString());
                    for (JsonElement c : chapters == null ? new JsonArray() : chapters.getAsJsonArray()) {
                        for (JsonElement v : c.getAsJsonObject().getAsJsonArray("videoChapterList")) {
                            if (v.getAsJsonObject().get("NodeID").getAsString().equals(kept.get("videoid").getAsString())) {
                                kept.add("videoName", v.getAsJsonObject().get("videoname"));
                            }
                        }
                    }
                }
            }
        }
    }

    /** The class the user's subject belongs to (code 1), or a message to upgrade (code 0). */
    private Object classMessage(StubServer.Request r) {
        JsonObject classes = seed.getAsJsonObject("classes");
        String subject = r.param("eduSubjectID", "");
        JsonObject o = new JsonObject();
        if (classes.has(subject)) {
            o.addProperty("code", 1);
            o.addProperty("classID", classes.get(subject).getAsString());
            o.addProperty("msg", "");
        } else {
            o.addProperty("code", 0);
            o.addProperty("msg", "只有定制班才可以预约回访");
        }
        return o;
    }

    /** The call-backs the user (uid) booked in a class (classID). */
    private Object appointments(StubServer.Request r) {
        JsonObject all = seed.getAsJsonObject("appointments");
        String classId = r.param("classID", "");
        JsonArray mine = new JsonArray();
        for (JsonElement e : all.has(classId) ? all.getAsJsonArray(classId) : new JsonArray()) {
            if (new JsonPrimitive(r.param("uid", "")).equals(e.getAsJsonObject().get("uid"))) {
                mine.add(e);
            }
        }
        JsonObject o = one("reCallList", mine);
        o.addProperty("code", 1);
        return o;
    }

    /** Books a call-back, kept with its user (uid): every field the form sends must be there. */
    private Object addAppointment(StubServer.Request r) {
        JsonObject o = new JsonObject();
        String classId = r.param("classID", "");
        String date = r.param("reservedDate", "");
        String time = r.param("reservedTime", "");
        String type = r.param("callType", "");
        if (classId.isEmpty() || date.isEmpty() || time.isEmpty() || type.isEmpty() || r.param("uid", "").isEmpty()) {
            o.addProperty("code", 0);
            o.addProperty("msg", "预约信息不完整");
            return o;
        }
        JsonObject all = seed.getAsJsonObject("appointments");
        if (!all.has(classId)) {
            all.add(classId, new JsonArray());
        }
        JsonObject call = new JsonObject();
        call.addProperty("callID", String.valueOf(System.nanoTime()));
        call.addProperty("uid", r.param("uid", ""));
        call.addProperty("callType", Integer.parseInt(type));
        call.addProperty("callStatus", "待回访");
        call.addProperty("reservedDate", date);
        call.addProperty("reservedTime", time);
        call.addProperty("reservedTimeStr", seed.getAsJsonObject("timesOfDay").has(time)
                ? seed.getAsJsonObject("timesOfDay").get(time).getAsString() : time);
        call.addProperty("reserveRemark", r.param("reserveRemark", ""));
        call.addProperty("callTime", now());
        call.addProperty("replyContent", "");
        all.getAsJsonArray(classId).add(call);
        o.addProperty("code", 1);
        o.addProperty("msg", "预约成功");
        return o;
    }

    /** A page of a subject's errata (pageNumStart..pageNumEnd, from 1). */
    private Object errata(StubServer.Request r) {
        JsonObject all = seed.getAsJsonObject("errata");
        String subject = r.param("eduSubjectID", "");
        JsonArray list = all.has(subject) ? all.getAsJsonArray(subject) : new JsonArray();
        int start = Integer.parseInt(r.param("pageNumStart", "1"));
        int end = Integer.parseInt(r.param("pageNumEnd", String.valueOf(start + 9)));
        JsonArray page = new JsonArray();
        for (int i = start - 1; i < Math.min(end, list.size()); i++) {
            page.add(list.get(i).deepCopy());
        }
        JsonObject o = one("errataList", page);
        o.addProperty("code", 1);
        return o;
    }

    /** An erratum's page (ERRATA_DETAIL_INIT, which a row of the errata opens): its name, date and text; none for one the seed lacks. */
    private Object erratumPage(StubServer.Request r) {
        for (java.util.Map.Entry<String, JsonElement> subject : seed.getAsJsonObject("errata").entrySet()) {
            for (JsonElement e : subject.getValue().getAsJsonArray()) {
                JsonObject erratum = e.getAsJsonObject();
                if (erratum.get("corrigendumID").getAsString().equals(r.param("corrigendumID", ""))) {
                    String name = erratum.get("corrigendumName").getAsString();
                    return "<html><head><title>" + name + "</title></head><body><h3>" + name + "</h3><p>"
                            + erratum.get("lastTime").getAsString() + "</p><p>" + erratum.get("content").getAsString() + "</p></body></html>";
                }
            }
        }
        return null;
    }

    /** Counts a reading of an erratum. */
    private Object readErratum(StubServer.Request r) {
        String id = r.param("corrigendumID", "");
        JsonObject o = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> subject : seed.getAsJsonObject("errata").entrySet()) {
            for (JsonElement e : subject.getValue().getAsJsonArray()) {
                JsonObject erratum = e.getAsJsonObject();
                if (erratum.get("corrigendumID").getAsString().equals(id)) {
                    erratum.addProperty("num", erratum.get("num").getAsInt() + 1);
                    o.addProperty("code", 1);
                    return o;
                }
            }
        }
        o.addProperty("code", 0);
        o.addProperty("msg", "勘误不存在");
        return o;
    }

    /** Whether the user has read every answer to their questions on the subject: isRead 0 while one is unread. */
    private Object faqRead(StubServer.Request r) {
        int read = 1;
        for (JsonElement e : seed.getAsJsonArray("faqReplies")) {
            JsonObject reply = e.getAsJsonObject();
            if (reply.get("userID").getAsString().equals(r.param("userID", ""))
                    && reply.get("eduSubjectID").getAsString().equals(r.param("eduSubjectID", ""))
                    && reply.get("isRead").getAsInt() == 0) {
                read = 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("isRead", read);
        return o;
    }

    /**
     * Keeps a question asked in a Q&A board (boardID, content, its asker's userID, where in the book
     * it is or the question it is about: faqID, faqTitle), as faqQuestions, each given a questionID; msg is the hours the board's teachers answer in. No board or no words: code 0.
     */
    private Object ask(StubServer.Request r) {
        JsonObject o = new JsonObject();
        if (r.param("boardID", "").isEmpty() || r.param("content", "").isEmpty()) {
            o.addProperty("code", 0);
            o.addProperty("msg", "提问信息不完整");
            return o;
        }
        JsonObject question = new JsonObject();
        for (java.util.Map.Entry<String, String> field : r.params.entrySet()) {
            question.addProperty(field.getKey(), field.getValue());
        }
        question.addProperty("createTime", now());
        question.addProperty("questionID", "q" + (seed.getAsJsonArray("faqQuestions").size() + 1));
        seed.getAsJsonArray("faqQuestions").add(question);
        o.addProperty("code", 1);
        o.addProperty("msg", seed.get("faqAnswerHours").getAsString());
        return o;
    }

    /**
     * The questions the member (userID) asked in the board (boardID), newest first: each row hands the page's script object
     * the question to open (jumpDYCourseDetailClass), and 我要提问 hands it the subject to ask in (jumpAskboard: eduSubjectID).
     */
    private Object myQuestionsPage(StubServer.Request r) {
        StringBuilder page = new StringBuilder("<html><head><title>答疑板</title></head><body>");
        JsonArray all = seed.getAsJsonArray("faqQuestions");
        int shown = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject q = all.get(i).getAsJsonObject();
            if (r.param("userID", "").equals(text(q, "userID")) && r.param("boardID", "").equals(text(q, "boardID"))) {
                JsonObject open = new JsonObject();
                for (String f : new String[]{"boardID", "categoryID", "majorID", "title", "questionID", "source", "topicID", "faqID"}) {
                    open.addProperty(f, text(q, f));
                }
                open.addProperty("questionFlag", text(q, "faqCategoryType"));
                page.append("<p data-q='").append(open.toString().replace("'", "&#39;")).append("' onclick=\"JavaScriptInterface.jumpDYCourseDetailClass(this.dataset.q)\">")
                        .append(text(q, "title").isEmpty() ? text(q, "content") : text(q, "title")).append(" ").append(text(q, "createTime")).append("</p>");
                shown++;
            }
        }
        JsonObject ask = new JsonObject();
        ask.addProperty("eduSubjectID", r.param("eduSubjectID", ""));
        return page.append(shown == 0 ? "<p>您还没有提问过，点击提问吧</p>" : "").append("<p data-ask='").append(ask)
                .append("' onclick=\"JavaScriptInterface.jumpAskboard(this.dataset.ask)\">我要提问</p></body></html>").toString();
    }

    /** The subject's (eduSubjectID) chosen questions with their answers, each row handing the page's script object the question to open (jumpDYDetailClass). */
    private Object essencePage(StubServer.Request r) {
        StringBuilder page = new StringBuilder("<html><head><title>答疑精华</title></head><body>");
        JsonElement chosen = seed.getAsJsonObject("faqEssence").get(r.param("eduSubjectID", ""));
        for (JsonElement e : chosen == null ? new JsonArray() : chosen.getAsJsonArray()) {
            JsonObject q = e.getAsJsonObject();
            JsonObject open = new JsonObject();
            for (String f : new String[]{"questionFlag", "questionID", "title", "boardID"}) {
                open.addProperty(f, text(q, f));
            }
            page.append("<p data-q='").append(open.toString().replace("'", "&#39;")).append("' onclick=\"JavaScriptInterface.jumpDYDetailClass(this.dataset.q)\">")
                    .append(text(q, "title")).append("</p><p>").append(text(q, "answer")).append("</p>");
        }
        return page.append(chosen == null ? "<p>暂无答疑精华</p>" : "").append("</body></html>").toString();
    }

    /** The question's thread (the one of questionID QNo, asked or chosen, or the questions kept with its faqID when a topic is named), oldest first, each with its answer or 等待老师解答. */
    private Object questionPage(StubServer.Request r) {
        StringBuilder page = new StringBuilder("<html><head><title>问题详情</title></head><body>");
        int shown = 0;
        JsonArray questions = new JsonArray();
        questions.addAll(seed.getAsJsonArray("faqQuestions"));
        for (java.util.Map.Entry<String, JsonElement> chosen : seed.getAsJsonObject("faqEssence").entrySet()) {
            questions.addAll(chosen.getValue().getAsJsonArray());
        }
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            boolean ofThread = r.param("faqID", "").isEmpty() ? !r.param("QNo", "").isEmpty() && r.param("QNo", "").equals(text(q, "questionID"))
                    : r.param("faqID", "").equals(text(q, "faqID"));
            if (ofThread) {
                page.append("<h4>").append(text(q, "title")).append("</h4><p>").append(text(q, "content")).append(" ").append(text(q, "createTime"))
                        .append("</p><p>").append(text(q, "answer").isEmpty() ? "等待老师解答" : "老师解答：" + text(q, "answer")).append("</p>");
                shown++;
            }
        }
        return page.append(shown == 0 ? "<p>问题不存在</p>" : "").append("</body></html>").toString();
    }

    /** The questions kept with the faqID (the question and those asked about it), each row handing the page's script object the question to open. */
    private Object relatedQuestionsPage(StubServer.Request r) {
        StringBuilder page = new StringBuilder("<html><head><title>相关问题</title></head><body>");
        int shown = 0;
        for (JsonElement e : seed.getAsJsonArray("faqQuestions")) {
            JsonObject q = e.getAsJsonObject();
            if (!r.param("faqID", "").isEmpty() && r.param("faqID", "").equals(text(q, "faqID"))) {
                JsonObject open = new JsonObject();
                for (String f : new String[]{"boardID", "categoryID", "majorID", "title", "questionID", "source", "topicID", "faqID"}) {
                    open.addProperty(f, text(q, f));
                }
                open.addProperty("questionFlag", text(q, "faqCategoryType"));
                page.append("<p data-q='").append(open.toString().replace("'", "&#39;")).append("' onclick=\"JavaScriptInterface.jumpDYDetailClass(this.dataset.q)\">")
                        .append(text(q, "title").isEmpty() ? text(q, "content") : text(q, "title")).append("</p>");
                shown++;
            }
        }
        return page.append(shown == 0 ? "<p>暂无相关问题</p>" : "").append("</body></html>").toString();
    }

    /**
     * The questions kept on the course ware (serachID its cwID) in the seed's cwareQuestions, or with no serachID the member's own on every
     * course ware and those asked in the boards (faqQuestions): the member's own (userID) or all, each with its
     * answer or 等待老师解答; 我要提问 hands the page's script object the course ware's subject to ask in (jumpAskboard: eduSubjectID).
     */
    private Object cwareQuestionsPage(StubServer.Request r, boolean own) {
        StringBuilder page = new StringBuilder("<html><head><title>").append(own ? "我的提问" : "相关问题").append("</title></head><body>");
        JsonArray kept = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> ware : seed.getAsJsonObject("cwareQuestions").entrySet()) {
            if (r.param("serachID", "").equals(ware.getKey()) || own && r.param("serachID", "").isEmpty()) {
                kept.addAll(ware.getValue().getAsJsonArray());
            }
        }
        if (own && r.param("serachID", "").isEmpty()) {
            kept.addAll(seed.getAsJsonArray("faqQuestions"));
        }
        int shown = 0;
        for (JsonElement e : kept) {
            JsonObject q = e.getAsJsonObject();
            if (!own || r.param("userID", "").equals(text(q, "userID"))) {
                page.append("<h4>").append(text(q, "title")).append("</h4><p>").append(text(q, "content")).append(" ").append(text(q, "createTime")).append("</p><p>")
                        .append(text(q, "answer").isEmpty() ? "等待老师解答" : "老师解答：" + text(q, "answer")).append("</p>");
                shown++;
            }
        }
        String subject = "";
        for (java.util.Map.Entry<String, JsonElement> s : seed.getAsJsonObject("cwares").entrySet()) {
            for (JsonElement e : s.getValue().getAsJsonObject().getAsJsonArray("cwList")) {
                subject = r.param("serachID", "").equals(text(e.getAsJsonObject(), "cwID")) ? s.getKey() : subject;
            }
        }
        JsonObject ask = new JsonObject();
        ask.addProperty("eduSubjectID", subject);
        return page.append(shown > 0 ? "" : own ? "<p>您还没有提问过，点击提问吧</p>" : "<p>暂无相关问题</p>").append("<p data-ask='").append(ask)
                .append("' onclick=\"JavaScriptInterface.jumpAskboard(this.dataset.ask)\">我要提问</p></body></html>").toString();
    }

    /**
     * The rating page of the course ware's (coursewareID) teacher: a form posting a score (5 满意, 3 一般, 1 不满意) and words back
     * here; a posted rating is kept in teacherRatings and answered with the page that leads to submitsuccess, where the screen closes.
     */
    private synchronized Object ratingPage(StubServer.Request r) {
        String ware = r.param("coursewareID", "");
        if ("POST".equals(r.method) && !r.param("score", "").isEmpty()) {
            if (!seed.has("teacherRatings")) {
                seed.add("teacherRatings", new JsonArray());
            }
            JsonObject rating = new JsonObject();
            rating.addProperty("coursewareID", ware);
            rating.addProperty("score", r.param("score", ""));
            rating.addProperty("content", r.param("content", ""));
            rating.addProperty("createTime", now());
            seed.getAsJsonArray("teacherRatings").add(rating);
            String done = r.path + "/submitsuccess";
            return "<html><head><title>教师评价</title><script>location.href='" + done + "'</script></head><body><p>评价成功</p><p><a href=\""
                    + done + "\">返回</a></p></body></html>";
        }
        JsonObject found = null;
        for (java.util.Map.Entry<String, JsonElement> subject : seed.getAsJsonObject("cwares").entrySet()) {
            for (JsonElement e : subject.getValue().getAsJsonObject().getAsJsonArray("cwList")) {
                found = ware.equals(text(e.getAsJsonObject(), "cwareID")) ? e.getAsJsonObject() : found;
            }
        }
        if (found == null) {
            return "<html><body>课件不存在</body></html>";
        }
        return "<html><head><title>教师评价</title></head><body><p>" + text(found, "cwareName") + " " + text(found, "teacherName")
                + "</p><form method=\"post\"><input type=\"hidden\" name=\"coursewareID\" value=\"" + ware + "\">"
                + "<label><input type=\"radio\" name=\"score\" value=\"5\" checked>满意</label><label><input type=\"radio\" name=\"score\" value=\"3\">一般</label>"
                + "<label><input type=\"radio\" name=\"score\" value=\"1\">不满意</label><textarea name=\"content\" placeholder=\"说说您的看法\"></textarea>"
                + "<button type=\"submit\">提交评价</button></form></body></html>";
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** The free questions the user (uid) has left, as count: the seed's faqFreeCount less the faqQuestions kept with his userID. */
    private Object freeCount(StubServer.Request r) {
        int count = seed.get("faqFreeCount").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("faqQuestions")) {
            count -= new JsonPrimitive(r.param("uid", "")).equals(e.getAsJsonObject().get("userID")) ? 1 : 0;
        }
        return withCode("1", "count", new JsonPrimitive(count));
    }

    /** The hours the teachers of a board (boardID) answer in, as answerHour {answerTime}; no board: code 0. */
    private Object answerHours(StubServer.Request r) {
        JsonObject hours = new JsonObject();
        hours.addProperty("answerTime", seed.get("faqAnswerHours").getAsInt());
        return withCode(r.param("boardID", "").isEmpty() ? "0" : "1", "answerHour", hours);
    }

    /** Whether a board (boardID) takes voice questions, as resultValue {isVoice}: 1 for one in faqVoiceBoards. */
    private Object voice(StubServer.Request r) {
        JsonObject value = new JsonObject();
        value.addProperty("isVoice", seed.getAsJsonArray("faqVoiceBoards").contains(new JsonPrimitive(r.param("boardID", ""))) ? 1 : 0);
        return withCode("1", "resultValue", value);
    }

    /** Marks the answer to a question (faqID) as read. */
    private Object readFaqReply(StubServer.Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        for (JsonElement e : seed.getAsJsonArray("faqReplies")) {
            JsonObject reply = e.getAsJsonObject();
            if (reply.get("faqID").getAsString().equals(r.param("faqID", ""))) {
                reply.addProperty("isRead", 1);
                o.addProperty("code", 1);
            }
        }
        return o;
    }

    /**
     * The Q&A board of a subject (subjectID), the one its entry in the subjects names, or with no subject
     * (the Study tab's 答疑板) those of the member's (uid) bought subjects, as result
     * [{boardID, boardName}] and, for the boards list of the course's 提问, as boardList
     * [{boardId, boardName, name}]; for a subject with none, code 0 and the words to show under result.
     */
    private Object board(StubServer.Request r) {
        JsonElement bought = seed.getAsJsonObject("bought").get(r.param("uid", ""));
        JsonArray boards = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            JsonObject subject = e.getAsJsonObject();
            if (subject.get("eduSubjectID").getAsString().equals(r.param("subjectID", "")) || r.param("subjectID", "").isEmpty()
                    && bought != null && bought.getAsJsonArray().contains(subject.get("eduSubjectID"))) {
                JsonObject board = new JsonObject();
                board.add("boardID", subject.get("boardID"));
                board.add("boardId", subject.get("boardID"));
                board.add("boardName", subject.get("eduSubjectName"));
                board.add("name", subject.get("eduSubjectName"));
                boards.add(board);
            }
        }
        if (boards.size() > 0) {
            JsonObject o = withCode("1", "result", boards);
            o.add("boardList", boards);
            return o;
        }
        return withCode("0", "result", new JsonPrimitive("该科目暂无答疑"));
    }

    private Object prompt(String subject) {
        JsonObject all = seed.getAsJsonObject("prompts");
        JsonObject o = new JsonObject();
        o.addProperty("code", all.has(subject) ? 1 : 0);
        if (all.has(subject)) {
            o.add("promptMap", all.get(subject).deepCopy());
        }
        return o;
    }

    /** Which of the package's course wares (cwid, comma-separated) the user (uid) bought: those of the subjects he bought (his Study tab's). */
    private Object checkBought(StubServer.Request r) {
        JsonObject o = new JsonObject();
        if (r.param("uid", "").isEmpty()) {
            o.addProperty("code", "-8");
            return o;
        }
        JsonElement mine = seed.getAsJsonObject("bought").get(r.param("uid", ""));
        JsonArray bought = new JsonArray();
        for (JsonElement subject : mine == null ? new JsonArray() : mine.getAsJsonArray()) {
            JsonObject cwares = seed.getAsJsonObject("cwares").getAsJsonObject(subject.getAsString());
            for (JsonElement cw : cwares == null ? new JsonArray() : cwares.getAsJsonArray("cwList")) {
                bought.add(cw.getAsJsonObject().get("cwID"));
            }
        }
        JsonArray info = new JsonArray();
        for (String cwid : r.param("cwid", "").split(",")) {
            if (cwid.isEmpty()) {
                continue;
            }
            JsonObject one = new JsonObject();
            one.addProperty("cwid", cwid);
            one.addProperty("payFlag", bought.contains(new com.google.gson.JsonPrimitive(cwid)) ? "1" : "0");
            info.add(one);
        }
        o.addProperty("code", "1");
        o.add("cwidInfo", info);
        return o;
    }
}
