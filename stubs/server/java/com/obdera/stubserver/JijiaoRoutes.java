/*
 * Stand-in paths of continuing education (seed: stubs/server/seed/jijiao.json): the areas to pick,
 * an area's login types, the student log-in (the password is checked), log-in by uid, the
 * student's state, data (and the page to change it, whose changes are kept), functions and subjects, a user's study history of a subject and the subject's
 * courseware groups, an area's audition subjects and their free courseware groups, a subject's exams and an exam's questions, the grading of a handed-in exam
 * (kept with its score), a courseware's chapters and videos (the payload Base64-encoded, as the app
 * reads it) and its videos' knowledge points with each point's questions, the study-time records the app syncs (kept, and in the
 * user's study history), the answers to a point's questions (kept, each with the member's uid) and the study time of a video, or of each video of a courseware, summed from them, the times a user sat an exam, and the video files to download (bytes of the seeded size) and a video's online play address (GetHlsUrl: code 1 and the file's url). A user or subject
 * without seeded data gets an empty list.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class JijiaoRoutes implements StubServer.Routes {

    private JsonObject seed;

    @Override
    public void register(StubServer server) {
        seed = server.seed("jijiao").getAsJsonObject();
        server.on("/MobileApi/User/GetStudyHistory", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.add("list", history(r.param("uid", ""), r.param("studyId", "")));
            return answer;
        });
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("videoFiles").entrySet()) {
            byte[] bytes = new byte[file.getValue().getAsInt()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (i % 251);
            }
            server.on(file.getKey(), r -> bytes);
        }
        // The online player's address of a video (cwid, videoId): code 1 and the video's file as url, as its chapter list names it; code 0 for none.
        server.on("/mobileapi/course/GetHlsUrl", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "0");
            JsonElement chapters = seed.getAsJsonObject("chapters").get(r.param("cwid", ""));
            for (JsonElement chapter : chapters == null ? new JsonArray() : chapters.getAsJsonArray()) {
                for (JsonElement video : chapter.getAsJsonObject().getAsJsonArray("videoChapterList")) {
                    if (r.param("videoId", "").equals(text(video.getAsJsonObject(), "NodeID"))) {
                        answer.addProperty("code", "1");
                        answer.addProperty("url", text(video.getAsJsonObject(), "videourl"));
                    }
                }
            }
            return answer;
        });
        server.on("/mobileApi/JxjyExam/GetExam", r -> exams(r.param("sid", ""), r.param("uid", "")));
        server.on("/mobileApi/JxjyExam/GetExamTikuContent", r -> questions(r.param("examID", "")));
        server.on("/mobileApi/JxjyUpload/SetExamData", r -> grade(r.body));
        server.on("/MobileApi/JxjyUpload/SetHistory", r -> keepNodes(r.body, "studyRecords"));
        server.on("/MobileApi/JxjyUpload/SetPointLogin", r -> keepNodes(r.body, "pointResults"));
        server.on("/mapi/school/course/getVideoChapter", r -> chapters(r.param("cwID", "")));
        server.on("/MobileApi/JxjyPoint/GetCourseVideoPoint", r -> records("videoPoints", r.param("scid", ""), "1"));
        server.on("/MobileApi/JxjyPoint/GetCoursePointTK", r -> records("pointQuestions", r.param("Pointid", ""), "0"));
        server.on("/MobileApi/JxjyStudyTime/GetStudySectionLength", r -> studyLength(r.param("uid", ""),
                r.param("videoID", ""), r.param("coursewareID", "")));
        server.on("/MobileApi/JxjyLogin/GetArea", r -> areas());
        server.on("/MobileApi/jxjyLogin/GetLoginType", r -> loginTypes(r.param("agentID", "")));
        server.on("/MobileApi/jxjyLogin/Login", this::login);
        server.on("/mobileapi/JxjyLogin/LoginByUid", r -> loginByUid(r.param("uid", "")));
        server.on("/mobileapi/ProcessControl/GetUserState", r -> {
            JsonObject state = new JsonObject();
            state.addProperty("userId", r.param("userId", ""));
            for (String key : new String[]{"isNeedAllUserInfo", "isNeedBuyStudy", "isNeedReplaceDefaultStudy",
                    "isNeedSelCourse"}) {
                state.addProperty(key, "0");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.add("userState", state);
            return answer;
        });
        server.on("/mobileapi/AppPermission/GetPermissions", r -> {
            JsonElement funcs = seed.getAsJsonObject("permissions").get(r.param("agentID", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", funcs == null ? "0" : "1");
            answer.add("funcsList", funcs == null ? new JsonArray() : funcs);
            return answer;
        });
        server.on("/MobileApi/User/GetUserStudy", r -> {
            JsonElement subjects = seed.getAsJsonObject("subjects").get(r.param("uid", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", subjects == null ? "0" : "1");
            answer.add("list", subjects == null ? new JsonArray() : subjects);
            return answer;
        });
        server.on("/mobileapi/user/getuserdata", r -> {
            JsonElement data = seed.getAsJsonObject("userData").get(r.param("uid", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", data == null ? "0" : "1");
            answer.add("list", data == null ? new JsonArray() : data);
            return answer;
        });
        // The page to change the student's data (修改个人资料, by the log-in's userId): a form of its fields;
        // sent, the fields are kept (getuserdata reads them) and the page tells the app it is done.
        server.on("/m/AppUserInfo/Index", r -> {
            JsonElement data = seed.getAsJsonObject("userData").get(uidOf(r.param("userId", "")));
            StringBuilder page = new StringBuilder("<html><head><title>修改个人资料</title></head><body>"
                    + "<form action=\"Save\"><input type=\"hidden\" name=\"userId\" value=\"" + html(r.param("userId", "")) + "\">");
            for (JsonElement e : data == null ? new JsonArray() : data.getAsJsonArray()) {
                String key = html(text(e.getAsJsonObject(), "key"));
                page.append("<p>").append(key).append(" <input name=\"").append(key).append("\" value=\"")
                        .append(html(text(e.getAsJsonObject(), "value"))).append("\"></p>");
            }
            return page.append("<button>保存</button></form></body></html>").toString();
        });
        server.on("/m/AppUserInfo/Save", r -> {
            JsonElement data = seed.getAsJsonObject("userData").get(uidOf(r.param("userId", "")));
            for (JsonElement e : data == null ? new JsonArray() : data.getAsJsonArray()) {
                String key = text(e.getAsJsonObject(), "key");
                e.getAsJsonObject().addProperty("value", r.param(key, text(e.getAsJsonObject(), "value")));
            }
            return "<html><body>" + (data == null ? "没有这个学员" : "保存成功<script>window.and && and.jxjyModifyUserInfoSuccess();</script>")
                    + "</body></html>";
        });
        // the exam opens once the user's progress in the subject reaches 100
        server.on("/MobileApi/User/GetUserStudyPrompt", r -> {
            JsonObject subject = null;
            JsonElement subjects = seed.getAsJsonObject("subjects").get(r.param("uid", ""));
            for (JsonElement e : subjects == null ? new JsonArray() : subjects.getAsJsonArray()) {
                if (e.getAsJsonObject().get("studyId").getAsString().equals(r.param("studyId", ""))) {
                    subject = e.getAsJsonObject();
                }
            }
            if (subject == null) {
                JsonObject none = new JsonObject();
                none.addProperty("code", "0");
                return none;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.addProperty("canExam", Integer.parseInt(subject.get("userProgress").getAsString()) >= 100 ? "1" : "0");
            answer.addProperty("tittle", "");
            answer.addProperty("msg", "");
            return answer;
        });
        // An area's audition: the subjects it opens to everyone, and a subject's free courseware groups.
        server.on("/mobileapi/Area/GetAreaStudy", r -> {
            JsonElement studies = seed.getAsJsonObject("freeStudies").get(r.param("areaId", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", studies == null ? "0" : "1");
            answer.add("subjectList", studies == null ? new JsonArray() : studies.deepCopy());
            return answer;
        });
        server.on("/mobileapi/Area/GetFreeCwareGroups", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.add("list", list("freeCwareGroups", r.param("areaId", ""), r.param("studyId", "")));
            return answer;
        });
        // The pages of the subject screen's functions: the studies of the student's area to buy, and
        // the area's study flow.
        server.on("/m/AppBuyStudy/Index", r -> {
            String area = "";
            for (JsonElement e : seed.getAsJsonArray("students")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(r.param("userId", ""))) {
                    area = e.getAsJsonObject().get("areaId").getAsString();
                }
            }
            JsonElement studies = seed.getAsJsonObject("freeStudies").get(area);
            if (studies == null) {
                return "<html><body>没有可选购的学习类型</body></html>";
            }
            StringBuilder page = new StringBuilder("<html><body><h3>选购学习类型</h3>");
            for (JsonElement e : studies.getAsJsonArray()) {
                page.append("<p>").append(e.getAsJsonObject().get("studyName").getAsString()).append("（")
                        .append(e.getAsJsonObject().get("studyNeed").getAsString()).append("）</p>");
            }
            return page.append("</body></html>").toString();
        });
        server.on("/m/AppPage/AreaStudyProcess", r -> {
            JsonElement steps = seed.getAsJsonObject("studyProcess").get(r.param("areaId", ""));
            StringBuilder page = new StringBuilder("<html><body><h3>学习流程</h3><ol>");
            for (JsonElement e : steps == null ? new JsonArray() : steps.getAsJsonArray()) {
                page.append("<li>").append(e.getAsString()).append("</li>");
            }
            return page.append("</ol></body></html>").toString();
        });
        server.on("/MobileApi/User/GetCwareGroups", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.add("list", list("cwareGroups", r.param("uid", ""), r.param("studyId", "")));
            return answer;
        });
    }

    /** A subject's exams (XML), each with the times the user sat it (UserExamNum: the user's graded results of it). */
    private String exams(String studyId, String uid) {
        StringBuilder b = new StringBuilder("<code>1</code>");
        JsonElement exams = seed.getAsJsonObject("exams").get(studyId);
        for (JsonElement e : exams == null ? new JsonArray() : exams.getAsJsonArray()) {
            b.append("<exam>");
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                String value = field.getValue().getAsString();
                if ("UserExamNum".equals(field.getKey())) {
                    int sat = 0;
                    for (JsonElement result : seed.getAsJsonArray("examResults")) {
                        if (uid.equals(text(result.getAsJsonObject(), "uid"))
                                && text(e.getAsJsonObject(), "examID").equals(text(result.getAsJsonObject(), "examID"))) {
                            sat++;
                        }
                    }
                    value = String.valueOf(sat);
                }
                b.append(tag(field.getKey(), value));
            }
            b.append("</exam>");
        }
        return xml(b.toString());
    }

    /** An exam's questions, without their answers (XML). */
    private String questions(String examId) {
        StringBuilder b = new StringBuilder("<code>1</code>");
        JsonElement questions = seed.getAsJsonObject("examQuestions").get(examId);
        for (JsonElement q : questions == null ? new JsonArray() : questions.getAsJsonArray()) {
            b.append("<Question>");
            for (String key : new String[]{"QID", "QType", "QScore", "QContent", "OptionNum"}) {
                b.append(tag(key, q.getAsJsonObject().get(key).getAsString()));
            }
            b.append("</Question>");
        }
        return xml(b.toString());
    }

    /**
     * Grades a handed-in exam (XML: Uid, examID, Question/QID/QAnswer): the score of the questions
     * answered right, the full marks and each question's right answer; the result is kept.
     */
    private String grade(String body) {
        String examId = between(body, "examID");
        JsonElement questions = seed.getAsJsonObject("examQuestions").get(examId);
        if (questions == null) {
            return xml("<UserScore>-1</UserScore><Msg>没有该考试</Msg>");
        }
        Map<String, String> given = new java.util.HashMap<>();
        for (String part : body.split("<Question>")) {
            if (part.contains("<QID>")) {
                given.put(between(part, "QID"), between(part, "QAnswer"));
            }
        }
        int score = 0;
        int full = 0;
        StringBuilder right = new StringBuilder();
        for (JsonElement q : questions.getAsJsonArray()) {
            JsonObject question = q.getAsJsonObject();
            int points = question.get("QScore").getAsInt();
            full += points;
            String answer = question.get("answer").getAsString();
            if (answer.equals(given.get(question.get("QID").getAsString()))) {
                score += points;
            }
            right.append(right.length() == 0 ? "" : "$").append(question.get("QID").getAsString()).append(",").append(answer);
        }
        JsonObject result = new JsonObject();
        result.addProperty("uid", between(body, "Uid"));
        result.addProperty("examID", examId);
        result.addProperty("score", score);
        seed.getAsJsonArray("examResults").add(result);
        return xml("<UserScore>" + score + "</UserScore><FullMarks>" + full + "</FullMarks><RightAnswer>" + right
                + "</RightAnswer><Msg>提交成功</Msg>");
    }

    /** A courseware's chapters with their videos: code 1 and the list Base64-encoded under ret. */
    private JsonObject chapters(String cwId) {
        JsonObject answer = new JsonObject();
        JsonElement chapters = seed.getAsJsonObject("chapters").get(cwId);
        answer.addProperty("code", chapters == null ? 0 : 1);
        if (chapters != null) {
            JsonObject list = new JsonObject();
            list.add("chapterlist", chapters);
            list.addProperty("updateTime", "2026-12-01 00:00:00");
            answer.addProperty("ret", java.util.Base64.getEncoder().encodeToString(
                    list.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
        return answer;
    }

    /**
     * The study time so far of a video (videoID), or of each video of the courseware when none is
     * named: per video (nodeID) the sum of the synced records of that user, courseware and video.
     */
    private synchronized JsonObject studyLength(String uid, String videoId, String cwId) {
        Map<String, Integer> totals = new java.util.LinkedHashMap<>();
        if (!videoId.isEmpty()) {
            totals.put(videoId, 0);
        }
        for (JsonElement r : seed.getAsJsonArray("studyRecords")) {
            JsonObject record = r.getAsJsonObject();
            String video = text(record, "VideoID");
            if (uid.equals(text(record, "UID")) && (videoId.isEmpty() || videoId.equals(video))
                    && cwId.equals(text(record, "courseid"))) {
                totals.merge(video, Integer.parseInt(text(record, "Time").isEmpty() ? "0" : text(record, "Time")), Integer::sum);
            }
        }
        JsonArray courseware = new JsonArray();
        for (Map.Entry<String, Integer> total : totals.entrySet()) {
            JsonObject length = new JsonObject();
            length.addProperty("nodeID", total.getKey());
            length.addProperty("studyLength", total.getValue());
            courseware.add(length);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add("courseware", courseware);
        return answer;
    }

    /**
     * A user's study history of a subject: the seed's rows with the study records the app synced, per
     * courseware their minutes added and the day of the last (a courseware with none yet gets a row).
     */
    private synchronized JsonArray history(String uid, String studyId) {
        JsonArray rows = list("history", uid, studyId).deepCopy();
        Map<String, Integer> seconds = new java.util.LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("studyRecords")) {
            JsonObject record = e.getAsJsonObject();
            if (!uid.equals(text(record, "UID")) || !studyId.equals(text(record, "subjectID"))) {
                continue;
            }
            JsonObject row = null;
            for (JsonElement h : rows) {
                if (text(h.getAsJsonObject(), "cwId").equals(text(record, "courseid"))) {
                    row = h.getAsJsonObject();
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("cwId", text(record, "courseid"));
                row.addProperty("cwareName", cwareName(uid, studyId, text(record, "courseid")));
                row.addProperty("studyTime", "0分钟");
                row.addProperty("lastTime", "");
                rows.add(row);
            }
            String day = text(record, "CreateTime").split(" ")[0].replace('-', '/');
            if (day.compareTo(text(row, "lastTime")) > 0) {
                row.addProperty("lastTime", day);
            }
            seconds.merge(text(row, "cwId"), Integer.parseInt(text(record, "Time").isEmpty() ? "0" : text(record, "Time")), Integer::sum);
        }
        for (JsonElement h : rows) {
            JsonObject row = h.getAsJsonObject();
            if (seconds.containsKey(text(row, "cwId"))) {
                int minutes = Integer.parseInt(text(row, "studyTime").replace("分钟", ""));
                row.addProperty("studyTime", (minutes + seconds.get(text(row, "cwId")) / 60) + "分钟");
            }
        }
        return rows;
    }

    /** The name of a courseware of the user's subject (seed cwareGroups), or "" when it has none. */
    private String cwareName(String uid, String studyId, String cwId) {
        for (JsonElement group : list("cwareGroups", uid, studyId)) {
            for (JsonElement cware : group.getAsJsonObject().getAsJsonArray("cwares")) {
                if (cwId.equals(text(cware.getAsJsonObject(), "cwId"))) {
                    return text(cware.getAsJsonObject(), "cwareName");
                }
            }
        }
        return "";
    }

    /** The uid of the student whose log-in has this userId ("" if none). */
    private String uidOf(String userId) {
        for (JsonElement e : seed.getAsJsonArray("students")) {
            if (text(e.getAsJsonObject(), "userId").equals(userId)) {
                return text(e.getAsJsonObject(), "uid");
            }
        }
        return "";
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static String text(JsonObject record, String key) {
        return record.has(key) ? record.get(key).getAsString() : "";
    }

    /** A courseware's knowledge points, or a point's questions (XML: code, totalRecord, items/record). */
    private String records(String kind, String key, String code) {
        JsonElement records = seed.getAsJsonObject(kind).get(key);
        StringBuilder b = new StringBuilder("<code>" + code + "</code><totalRecord>"
                + (records == null ? 0 : records.getAsJsonArray().size()) + "</totalRecord><items>");
        for (JsonElement e : records == null ? new JsonArray() : records.getAsJsonArray()) {
            b.append("<record>");
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                b.append(tag(field.getKey(), field.getValue().getAsString()));
            }
            b.append("</record>");
        }
        return xml(b.append("</items>").toString());
    }

    /** Keeps each Node of the posted records in the seed's list (their fields as sent, once); answers the server time. */
    private synchronized String keepNodes(String body, String list) {
        for (String part : body.split("<Node>")) {
            int end = part.indexOf("</Node>");
            if (end < 0) {
                continue;
            }
            JsonObject record = new JsonObject();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(part.substring(0, end));
            while (m.find()) {
                record.addProperty(m.group(1), m.group(2));
            }
            // a record sent again (the app syncs until the server has answered) is kept once
            if (!seed.getAsJsonArray(list).contains(record)) {
                seed.getAsJsonArray(list).add(record);
            }
        }
        return xml(tag("time", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private static String between(String text, String name) {
        int start = text.indexOf("<" + name + ">");
        int end = text.indexOf("</" + name + ">");
        return start < 0 || end < start ? "" : text.substring(start + name.length() + 2, end);
    }

    /** The areas to pick from, by province (XML). */
    private String areas() {
        StringBuilder b = new StringBuilder("<code>0</code>");
        for (JsonElement p : seed.getAsJsonArray("provinces")) {
            JsonObject province = p.getAsJsonObject();
            b.append("<a>");
            for (String key : new String[]{"id", "index", "title", "acode", "isExam", "isSimulation"}) {
                b.append(tag(key, province.get(key).getAsString()));
            }
            b.append("<alist>");
            for (JsonElement r : province.getAsJsonArray("regions")) {
                b.append("<aShow>");
                for (Map.Entry<String, JsonElement> e : r.getAsJsonObject().entrySet()) {
                    b.append(tag(e.getKey(), e.getValue().getAsString()));
                }
                b.append("</aShow>");
            }
            b.append("</alist></a>");
        }
        return xml(b.toString());
    }

    /** An area's login types with their fields (XML); code 1 for an area without any. */
    private String loginTypes(String agentId) {
        JsonElement types = seed.getAsJsonObject("loginTypes").get(agentId);
        if (types == null) {
            return xml("<code>1</code>");
        }
        StringBuilder b = new StringBuilder("<code>0</code>");
        for (JsonElement t : types.getAsJsonArray()) {
            JsonObject type = t.getAsJsonObject();
            b.append("<xtype>").append(tag("loginTypeID", type.get("loginTypeID").getAsString()))
                    .append(tag("agentID", agentId));
            for (String key : new String[]{"typename", "shortname", "loginurl", "loginmemo"}) {
                b.append(tag(key, type.get(key).getAsString()));
            }
            b.append("<fieldlist>");
            for (JsonElement f : type.getAsJsonArray("fields")) {
                JsonObject field = f.getAsJsonObject();
                b.append("<Field type=\"").append(field.get("type").getAsString()).append("\" order=\"")
                        .append(field.get("order").getAsString()).append("\">")
                        .append(field.get("name").getAsString()).append("</Field>");
            }
            b.append("</fieldlist></xtype>");
        }
        return xml(b.toString());
    }

    /** Log-in with the area's fields f1 (account) and f2 (password): the student (XML), or code -3. */
    private String login(StubServer.Request r) {
        JsonObject student = student("account", r.param("f1", ""));
        if (student == null || !student.get("agentID").getAsString().equals(r.param("agentID", ""))
                || !student.get("password").getAsString().equals(r.param("f2", ""))) {
            return xml("<code>-3</code>");
        }
        StringBuilder b = new StringBuilder("<code>0</code>");
        for (String key : new String[]{"uid", "areaId", "userId", "MemberID", "isPay", "OpenCourse"}) {
            b.append(tag(key, student.get(key).getAsString()));
        }
        b.append("<ulist><user>");
        b.append(tag("uid", student.get("uid").getAsString())).append(tag("areaId", student.get("areaId").getAsString()))
                .append(tag("userID", student.get("userId").getAsString()))
                .append(tag("MemberID", student.get("MemberID").getAsString()))
                .append(tag("isPay", student.get("isPay").getAsString()))
                .append(tag("OpenStudy", student.get("OpenCourse").getAsString()));
        b.append("</user></ulist>");
        return xml(b.toString());
    }

    /** The account of a uid (code 0), or code 1 with a message. */
    private JsonObject loginByUid(String uid) {
        JsonObject student = student("uid", uid);
        JsonObject answer = new JsonObject();
        if (student == null) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "该账号未开通继续教育");
            return answer;
        }
        answer.addProperty("code", 0);
        answer.addProperty("agentID", student.get("agentID").getAsInt());
        answer.addProperty("areaId", student.get("areaId").getAsInt());
        answer.addProperty("uid", student.get("uid").getAsInt());
        answer.addProperty("userId", student.get("userId").getAsInt());
        answer.addProperty("isPay", student.get("isPay").getAsInt());
        answer.addProperty("OpenCourse", student.get("OpenCourse").getAsInt());
        answer.addProperty("isExam", student.get("isExam").getAsInt());
        answer.addProperty("isSimulation", student.get("isSimulation").getAsInt());
        answer.addProperty("isOpenAllFuncs", student.get("isOpenAllFuncs").getAsString());
        answer.addProperty("MemberID", student.get("MemberID").getAsString());
        answer.addProperty("title", student.get("title").getAsString());
        answer.addProperty("provinceId", student.get("provinceId").getAsInt());
        answer.addProperty("provinceName", student.get("provinceName").getAsString());
        answer.addProperty("message", "");
        return answer;
    }

    private JsonObject student(String key, String value) {
        for (JsonElement s : seed.getAsJsonArray("students")) {
            if (s.getAsJsonObject().get(key).getAsString().equals(value)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    private static String xml(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ret>" + body + "</ret>";
    }

    private JsonArray list(String kind, String uid, String studyId) {
        JsonElement user = seed.getAsJsonObject(kind).get(uid);
        if (user == null || !user.getAsJsonObject().has(studyId)) {
            return new JsonArray();
        }
        return user.getAsJsonObject().getAsJsonArray(studyId);
    }
}
