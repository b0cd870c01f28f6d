/*
 * Stand-in server paths of the face-to-face class part (the user's role and the class home's icons, class announcements (a student's of his class, a teacher's those he published) and one announcement's text, the month's
 * timetable of the user's class, a lesson's questionnaire page, the study plan page, a lesson's sign-in code, who signed in to a lesson and a teacher's sign-in of a student, a teacher's test papers, students, scores entered and published, a student's own scores, the missed lessons of the user's class and their make-up videos and handouts), answered from
 * seed/school.json. The paths end as the app's host (settings key mobileapi) and the settings' keys
 * of the notice requests give them.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class SchoolRoutes implements StubServer.Routes {

    private JsonObject seed;
    private JsonObject personal;
    private JsonArray users;

    @Override
    public void register(StubServer server) {
        seed = server.seed("school").getAsJsonObject();
        personal = server.seed("personal").getAsJsonObject();
        users = server.seed("account").getAsJsonObject().getAsJsonArray("users");
        server.on("/mobileapi/GETMESSAGESTUDENT", this::messages);
        // One announcement by its ID: its time and its text (the "context" the list gives as messageContext).
        server.on("/mobileapi/GETMESSAGEDETAIL", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "0");
            for (com.google.gson.JsonElement e : seed.getAsJsonArray("messages")) {
                JsonObject message = e.getAsJsonObject();
                if (message.get("ID").getAsString().equals(r.param("ID", ""))) {
                    JsonObject detail = new JsonObject();
                    detail.add("createTime", message.get("createTime"));
                    detail.add("context", message.get("messageContext"));
                    answer.addProperty("code", "1");
                    answer.add("message", detail);
                }
            }
            return answer;
        });
        // The user's role in the face-to-face classes (1, 2 teacher; 3 student), then the class home's icons of that role.
        server.on("/mobileapi/GET_USERAUTHORITY", r -> {
            JsonObject roles = seed.getAsJsonObject("roles");
            String user = r.param("userID", "");
            JsonObject answer = roles.has(user) ? roles.getAsJsonObject(user).deepCopy() : new JsonObject();
            answer.addProperty("code", roles.has(user) ? "1" : "3");
            return answer;
        });
        server.on("/mobileapi/GET_INDEX_ICON", r -> {
            JsonObject icons = seed.getAsJsonObject("icons");
            String role = r.param("roleID", "");
            JsonObject answer = new JsonObject();
            answer.addProperty("code", icons.has(role) ? "1" : "0");
            answer.add("iconList", icons.has(role) ? icons.get(role).deepCopy() : new JsonArray());
            return answer;
        });
        server.on("/mobileapi/GET_MONTH_SCHEDULE", this::schedule);
        // The study plan page (courseapi host): the lessons of the user's course, by day of the month.
        server.on("/courseapi/SCHOOL_STUDY_PLAN", r -> {
            JsonObject role = seed.getAsJsonObject("roles").getAsJsonObject(r.param("userID", ""));
            StringBuilder page = new StringBuilder("<html><body><h3>学习计划</h3>");
            for (com.google.gson.JsonElement e : seed.getAsJsonArray("lessons")) {
                JsonObject lesson = e.getAsJsonObject();
                if (role != null && role.get("courseID").equals(lesson.get("courseID"))) {
                    page.append("<p>").append(lesson.get("day").getAsString()).append("日 ")
                            .append(lesson.get("beginTime").getAsString()).append("-").append(lesson.get("endTime").getAsString())
                            .append(" ").append(lesson.get("courseName").getAsString()).append("（")
                            .append(lesson.get("scheduleRoom").getAsString()).append("）</p>");
                }
            }
            return page.append("</body></html>").toString();
        });
        // A student's scores page (courseapi host): his score (by userName) in each published paper.
        server.on("/courseapi/GET_MY_SCORE", r -> {
            StringBuilder page = new StringBuilder("<html><head><title>我的成绩</title></head><body>");
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> scores : seed.getAsJsonObject("paperScores").entrySet()) {
                JsonObject paper = paper(scores.getKey());
                for (com.google.gson.JsonElement e : paper != null && "1".equals(paper.get("isRelease").getAsString())
                        ? scores.getValue().getAsJsonObject().getAsJsonArray("scores") : new JsonArray()) {
                    if (e.getAsJsonObject().get("userName").getAsString().equals(r.param("userName", ""))) {
                        page.append("<p>").append(paper.get("paperName").getAsString()).append(" ")
                                .append(e.getAsJsonObject().get("userScore").getAsString()).append("分</p>");
                    }
                }
            }
            return page.append("</body></html>").toString();
        });
        // A lesson's questionnaire (the timetable's questionnaireAddress, by the lesson's ID): the lesson it asks about.
        server.on("/mobileapi/questionnaire/", r -> {
            JsonObject lesson = lesson("ID", r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", ""));
            return lesson == null ? null : "<html><head><title>课后问卷</title></head><body><h3>" + lesson.get("courseName").getAsString()
                    + "</h3><p>" + lesson.get("teacherName").getAsString() + " " + lesson.get("scheduleRoom").getAsString()
                    + "</p></body></html>";
        });
        server.on("/mobileapi/GET_SIGN_RESULT", this::signResult);
        server.on("/mobileapi/REPLY_SIGN_TEACHER", this::replySign);
        // The sign-in code a teacher shows for a course: the course and its lesson's key, and the lesson it signs in to.
        server.on("/mobileapi/GET_CODE_PRESERVE", this::signInCode);
        server.on("/mobileapi/INSERTMESSAGETEACHER", this::publish);
        server.on("/mobileapi/SCHOOL_GET_TEACHER_PAPER", r -> {
            JsonObject answer = new JsonObject();
            JsonObject papers = seed.getAsJsonObject("papers");
            String teacher = r.param("teacherID", "");
            answer.addProperty("code", papers.has(teacher) ? "1" : "0");
            answer.add("paper", papers.has(teacher) ? papers.get(teacher).deepCopy() : new JsonArray());
            return answer;
        });
        // With no face-to-face class the class home shows the site's entry page instead of its grid.
        server.on("/mobileapi/GET_NOFACECOURSE", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.add("faceUrl", seed.get("noFaceCourseUrl"));
            return answer;
        });
        // That entry page: the face-to-face classes the seed's lessons are held in.
        server.on("/mobileapi/face/index.html", r -> {
            java.util.Set<String> classes = new java.util.LinkedHashSet<>();
            for (com.google.gson.JsonElement e : seed.getAsJsonArray("lessons")) {
                classes.add("<p>" + e.getAsJsonObject().get("className").getAsString() + "</p>");
            }
            return "<html><head><title>面授班</title></head><body><h3>面授班</h3>" + String.join("", classes) + "</body></html>";
        });
        // A teacher's scores: the class's students, a new test paper, its scores kept, published, read back.
        server.on("/mobileapi/SCHOOL_GET_STUDENT_BY_TEACHER", r -> {
            com.google.gson.JsonElement students = seed.getAsJsonObject("teacherStudents").get(r.param("teacherID", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", students == null ? "0" : "1");
            answer.add("studentList", students == null ? new JsonArray() : students.deepCopy());
            return answer;
        });
        server.on("/mobileapi/SCHOOL_GET_TEST_PAPER", this::newPaper);
        server.on("/mobileapi/SCHOOL_SAVE_SCORE", r -> {
            JsonObject answer = new JsonObject();
            JsonObject paper = paper(r.param("paperID", ""));
            if (paper == null || "1".equals(paper.get("isRelease").getAsString())) {
                answer.addProperty("code", "0");
                return answer;
            }
            if (!seed.getAsJsonObject("paperScores").has(r.param("paperID", ""))) {
                seed.getAsJsonObject("paperScores").add(r.param("paperID", ""), new JsonObject());
            }
            JsonObject scores = seed.getAsJsonObject("paperScores").getAsJsonObject(r.param("paperID", ""));
            scores.add("scores", new com.google.gson.JsonParser().parse(r.param("context", "[]")));
            answer.addProperty("code", "1");
            return answer;
        });
        server.on("/mobileapi/SCHOOL_GET_ISSUE_PAPER", r -> {
            JsonObject answer = new JsonObject();
            JsonObject paper = paper(r.param("paperID", ""));
            if (paper != null) {
                paper.addProperty("isRelease", "1");
            }
            answer.addProperty("code", paper == null ? "0" : "1");
            return answer;
        });
        server.on("/mobileapi/SCHOOL_GET_PAPER_INFOR", this::paperInfo);
        server.on("/mobileapi/SCHOOL_GET_CLASS_DATE", this::applyMonths);
        server.on("/mobileapi/SCHOOL_GET_APPLY_lIST", r -> {
            JsonArray month = new JsonArray();
            for (com.google.gson.JsonElement e : seed.getAsJsonArray("applies")) {
                String[] date = e.getAsJsonObject().get("classDate").getAsString().split("-");
                if (ofUser(r, e) && date[0].equals(r.param("year", "")) && num(date[1], 0) == num(r.param("month", ""), -1)) {
                    month.add(e.deepCopy());
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.add("applyList", month);
            return answer;
        });
        // The videos (flag 1) or handouts (flag 3) of a missed lesson.
        server.on("/mobileapi/SCHOOL_GET_WARE_BY_CLASSID", r -> {
            JsonObject wares = seed.getAsJsonObject("makeUpWares");
            JsonObject ofClass = wares.getAsJsonObject(r.param("classID", ""));
            JsonObject answer = new JsonObject();
            boolean found = ofClass != null && ofClass.has(r.param("flag", ""));
            answer.addProperty("code", found ? "1" : "0");
            answer.add("wareList", found ? ofClass.get(r.param("flag", "")).deepCopy() : new JsonArray());
            return answer;
        });
    }

    /** The code of the course's lesson in this month's timetable (code 0: the course has none). */
    private Object signInCode(StubServer.Request r) {
        String course = r.param("courseID", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("lessons")) {
            JsonObject lesson = e.getAsJsonObject();
            if (course.equals(lesson.get("courseID").getAsString())) {
                JsonObject code = new JsonObject();
                code.addProperty("courseID", course);
                code.addProperty("dl", lesson.get("ID").getAsString());
                JsonObject detail = new JsonObject();
                detail.addProperty("classID", lesson.get("classID").getAsString());
                detail.addProperty("classDate", new java.text.SimpleDateFormat("yyyy-MM-").format(new java.util.Date())
                        + lesson.get("day").getAsString());
                detail.addProperty("beginTime", lesson.get("beginTime").getAsString());
                detail.addProperty("endTime", lesson.get("endTime").getAsString());
                answer.addProperty("code", "1");
                answer.add("qrcodeDateMap", code);
                answer.add("detail", detail);
                break;
            }
        }
        return answer;
    }

    /** The announcements of the user (userName): a student's (type 1) of his role's course, a teacher's (type 2) those he published; numbered from 1: start..end. */
    private Object messages(StubServer.Request r) {
        JsonObject user = AccountRoutes.find(users, "userName", r.param("userName", ""));
        JsonObject role = user == null ? null : seed.getAsJsonObject("roles").getAsJsonObject(user.get("uid").getAsString());
        JsonArray all = new JsonArray();
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("messages")) {
            if ("2".equals(r.param("type", "")) ? e.getAsJsonObject().get("teacherID").getAsString().equals(r.param("userName", ""))
                    : role != null && role.get("courseID").equals(e.getAsJsonObject().get("courseID"))) {
                all.add(e);
            }
        }
        int start = Math.max(num(r.param("start", "1"), 1), 1);
        int end = Math.min(num(r.param("end", "10"), 10), all.size());
        JsonArray page = new JsonArray();
        for (int i = start - 1; i < end; i++) {
            page.add(all.get(i).deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add("studentMessageList", page);
        answer.add("teacherMessageList", new JsonArray());
        return answer;
    }

    /** A teacher's announcement to the classes of its course ids (['c10','c11']): kept first in the list. */
    private Object publish(StubServer.Request r) {
        JsonArray all = seed.getAsJsonArray("messages");
        JsonObject answer = new JsonObject();
        String context = r.param("messageContext", "");
        if (context.isEmpty()) {
            answer.addProperty("code", "0");
            return answer;
        }
        for (String course : r.param("courseID", "").replaceAll("[\\[\\]' ]", "").split(",")) {
            JsonObject message = new JsonObject();
            message.addProperty("ID", all.size() + 1);
            message.addProperty("courseID", course);
            JsonObject lesson = lesson("courseID", course);
            if (lesson == null) {
                // A class with no lesson in the timetable yet: the names its entry in the teacher's class list gives.
                lesson = myClass(course);
            }
            message.addProperty("courseName", lesson == null ? course : lesson.get("courseName").getAsString());
            message.addProperty("className", lesson == null ? course : lesson.get("className").getAsString());
            message.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            message.addProperty("messageContext", context);
            message.addProperty("teacherID", r.param("teacherID", ""));
            message.addProperty("teacherImg", "");
            JsonObject sent = new com.google.gson.JsonParser().parse(context).getAsJsonObject();
            message.addProperty("teacherName", sent.has("teacherName") ? sent.get("teacherName").getAsString() : "");
            JsonArray reordered = new JsonArray();
            reordered.add(message);
            reordered.addAll(all);
            seed.add("messages", reordered);
            all = reordered;
        }
        answer.addProperty("code", "1");
        answer.addProperty("msg", "发布成功");
        return answer;
    }

    /** Who of a class signed in to its lesson (signInStatus "1") and who did not, with the counts. */
    private Object signResult(StubServer.Request r) {
        JsonObject all = seed.getAsJsonObject("signIns");
        String classId = r.param("classID", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("classID", classId);
        if (!all.has(classId)) {
            answer.addProperty("code", "0");
            answer.addProperty("msg", "没有这个班级");
            return answer;
        }
        JsonArray students = all.getAsJsonObject(classId).getAsJsonArray("studentList");
        int signed = 0;
        for (com.google.gson.JsonElement e : students) {
            if ("1".equals(e.getAsJsonObject().get("signInStatus").getAsString())) {
                signed++;
            }
        }
        answer.addProperty("code", "1");
        answer.addProperty("signedInCount", String.valueOf(signed));
        answer.addProperty("notSignedInCount", String.valueOf(students.size() - signed));
        answer.add("studentList", students.deepCopy());
        return answer;
    }

    /** A teacher's 签到 for a student (userName) of a lesson (classID) who has not signed in: he is marked signed in. */
    private Object replySign(StubServer.Request r) {
        JsonObject answer = new JsonObject();
        JsonObject lesson = seed.getAsJsonObject("signIns").getAsJsonObject(r.param("classID", ""));
        if (lesson != null) {
            for (com.google.gson.JsonElement e : lesson.getAsJsonArray("studentList")) {
                if (e.getAsJsonObject().get("userName").getAsString().equals(r.param("userName", ""))) {
                    e.getAsJsonObject().addProperty("signInStatus", "1");
                    answer.addProperty("code", "1");
                    return answer;
                }
            }
        }
        answer.addProperty("code", "0");
        answer.addProperty("msg", "没有这个学员");
        return answer;
    }

    /** The user's lessons (those of his role's course, as the study plan) in the month of "date" (yyyy-MM-dd), each on its day. */
    private Object schedule(StubServer.Request r) {
        String date = r.param("date", "");
        JsonObject answer = new JsonObject();
        if (date.length() < 8) {
            answer.addProperty("code", "0");
            return answer;
        }
        JsonArray lessons = new JsonArray();
        JsonObject role = seed.getAsJsonObject("roles").getAsJsonObject(r.param("userID", ""));
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("lessons")) {
            if (role == null || !role.get("courseID").equals(e.getAsJsonObject().get("courseID"))) {
                continue;
            }
            JsonObject lesson = e.getAsJsonObject().deepCopy();
            lesson.addProperty("classDate", date.substring(0, 8) + lesson.remove("day").getAsString());
            lessons.add(lesson);
        }
        answer.addProperty("code", "1");
        answer.add("studentScheduleList", lessons);
        return answer;
    }

    /** Whether the missed lesson is of the user's class (his role's course, as the timetable). */
    private boolean ofUser(StubServer.Request r, com.google.gson.JsonElement apply) {
        JsonObject role = seed.getAsJsonObject("roles").getAsJsonObject(r.param("userID", ""));
        JsonObject lesson = lesson("classID", apply.getAsJsonObject().get("classID").getAsString());
        return role != null && lesson != null && role.get("courseID").equals(lesson.get("courseID"));
    }

    /** The first lesson of the timetable (seed "lessons") whose field has this value, or null. */
    private JsonObject lesson(String field, String value) {
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("lessons")) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The class of this course id in the teacher's class list (seed personal.json "classes"), or null. */
    private JsonObject myClass(String courseId) {
        for (com.google.gson.JsonElement e : personal.getAsJsonArray("classes")) {
            if (e.getAsJsonObject().get("courseID").getAsString().equals(courseId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The teacher's paper of this id (seed "papers", by teacher), or null. */
    private JsonObject paper(String paperId) {
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> teacher : seed.getAsJsonObject("papers").entrySet()) {
            for (com.google.gson.JsonElement e : teacher.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("paperID").getAsString().equals(paperId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A new, unpublished test paper of the teacher, with no scores yet. */
    private Object newPaper(StubServer.Request r) {
        JsonObject answer = new JsonObject();
        String teacher = r.param("teacherID", "");
        String name = r.param("paperName", "");
        if (teacher.isEmpty() || name.isEmpty()) {
            answer.addProperty("code", "0");
            return answer;
        }
        JsonObject papers = seed.getAsJsonObject("papers");
        if (!papers.has(teacher)) {
            papers.add(teacher, new JsonArray());
        }
        String id = "p" + (seed.getAsJsonObject("paperScores").size() + papers.getAsJsonArray(teacher).size() + 1);
        while (paper(id) != null) {
            id = id + "0";
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("paperID", id);
        paper.addProperty("paperName", name);
        paper.addProperty("isRelease", "0");
        paper.addProperty("updateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        papers.getAsJsonArray(teacher).add(paper);
        JsonObject scores = new JsonObject();
        scores.addProperty("sunjectName", r.param("sunjectName", ""));
        scores.add("scores", new JsonArray());
        seed.getAsJsonObject("paperScores").add(id, scores);
        answer.addProperty("code", "1");
        answer.addProperty("paperID", id);
        return answer;
    }

    /** A paper's name, subject and each student's score (the student by user id; "" while he has none). */
    private Object paperInfo(StubServer.Request r) {
        JsonObject answer = new JsonObject();
        JsonObject paper = paper(r.param("paperID", ""));
        JsonObject scores = seed.getAsJsonObject("paperScores").getAsJsonObject(r.param("paperID", ""));
        if (paper == null || scores == null) {
            answer.addProperty("code", "0");
            answer.addProperty("msg", "试卷不存在");
            return answer;
        }
        JsonArray out = new JsonArray();
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> t : seed.getAsJsonObject("teacherStudents").entrySet()) {
            // the students of the paper's teacher only
            if (!seed.getAsJsonObject("papers").has(t.getKey()) || !seed.getAsJsonObject("papers").getAsJsonArray(t.getKey()).contains(paper)) {
                continue;
            }
            for (com.google.gson.JsonElement s : t.getValue().getAsJsonArray()) {
                String userName = s.getAsJsonObject().get("userName").getAsString();
                JsonObject row = new JsonObject();
                row.addProperty("name", userName);
                row.add("paperName", paper.get("paperName"));
                row.addProperty("sunjectName", scores.has("sunjectName") ? scores.get("sunjectName").getAsString() : "");
                row.add("userID", s.getAsJsonObject().get("userID"));
                row.addProperty("userScore", "");
                for (com.google.gson.JsonElement e : scores.getAsJsonArray("scores")) {
                    if (e.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                        row.add("userScore", e.getAsJsonObject().get("userScore"));
                    }
                }
                out.add(row);
            }
        }
        answer.addProperty("code", "1");
        answer.add("paperInfor", out);
        return answer;
    }

    /** The years and months of the user's missed lessons, newest first: [{year, month: [{monthTime}]}]. */
    private Object applyMonths(StubServer.Request r) {
        java.util.TreeMap<String, java.util.TreeSet<Integer>> months =
                new java.util.TreeMap<String, java.util.TreeSet<Integer>>(java.util.Collections.reverseOrder());
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("applies")) {
            if (!ofUser(r, e)) {
                continue;
            }
            String[] date = e.getAsJsonObject().get("classDate").getAsString().split("-");
            if (!months.containsKey(date[0])) {
                months.put(date[0], new java.util.TreeSet<Integer>(java.util.Collections.reverseOrder()));
            }
            months.get(date[0]).add(num(date[1], 0));
        }
        JsonArray years = new JsonArray();
        for (java.util.Map.Entry<String, java.util.TreeSet<Integer>> year : months.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("year", year.getKey());
            JsonArray ofYear = new JsonArray();
            for (Integer month : year.getValue()) {
                JsonObject m = new JsonObject();
                m.addProperty("monthTime", String.valueOf(month));
                ofYear.add(m);
            }
            item.add("month", ofYear);
            years.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        answer.add("date", years);
        return answer;
    }

    private static int num(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
