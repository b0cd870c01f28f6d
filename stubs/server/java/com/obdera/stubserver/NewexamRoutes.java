/*
 * Stand-in paths of the new question-bank engine's targeted practice and records (chapters and
 * their points, high-frequency points, error-prone chapters, wrong and favourite questions, the
 * question records, weak points, past papers, points by mastery, self-made practice, the
 * points a question tests, a comment's details): each answers from the "newexam" seed document; a
 * comment's details are those of the comments the exam part keeps, and a member's wrong and favourite
 * questions and their points are those the exam part keeps for him (his hand-ins' wrong answers, 收藏); a
 * question he removes from his 错题本 is out of it until a later hand-in of his answers it wrong. His question
 * records are his hand-ins and the seed's records that are his. A bank exam centre's papers (GET_PAPERS) are
 * the seed's centrePapers, and a paper's question counts are those of the bank paper, for him. His points by
 * mastery, his weak points and a question's points carry his mastery from his hand-ins (ExamRoutes.mastery).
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
        server.on("/GET_CHAPTER_LIST", this::chapterList);
        server.on("/GET_CHAPTER_POINTS", r -> points("chapterPoints", "getChapterPoints", r));
        server.on("/GET_HIGHFREQUENCY_CHAPTER", r -> bySubject("highChapters", r));
        server.on("/GET_HIGHCHAPTERPOINTS", r -> points("highPoints", "getHighChapterPoints", r));
        server.on("/GET_EACH_FUNCTION", this::eachFunction);
        server.on("/GET_ERROES_OF_POINT", r -> favouritePoints(r, true));
        server.on("/GET_COLLECT_OF_POINT", r -> favouritePoints(r, false));
        server.on("/QBANK_COMMENT_DETAILS", this::commentDetails);
        server.on("/GET_WEAK_POINTS", this::weakPoints);
        server.on("/CREATE_GET_MODULEINIT", this::moduleInit);
        // the error-prone chapter's practice, and the member's own wrong (bizCode Q10007) or favourite (Q10008) questions of a point
        server.on("/GET_ERRORS_FAV_DETAIL", r -> r.param("bizCode", "").matches("Q1000[78]") ? keptPaper(r) : moduleInit(r));
        server.on("/GET_INVOLVEDTESTSITES", this::involvedPoints);
        server.on("/DEL_WRONG_QUESTION", this::dropWrong);
        server.on("/GET_PAPERS", this::centrePapers);
        server.on("/GET_CENTERPAPER_QUES_COUNT", this::paperCounts);
    }

    /** The papers of a bank exam centre (the seed's centrePapers), usable (isUse "1") by a member who bought the subject. */
    private Object centrePapers(StubServer.Request r) {
        JsonElement papers = seed.getAsJsonObject("centrePapers").get(r.param("centerID", ""));
        if (papers == null) {
            return code(0);
        }
        JsonElement bought = server.seed("exam").getAsJsonObject().getAsJsonObject("qbank").getAsJsonObject("purchases").get(r.param("userID", ""));
        JsonArray list = new JsonArray();
        for (JsonElement e : papers.getAsJsonArray()) {
            JsonObject paper = e.getAsJsonObject().deepCopy();
            paper.addProperty("centerID", r.param("centerID"));
            paper.addProperty("userID", r.param("userID", ""));
            paper.addProperty("isUse", bought != null && bought.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(r.param("eduSubjectID", ""))) ? "1" : "0");
            list.add(paper);
        }
        JsonObject out = code(1);
        out.add("viewPapersList", list);
        return out;
    }

    /**
     * The question counts of a centre's paper, whose questions are the bank paper's (as CREATE makes it): all of them,
     * those the member answered in none of his hand-ins of the paper, and those of his 错题本 and 收藏夹.
     */
    private synchronized Object paperCounts(StubServer.Request r) {
        JsonObject qbank = server.seed("exam").getAsJsonObject().getAsJsonObject("qbank");
        JsonArray questions = ExamRoutes.bankPaper(qbank, r.param("eduSubjectID", "")).getAsJsonObject("paperShow").getAsJsonArray("questions");
        java.util.Set<JsonElement> done = new java.util.HashSet<>();
        for (JsonElement h : qbank.getAsJsonArray("submitted")) {
            if (h.getAsJsonObject().has("userID") && r.param("userID", "").equals(h.getAsJsonObject().get("userID").getAsString())
                    && h.getAsJsonObject().has("paperViewID") && r.param("paperViewID", "").equals(h.getAsJsonObject().get("paperViewID").getAsString())) {
                for (JsonElement a : h.getAsJsonObject().getAsJsonArray("questions")) {
                    if (!a.getAsJsonObject().get("userAnswer").getAsString().isEmpty()) {
                        done.add(a.getAsJsonObject().get("questionID"));
                    }
                }
            }
        }
        int notDone = 0;
        for (JsonElement q : questions) {
            notDone += done.contains(q.getAsJsonObject().get("questionID")) ? 0 : 1;
        }
        JsonObject out = code(1);
        out.addProperty("userID", r.param("userID", ""));
        out.addProperty("paperViewID", r.param("paperViewID", ""));
        out.addProperty("totalCount", String.valueOf(questions.size()));
        out.addProperty("notDoCount", String.valueOf(notDone));
        out.addProperty("errorCount", String.valueOf(favourites(r, true).size()));
        out.addProperty("favCount", String.valueOf(favourites(r, false).size()));
        return out;
    }

    /** Takes a question out of the member's 错题本: "dropped" keeps, under "userID questionID", how many hand-ins there were. */
    private synchronized Object dropWrong(StubServer.Request r) {
        JsonObject qbank = server.seed("exam").getAsJsonObject().getAsJsonObject("qbank");
        qbank.getAsJsonObject("dropped").addProperty(r.param("userID", "") + " " + r.param("questionID", ""), qbank.getAsJsonArray("submitted").size());
        return code(1);
    }

    private static JsonObject code(Object code) {
        JsonObject out = new JsonObject();
        out.addProperty("code", String.valueOf(code));
        return out;
    }

    /** The seed answer of a subject; code 0 with a message for a subject it doesn't hold. */
    private Object bySubject(String table, StubServer.Request r) {
        JsonElement e = seed.getAsJsonObject(table).get(r.param("eduSubjectID", ""));
        if (e != null) {
            return e;
        }
        JsonObject none = code(0);
        none.addProperty("msg", "该科目暂无数据");
        return none;
    }

    /**
     * The chapters of a subject: bizCode A10005 asks for its points by mastery, A10007 (self-made
     * practice) for the chapters with their points, else the chapters alone.
     */
    private Object chapterList(StubServer.Request r) {
        String bizCode = r.param("bizCode", "");
        if ("A10005".equals(bizCode)) {
            return grasp(r);
        }
        Object chapters = bySubject("chapters", r);
        if (!"A10007".equals(bizCode) || !(chapters instanceof JsonObject && ((JsonObject) chapters).has("courseID"))) {
            return chapters;
        }
        JsonObject subject = (JsonObject) chapters;
        JsonArray list = new JsonArray();
        for (JsonElement c : subject.getAsJsonArray("getChapterList")) {
            JsonObject chapter = new JsonObject();
            String id = c.getAsJsonObject().get("chapterID").getAsString();
            chapter.addProperty("chapterID", id);
            chapter.add("chapterName", c.getAsJsonObject().get("chapterName"));
            chapter.add("chapterSequence", c.getAsJsonObject().get("sequence"));
            JsonArray points = new JsonArray();
            JsonElement kept = seed.getAsJsonObject("chapterPoints").get(id);
            for (int i = 0; kept != null && i < kept.getAsJsonArray().size(); i++) {
                JsonObject p = kept.getAsJsonArray().get(i).getAsJsonObject();
                JsonObject point = new JsonObject();
                point.addProperty("chapterID", id);
                point.add("pointID", p.get("pointID"));
                point.add("pointName", p.get("pointName"));
                point.addProperty("pointSequence", String.valueOf(i + 1));
                points.add(point);
            }
            chapter.add("points", points);
            list.add(chapter);
        }
        JsonObject out = code(1);
        out.add("courseID", subject.get("courseID"));
        out.add("chapterList", list);
        return out;
    }

    /**
     * A subject's points by the asking member's mastery (the seed's grasp lists, each point's mastery his own where he
     * answered it): below 40 未掌握, below 75 基本掌握, else 熟练掌握.
     */
    private Object grasp(StubServer.Request r) {
        Object seeded = bySubject("grasp", r);
        if (!(seeded instanceof JsonObject && ((JsonObject) seeded).has("courseID"))) {
            return seeded;
        }
        JsonObject out = ((JsonObject) seeded).deepCopy();
        String[] lists = {"notMaterList", "basicMaterList", "skillMaterList"};
        JsonArray points = new JsonArray();
        for (String list : lists) {
            points.addAll(out.getAsJsonArray(list));
            out.add(list, new JsonArray());
        }
        for (JsonElement e : points) {
            JsonObject point = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("chapterPoints").entrySet()) {
                for (JsonElement p : c.getValue().getAsJsonArray()) {
                    if (p.getAsJsonObject().get("pointName").equals(point.get("pointName"))) {
                        point.addProperty("mastery", mastery(r, p.getAsJsonObject().get("pointID").getAsString(), point.get("mastery").getAsString()));
                    }
                }
            }
            int mastery = Integer.parseInt(point.get("mastery").getAsString());
            out.getAsJsonArray(lists[mastery < 40 ? 0 : mastery < 75 ? 1 : 2]).add(point);
        }
        return out;
    }

    /** The asking member's mastery of a point in %, from his hand-ins (ExamRoutes.mastery); the seeded one while he has none. */
    private String mastery(StubServer.Request r, String point, String seeded) {
        JsonObject qbank = server.seed("exam").getAsJsonObject().getAsJsonObject("qbank");
        return ExamRoutes.mastery(qbank, qbank.getAsJsonArray("submitted").size(), r.param("userID", ""), point, seeded);
    }

    /**
     * The points a question tests (its analysis lists them), with their level and the asking member's mastery
     * (a fraction): pointList is the question's point ids written one after another, read here
     * against the points of the seed's chapters.
     */
    private Object involvedPoints(StubServer.Request r) {
        Map<String, JsonObject> known = new java.util.HashMap<>();
        for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("chapterPoints").entrySet()) {
            for (JsonElement p : c.getValue().getAsJsonArray()) {
                known.put(p.getAsJsonObject().get("pointID").getAsString(), p.getAsJsonObject());
            }
        }
        String ids = r.param("pointList", "");
        JsonArray points = new JsonArray();
        for (int i = 0; i < ids.length(); ) {
            String id = null;
            for (String k : known.keySet()) {
                if (ids.startsWith(k, i) && (id == null || k.length() > id.length())) {
                    id = k;
                }
            }
            if (id == null) {
                break;
            }
            JsonObject p = known.get(id);
            JsonObject point = new JsonObject();
            point.addProperty("pointID", id);
            point.add("pointName", p.get("pointName"));
            point.add("pointLevel", p.get("pointLevel"));
            point.addProperty("beforeMastery", String.valueOf(Double.parseDouble(mastery(r, id, p.get("mastery").getAsString())) / 100));
            points.add(point);
            i += id.length();
        }
        JsonObject out = code(1);
        out.addProperty("msg", "");
        out.addProperty("userID", r.param("userID", ""));
        out.addProperty("courseID", r.param("courseID", ""));
        out.add("jsonArrayList", points);
        return out;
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
     * One path for several lists: bizCode O10003 asks for the error-prone chapters, O10007 the
     * tutors' best answers, a page
     * (startIndex) of the member's wrong or favourite questions where the book's code O10001 or
     * O10002 comes (under the empty name the 错题本 and 收藏夹 send it; as bizCode their practice
     * asks for the questions themselves), else the question records.
     */
    private Object eachFunction(StubServer.Request r) {
        if (r.param("", "").matches("O1000[12]") && r.param("startIndex") != null) {
            return favouriteQuestions(r);
        }
        if (r.param("bizCode", "").matches("O1000[12]") && r.param("startIndex") != null) {
            JsonObject paper = keptPaper(r);
            JsonArray kept = paper.getAsJsonObject("paperShow").getAsJsonArray("questions");
            JsonArray list = new JsonArray();
            for (int i = Integer.parseInt(r.param("startIndex")); i <= Math.min(Integer.parseInt(r.param("endIndex", "25")), kept.size()); i++) {
                list.add(kept.get(i - 1));
            }
            paper.add("list", list);
            return paper;
        }
        if ("O10003".equals(r.param("bizCode", ""))) {
            return fallibility(r);
        }
        if ("O10007".equals(r.param("bizCode", ""))) {
            return essence(r);
        }
        return records(r);
    }

    /**
     * A subject's error-prone chapters (the seed's fallibility), each counting the questions its practice draws
     * (GET_ERRORS_FAV_DETAIL: ExamRoutes.ofChapter of the subject's bank paper), a chapter with none left out; the
     * total is their sum.
     */
    private Object fallibility(StubServer.Request r) {
        Object seeded = bySubject("fallibility", r);
        if (!(seeded instanceof JsonObject && ((JsonObject) seeded).has("list"))) {
            return seeded;
        }
        JsonObject out = ((JsonObject) seeded).deepCopy();
        JsonObject qbank = server.seed("exam").getAsJsonObject().getAsJsonObject("qbank");
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonElement c : out.getAsJsonArray("list")) {
            int count = ExamRoutes.ofChapter(ExamRoutes.bankPaper(qbank, r.param("eduSubjectID", "")), seed,
                    c.getAsJsonObject().get("chapterID").getAsString(), "").getAsJsonObject("paperShow").getAsJsonArray("questions").size();
            if (count > 0) {
                c.getAsJsonObject().addProperty("errorCount", count);
                list.add(c);
                total += count;
            }
        }
        out.add("list", list);
        out.addProperty("easyErrorTopTotal", String.valueOf(total));
        return out;
    }

    /**
     * The member's question records of a subject, newest first: his hand-ins (kept by ExamRoutes.submit, without
     * their questions), then the seed's records that are his.
     */
    private synchronized Object records(StubServer.Request r) {
        String user = r.param("userID", "");
        JsonArray list = new JsonArray();
        JsonArray submitted = server.seed("exam").getAsJsonObject().getAsJsonObject("qbank").getAsJsonArray("submitted");
        for (int i = submitted.size() - 1; i >= 0; i--) {
            JsonObject h = submitted.get(i).getAsJsonObject().deepCopy();
            if (h.has("userID") && user.equals(h.get("userID").getAsString())
                    && h.has("eduSubjectID") && r.param("eduSubjectID", "").equals(h.get("eduSubjectID").getAsString())) {
                h.remove("questions");
                list.add(h);
            }
        }
        JsonElement seeded = seed.getAsJsonObject("records").get(r.param("eduSubjectID", ""));
        for (JsonElement e : seeded == null ? new JsonArray() : seeded.getAsJsonObject().getAsJsonArray("list")) {
            if (user.equals(e.getAsJsonObject().get("userID").getAsString())) {
                list.add(e);
            }
        }
        JsonObject out = code(1);
        out.add("list", list);
        return out;
    }

    /**
     * The bank papers' questions (the asked subject's paper's where the request names one) the asking member keeps
     * (收藏, kept by ExamRoutes.favourite), or where wrong those he answered wrong (not its rightAnswer) in a hand-in
     * ExamRoutes.submit keeps.
     */
    private JsonArray favourites(StubServer.Request r, boolean wrong) {
        JsonObject qbank = server.seed("exam").getAsJsonObject().getAsJsonObject("qbank");
        JsonElement mine = qbank.getAsJsonObject("favorites").get(r.param("userID", ""));
        JsonArray kept = new JsonArray();
        for (JsonElement q : r.param("eduSubjectID") == null ? ExamRoutes.bankQuestions(qbank)
                : ExamRoutes.bankPaper(qbank, r.param("eduSubjectID")).getAsJsonObject("paperShow").getAsJsonArray("questions")) {
            if (wrong ? answeredWrong(qbank, r.param("userID", ""), q.getAsJsonObject())
                    : mine != null && mine.getAsJsonArray().contains(q.getAsJsonObject().get("questionID"))) {
                kept.add(q);
            }
        }
        return kept;
    }

    /** Whether the member answered the bank question wrong (an answer not its rightAnswer) in one of his hand-ins since he last removed it. */
    private static boolean answeredWrong(JsonObject qbank, String user, JsonObject q) {
        JsonElement dropped = qbank.getAsJsonObject("dropped").get(user + " " + q.get("questionID").getAsString());
        JsonArray submitted = qbank.getAsJsonArray("submitted");
        for (int i = dropped == null ? 0 : dropped.getAsInt(); i < submitted.size(); i++) {
            JsonElement h = submitted.get(i);
            for (JsonElement e : user.equals(h.getAsJsonObject().get("userID").getAsString())
                    ? h.getAsJsonObject().getAsJsonArray("questions") : new JsonArray()) {
                String answer = e.getAsJsonObject().get("userAnswer").getAsString();
                if (e.getAsJsonObject().get("questionID").getAsString().equals(q.get("questionID").getAsString())
                        && !answer.isEmpty() && !answer.equals(q.get("rightAnswer").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The bank paper (marked as moduleInit makes it) with the questions of the member's book alone (wrong for the
     * 错题本's codes O10001 and Q10007, else kept), of the point asked if any.
     */
    private JsonObject keptPaper(StubServer.Request r) {
        JsonObject paper = (JsonObject) moduleInit(r);
        JsonArray mine = favourites(r, r.param("bizCode", "").matches("O10001|Q10007"));
        JsonArray questions = paper.getAsJsonObject("paperShow").getAsJsonArray("questions");
        for (int i = questions.size() - 1; i >= 0; i--) {
            JsonObject q = questions.get(i).getAsJsonObject();
            boolean ofPoint = r.param("pointID") == null;
            for (JsonElement p : q.getAsJsonArray("points")) {
                ofPoint |= p.getAsJsonObject().get("pointID").getAsString().equals(r.param("pointID"));
            }
            boolean ofBook = false;
            for (JsonElement m : mine) {
                ofBook |= m.getAsJsonObject().get("questionID").equals(q.get("questionID"));
            }
            if (!ofPoint || !ofBook) {
                questions.remove(i);
            }
        }
        return paper;
    }

    /** A page (startIndex to endIndex, from 1) of the member's favourite (or, for O10001, wrong) questions, with their options. */
    private Object favouriteQuestions(StubServer.Request r) {
        JsonArray kept = favourites(r, "O10001".equals(r.param("", "")));
        int end = Math.min(Integer.parseInt(r.param("endIndex", "25")), kept.size());
        JsonArray list = new JsonArray();
        for (int i = Integer.parseInt(r.param("startIndex")); i <= end; i++) {
            JsonObject q = kept.get(i - 1).getAsJsonObject();
            JsonArray options = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("options")) {
                JsonObject option = new JsonObject();
                option.add("sequence", e.getAsJsonObject().get("sequence"));
                option.add("value", e.getAsJsonObject().get("quesValue"));
                option.add("option", e.getAsJsonObject().get("quesOption"));
                options.add(option);
            }
            JsonObject item = new JsonObject();
            item.add("content", q.get("content"));
            item.add("options", options);
            list.add(item);
        }
        JsonObject out = code(1);
        out.add("courseID", server.seed("exam").getAsJsonObject().getAsJsonObject("qbank").getAsJsonObject("paper").get("courseID"));
        out.add("list", list);
        return out;
    }

    /** The chapters and points of a subject that the member's favourite (or wrong) questions test, with their counts. */
    private Object favouritePoints(StubServer.Request r, boolean wrong) {
        JsonElement subject = seed.getAsJsonObject("chapters").get(r.param("eduSubjectID", ""));
        if (subject == null) {
            return bySubject("chapters", r);
        }
        JsonArray kept = favourites(r, wrong);
        JsonArray list = new JsonArray();
        for (JsonElement c : subject.getAsJsonObject().getAsJsonArray("getChapterList")) {
            String id = c.getAsJsonObject().get("chapterID").getAsString();
            JsonArray points = new JsonArray();
            JsonElement ofChapter = seed.getAsJsonObject("chapterPoints").get(id);
            for (int i = 0; ofChapter != null && i < ofChapter.getAsJsonArray().size(); i++) {
                JsonObject p = ofChapter.getAsJsonArray().get(i).getAsJsonObject();
                int count = 0;
                for (JsonElement q : kept) {
                    for (JsonElement tested : q.getAsJsonObject().getAsJsonArray("points")) {
                        count += tested.getAsJsonObject().get("pointID").equals(p.get("pointID")) ? 1 : 0;
                    }
                }
                if (count > 0) {
                    JsonObject point = new JsonObject();
                    point.add("pointID", p.get("pointID"));
                    point.add("pointName", p.get("pointName"));
                    point.addProperty("quesCount", count);
                    points.add(point);
                }
            }
            if (points.size() > 0) {
                JsonObject chapter = new JsonObject();
                chapter.addProperty("chapterID", id);
                chapter.add("chapterName", c.getAsJsonObject().get("chapterName"));
                chapter.add("pointList", points);
                list.add(chapter);
            }
        }
        JsonObject out = code(1);
        out.add("courseID", subject.getAsJsonObject().get("courseID"));
        out.add("list", list);
        return out;
    }

    /**
     * The weak points of a subject, with the subject's course and the user who asks: the seed's, less those the
     * member's hand-ins have brought to 60% or more.
     */
    private Object weakPoints(StubServer.Request r) {
        String subject = r.param("eduSubjectID", "");
        JsonElement seeded = seed.getAsJsonObject("weakPoints").get(subject);
        JsonElement chapters = seed.getAsJsonObject("chapters").get(subject);
        if (seeded == null || chapters == null) {
            return code(0);
        }
        JsonArray points = new JsonArray();
        for (JsonElement p : seeded.getAsJsonArray()) {
            if (Integer.parseInt(mastery(r, p.getAsJsonObject().get("pointID").getAsString(), "0")) < 60) {
                points.add(p);
            }
        }
        JsonObject out = code(1);
        out.add("courseID", chapters.getAsJsonObject().get("courseID"));
        out.addProperty("eduSubjectID", subject);
        out.addProperty("userID", r.param("userID", ""));
        out.add("getWeakPoints", points);
        return out;
    }

    /**
     * The papers a function makes; bizCode A10010 asks for the past papers of a subject, the
     * others (big-data paper, one-to-one questions, chapter practice) for a paper made for it: the
     * question bank's paper of the subject (ExamRoutes.bankPaper), with the course, chapter and business asked for.
     */
    private Object moduleInit(StubServer.Request r) {
        if (!"A10010".equals(r.param("bizCode", ""))) {
            JsonObject qbank = server.seed("exam").getAsJsonObject().getAsJsonObject("qbank");
            JsonObject paper = ExamRoutes.ofChapter(ExamRoutes.bankPaper(qbank, r.param("eduSubjectID", "")), seed, r.param("chapterID", ""), "");
            for (String key : new String[]{"courseID", "chapterID", "bizCode", "bizID"}) {
                if (r.param(key) != null) {
                    paper.addProperty(key, r.param(key));
                    paper.getAsJsonObject("paperShow").addProperty(key, r.param(key));
                }
            }
            return ExamRoutes.withFavourites(qbank, paper, r.param("userID", ""));
        }
        JsonElement papers = seed.getAsJsonObject("overYearPapers").get(r.param("eduSubjectID", ""));
        if (papers == null) {
            return code(0);
        }
        JsonObject out = code(1);
        out.add("paperList", papers);
        return out;
    }

    /** The address of a subject's page of the tutors' best answers, on this server. */
    private Object essence(StubServer.Request r) {
        JsonElement e = seed.getAsJsonObject("essence").get(r.param("eduSubjectID", ""));
        if (e == null) {
            return code(0);
        }
        JsonObject out = e.getAsJsonObject().deepCopy();
        out.addProperty("url", "http://" + r.headers.get("Host").get(0) + out.remove("page").getAsString());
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
                    detail.addProperty("isFabulous", ExamRoutes.likedBy(comment, r.param("userID", "")));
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
