/*
 * Stand-in for the Q&A library's API (the "faqapi" host, paths /school/taxFaq/...): topics, experts,
 * questions and answers, the personal pages, notices and payments, answered from
 * stubs/server/seed/questions.json. What the app sends is kept: questions asked, answers,
 * follow-ups, reports, follows, reads, profile edits. Payments answer unpaid (not enough balance)
 * unless a test gives the user a balance in the seed's "balances".
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

public final class QuestionsRoutes implements StubServer.Routes {

    private static final String P = "/school/taxFaq";

    private JsonObject db;
    private JsonArray members;
    private int nextId = 2000;

    @Override
    public void register(StubServer server) {
        db = server.seed("questions").getAsJsonObject();
        members = server.seed("account").getAsJsonObject().getAsJsonArray("users");
        if (!db.has("balances")) {
            db.add("balances", new JsonObject());
        }
        // topics
        server.on(P + "/topic/getTopicList", r -> topicList(uid(r)));
        server.on(P + "/topic/topicDetail", r -> topicDetail(r.param("topicId"), uid(r)));
        server.on(P + "/askReplay/getQuestionInTopic", r -> ok("questionList", homeQuestions(byTopic(r.param("topicId")))));
        server.on(P + "/aboutAnswer/concernTopic", r -> concernTopic(r.param("topicID"), uid(r)));
        // home and experts
        server.on(P + "/questionTax/getMainHeader", r -> mainHeader(uid(r)));
        server.on(P + "/questionTax/getBanner", r -> ok("pictureList", db.getAsJsonArray("banners")));
        server.on(P + "/questionTax/getMainQuestionList", r -> ok("questionList", page(homeQuestions(answered(true)), r)));
        server.on(P + "/questionTax/getWaitQuestionList", r -> ok("questionList", page(homeQuestions(waiting(r.param("topicId"))), r)));
        server.on(P + "/questionTax/searchContent", r -> search(r.param("content", ""), uid(r)));
        server.on(P + "/questionTax/getExpertList", r -> ok("expertList", page(experts(uid(r), r.param("topicID")), r)));
        server.on(P + "/aboutAnswer/concernExpert", r -> follow(r.param("uid"), r.param("attedUid")));
        server.on(P + "/person/attention", r -> follow(r.param("uid"), r.param("attedUid")));
        // asking
        server.on(P + "/aboutAnswer/putQuestion", this::putQuestion);
        server.on(P + "/askReplay/addNewContent", this::addContent);
        // a question's page
        server.on(P + "/questionTax/getQuestionDetailList", r -> questionDetail(r.param("questionId"), uid(r)));
        server.on(P + "/questionTax/getQuestionAnswerDetailList", r -> answerList(r.param("questionId"), uid(r)));
        server.on(P + "/askReplay/getReportReasonsList", r -> ok("reportReasonList", db.getAsJsonArray("reportReasons")));
        server.on(P + "/aboutAnswer/putReport", this::putReport);
        server.on(P + "/aboutAnswer/putAnswer", this::putAnswer);
        server.on(P + "/aboutAnswer/refuseQuestion", r -> setStatus(r.param("questionId"), "6", "已婉拒"));
        server.on(P + "/askReplay/acceptAnswer", this::acceptAnswer);
        server.on(P + "/questionTax/insertAppreciate", this::appreciate);
        server.on(P + "/pay/submitPay", this::submitPay);
        // personal pages
        server.on(P + "/person/synUserDiction", r -> userDiction(r.param("userID", r.param("uid"))));
        server.on(P + "/person/getPersonDetail", r -> person(r.param("userID"), r.param("curUserID", uid(r))));
        server.on(P + "/person/getPersonMessage", r -> person(r.param("userID"), r.param("userID")));
        server.on(P + "/person/getPersonDynamic", r -> ok("dynamicList", dynamics(r.param("userID"))));
        server.on(P + "/person/synCswdUserDetail", this::editProfile);
        server.on(P + "/person/synPayMobey", this::editPrice);
        server.on(P + "/question/getMyAskQuestion", r -> ok("questionList", page(mineQuestions(asked(r.param("userID"))), r)));
        server.on(P + "/question/getOtherAskQuestion", r -> ok("questionList", page(mineQuestions(asked(r.param("otherUserID", r.param("userID")))), r)));
        server.on(P + "/question/getMyAnswerQuestion", r -> ok("questionList", page(answersOf(r.param("userID")), r)));
        server.on(P + "/question/getOtherAnswerQuestion", r -> ok("questionList", page(mineQuestions(answeredBy(r.param("otherUserID", r.param("userID")))), r)));
        server.on(P + "/question/getAdoptQuestion", r -> ok("questionList", page(mineQuestions(invited(r.param("userID"))), r)));
        server.on(P + "/question/getBrowseQuestion", r -> ok("questionList", page(mineQuestions(readBy(r.param("browseUserID", r.param("userID", r.param("uid"))))), r)));
        server.on(P + "/question/getAttentionFun", r -> ok("attentionList", attentionList(r.param("otherUserID", r.param("userID", "")),
                r.param("attentionType"), r.param("myUserID", uid(r)))));
        server.on(P + "/questionTax/getConcernTopicList", r -> ok("expertList", concernTopics(r.param("currUid", r.param("userID", "")))));
        server.on(P + "/person/getMessage", r -> ok("noticeList", notices(uid(r))));
    }

    // ---- helpers over the seed ----

    private static String uid(StubServer.Request r) {
        return r.param("uid", "");
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "成功");
        answer.add(key, value);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonArray arr(String key) {
        if (!db.has(key)) {
            db.add(key, new JsonArray());
        }
        return db.getAsJsonArray(key);
    }

    private JsonObject user(String uid) {
        for (JsonElement e : arr("users")) {
            if (str(e.getAsJsonObject(), "uid").equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        // An account member the library has not met yet starts with a plain profile under his account's name.
        JsonObject member = AccountRoutes.find(members, "uid", uid);
        if (member == null) {
            return null;
        }
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("nickName", str(member, member.has("nickName") ? "nickName" : "userName"));
        for (String key : new String[]{"headUrl", "simpleIntroduce", "introduce", "topicNameStr"}) {
            u.addProperty(key, "");
        }
        u.addProperty("payMoney", "0");
        for (String key : new String[]{"isProfessor", "isVIP", "isComplete"}) {
            u.addProperty(key, 0);
        }
        arr("users").add(u);
        return u;
    }

    private String nick(String uid) {
        JsonObject u = user(uid);
        return u == null ? "" : str(u, "nickName");
    }

    private JsonObject question(String id) {
        for (JsonElement e : arr("questions")) {
            if (str(e.getAsJsonObject(), "questionID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject topic(String id) {
        for (JsonElement e : arr("topics")) {
            if (str(e.getAsJsonObject(), "topicID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private boolean follows(String uid, String other) {
        for (JsonElement e : arr("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "uid").equals(uid) && str(f, "attedUid").equals(other)) {
                return true;
            }
        }
        return false;
    }

    private interface Filter {
        boolean keep(JsonObject question);
    }

    private JsonArray select(Filter filter) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("questions")) {
            if (filter.keep(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonArray byTopic(final String topicId) {
        return select(q -> contains(q.getAsJsonArray("topics"), topicId == null ? "" : topicId));
    }

    private JsonArray answered(final boolean withAnswers) {
        return select(q -> (q.getAsJsonArray("answers").size() > 0) == withAnswers);
    }

    private JsonArray waiting(final String topicId) {
        return select(q -> q.getAsJsonArray("answers").size() == 0 && !"6".equals(str(q, "ansAcceptFlag"))
                && (topicId == null || topicId.isEmpty() || contains(q.getAsJsonArray("topics"), topicId)));
    }

    private JsonArray asked(final String uid) {
        return select(q -> str(q, "askUserID").equals(uid));
    }

    private JsonArray invited(final String uid) {
        return select(q -> str(q, "askedUserID").equals(uid));
    }

    private JsonArray answeredBy(final String uid) {
        return select(q -> {
            for (JsonElement a : q.getAsJsonArray("answers")) {
                if (str(a.getAsJsonObject(), "userID").equals(uid)) {
                    return true;
                }
            }
            return false;
        });
    }

    private synchronized JsonArray readBy(final String uid) {
        return select(q -> {
            for (JsonElement e : arr("reads")) {
                JsonObject read = e.getAsJsonObject();
                if (str(read, "uid").equals(uid) && str(read, "questionID").equals(str(q, "questionID"))) {
                    return true;
                }
            }
            return false;
        });
    }

    private static JsonArray page(JsonArray all, StubServer.Request r) {
        int start = parse(r.param("startNum"), 0);
        int count = parse(r.param("endNum"), 10);
        JsonArray out = new JsonArray();
        for (int i = start; i < all.size() && i < start + count; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JsonArray answerUsers(JsonObject q) {
        JsonArray users = new JsonArray();
        for (JsonElement a : q.getAsJsonArray("answers")) {
            String uid = str(a.getAsJsonObject(), "userID");
            JsonObject u = user(uid);
            JsonObject out = new JsonObject();
            out.addProperty("userID", uid);
            out.addProperty("nickName", nick(uid));
            out.addProperty("headUrl", u == null ? "" : str(u, "headUrl"));
            out.addProperty("isProfessor", u == null ? 0 : u.get("isProfessor").getAsInt());
            users.add(out);
        }
        return users;
    }

    /** A question as the home lists read it (phone QuestionBean.QuestionListBean). */
    private JsonArray homeQuestions(JsonArray questions) {
        JsonArray out = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("questionID", parse(str(q, "questionID"), 0));
            o.addProperty("userID", str(q, "askUserID"));
            o.addProperty("askUserID", str(q, "askUserID"));
            o.addProperty("questionTitle", str(q, "questionTitle"));
            o.addProperty("questionContent", str(q, "questionContent"));
            o.addProperty("questionType", q.get("questionType").getAsInt());
            o.addProperty("freeBrowse", parse(str(q, "freeBrowse"), 0));
            o.addProperty("payFlag", parse(str(q, "payFlag"), 0));
            o.addProperty("payMoney", parse(str(q, "browseCost"), 0));
            o.addProperty("ansAcceptFlag", parse(str(q, "ansAcceptFlag"), 0));
            o.addProperty("browseCount", q.get("browseCount").getAsInt());
            o.addProperty("rewardMoney", str(q, "rewardMoney"));
            o.addProperty("answerCount", q.getAsJsonArray("answers").size());
            o.add("answerList", answerUsers(q));
            out.add(o);
        }
        return out;
    }

    /** The questions a member answered, each with his answer's likes, dislikes, time and whether it was accepted. */
    private JsonArray answersOf(String uid) {
        JsonArray questions = answeredBy(uid);
        JsonArray out = mineQuestions(questions);
        for (int i = 0; i < questions.size(); i++) {
            for (JsonElement e : questions.get(i).getAsJsonObject().getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "userID").equals(uid)) {
                    JsonObject o = out.get(i).getAsJsonObject();
                    o.add("upCount", a.get("upCount"));
                    o.add("downCount", a.get("downCount"));
                    o.addProperty("createTime", str(a, "createTime"));
                    o.addProperty("acceptFlag", parse(str(a, "acceptFlag"), 0));
                }
            }
        }
        return out;
    }

    /** A question as the personal lists read it (mine QuestionListBean). */
    private JsonArray mineQuestions(JsonArray questions) {
        JsonArray out = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("questionID", str(q, "questionID"));
            o.addProperty("questionTitle", str(q, "questionTitle"));
            o.addProperty("questionContent", str(q, "questionContent"));
            o.addProperty("questionType", q.get("questionType").getAsInt());
            o.addProperty("createTime", str(q, "createTime"));
            o.addProperty("payMoney", str(q, "browseCost"));
            o.addProperty("payFlag", parse(str(q, "payFlag"), 0));
            o.addProperty("isFreeBrowse", parse(str(q, "freeBrowse"), 0));
            o.addProperty("isReport", 0);
            o.addProperty("ansAcceptFlag", parse(str(q, "ansAcceptFlag"), 0));
            o.addProperty("acceptFlag", parse(str(q, "ansAcceptFlag"), 0));
            o.addProperty("hasAnswer", q.getAsJsonArray("answers").size() > 0 ? 1 : 0);
            o.addProperty("answerCount", String.valueOf(q.getAsJsonArray("answers").size()));
            o.addProperty("askUserID", str(q, "askUserID"));
            o.addProperty("answerUserId", str(q, "askedUserID"));
            o.add("answerList", answerUsers(q));
            out.add(o);
        }
        return out;
    }

    // ---- topics ----

    private JsonObject topicJson(JsonObject t, String uid) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"topicID", "topicName", "topicIntroduction", "headUrl", "sceneID", "status"}) {
            o.addProperty(key, str(t, key));
        }
        JsonArray followers = t.getAsJsonArray("followers");
        o.addProperty("attentionCount", String.valueOf(followers.size()));
        o.addProperty("isAttention", contains(followers, uid) ? "1" : "0");
        return o;
    }

    private JsonObject topicList(String uid) {
        JsonArray topics = new JsonArray();
        for (JsonElement e : arr("topics")) {
            topics.add(topicJson(e.getAsJsonObject(), uid));
        }
        JsonObject answer = ok("topicList", topics);
        answer.addProperty("code", "1");
        return answer;
    }

    private JsonObject topicDetail(String topicId, String uid) {
        JsonObject t = topic(topicId);
        if (t == null) {
            return fail(0, "话题不存在");
        }
        JsonObject answer = ok("topicDetail", topicJson(t, uid));
        answer.addProperty("code", "1");
        return answer;
    }

    private JsonObject concernTopic(String topicId, String uid) {
        JsonObject t = topic(topicId);
        if (t == null || uid == null || uid.isEmpty()) {
            return fail(0, "关注失败");
        }
        JsonArray followers = t.getAsJsonArray("followers");
        JsonArray next = new JsonArray();
        boolean was = contains(followers, uid);
        for (JsonElement e : followers) {
            if (!e.getAsString().equals(uid)) {
                next.add(e);
            }
        }
        if (!was) {
            next.add(new JsonPrimitive(uid));
        }
        t.add("followers", next);
        JsonObject answer = fail(1, was ? "已取消关注" : "关注成功");
        answer.addProperty("isAttention", was ? "0" : "1");
        answer.addProperty("attentionCount", String.valueOf(next.size()));
        return answer;
    }

    // ---- home, experts, search ----

    private JsonObject expertJson(JsonObject u, String uid) {
        JsonObject o = new JsonObject();
        String id = str(u, "uid");
        o.addProperty("userID", id);
        for (String key : new String[]{"nickName", "headUrl", "simpleIntroduce", "topicNameStr", "payMoney", "cueWord"}) {
            o.addProperty(key, str(u, key));
        }
        o.addProperty("isVIP", u.get("isVIP").getAsInt());
        o.addProperty("isVipFree", u.has("isVipFree") ? u.get("isVipFree").getAsInt() : 0);
        o.addProperty("isAttention", follows(uid, id) ? 1 : 0);
        return o;
    }

    private JsonArray experts(String uid, String topicId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("isProfessor").getAsInt() != 1) {
                continue;
            }
            if (topicId != null && !topicId.isEmpty()) {
                JsonObject t = topic(topicId);
                if (t == null || !str(u, "topicNameStr").contains(str(t, "topicName"))) {
                    continue;
                }
            }
            out.add(expertJson(u, uid));
        }
        return out;
    }

    private JsonObject mainHeader(String uid) {
        JsonObject answer = ok("hotQuestionList", homeQuestions(answered(true)));
        answer.add("expertList", experts(uid, null));
        boolean any = false;
        for (JsonElement e : arr("topics")) {
            any |= contains(e.getAsJsonObject().getAsJsonArray("followers"), uid);
        }
        answer.addProperty("attentionFlag", any);
        return answer;
    }

    private JsonObject search(String text, String uid) {
        JsonArray questions = new JsonArray();
        for (JsonElement e : arr("questions")) {
            if (!text.isEmpty() && str(e.getAsJsonObject(), "questionTitle").contains(text)) {
                questions.add(e);
            }
        }
        JsonArray experts = new JsonArray();
        for (JsonElement e : experts(uid, null)) {
            if (!text.isEmpty() && str(e.getAsJsonObject(), "nickName").contains(text)) {
                experts.add(e);
            }
        }
        JsonObject answer = ok("questionList", homeQuestions(questions));
        answer.add("expertList", experts);
        return answer;
    }

    private JsonObject follow(String uid, String other) {
        if (uid == null || uid.isEmpty() || other == null || user(other) == null) {
            return fail(0, "关注失败");
        }
        JsonArray next = new JsonArray();
        boolean was = false;
        for (JsonElement e : arr("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "uid").equals(uid) && str(f, "attedUid").equals(other)) {
                was = true;
            } else {
                next.add(f);
            }
        }
        if (!was) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", uid);
            f.addProperty("attedUid", other);
            next.add(f);
        }
        db.add("follows", next);
        return fail(1, was ? "已取消关注" : "关注成功");
    }

    // ---- asking ----

    private Object putQuestion(StubServer.Request r) {
        String uid = r.param("uid", "");
        String title = r.param("questionTitle", "");
        if (uid.isEmpty() || user(uid) == null) {
            return fail(0, "请先登录");
        }
        if (title.isEmpty()) {
            return fail(0, "请输入提问标题");
        }
        JsonObject q = new JsonObject();
        String id = String.valueOf(nextId++);
        String expert = r.param("askedUserID", "");
        q.addProperty("questionID", id);
        q.addProperty("questionTitle", title);
        q.addProperty("questionContent", r.param("questionContent", ""));
        q.addProperty("askUserID", uid);
        q.addProperty("askedUserID", expert);
        JsonArray topics = new JsonArray();
        for (String t : r.param("topicIDs", "").split(",")) {
            if (!t.isEmpty()) {
                topics.add(new JsonPrimitive(t));
            }
        }
        q.add("topics", topics);
        q.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        q.addProperty("questionType", parse(r.param("questionType"), 3));
        q.addProperty("ansAcceptFlag", "1");
        q.addProperty("qesOpenType", expert.isEmpty() ? "3" : "2");
        String money = r.param("payMoney", "0");
        boolean paid = !expert.isEmpty() && Double.parseDouble(money.isEmpty() ? "0" : money) > 0;
        q.addProperty("payFlag", paid ? "0" : "1");
        q.addProperty("freeBrowse", "1");
        q.addProperty("browseCost", "0");
        q.addProperty("rewardMoney", "0");
        q.addProperty("browseCount", 0);
        q.add("answers", new JsonArray());
        arr("questions").add(q);
        // A question to an expert at a price waits for its payment, which this stand-in never gets.
        return paid ? fail(2, "提问已提交，支付" + money + "元后专家将为你解答") : fail(1, "提问成功");
    }

    private Object addContent(StubServer.Request r) {
        JsonObject q = question(r.param("id", ""));
        if (q == null) {
            for (JsonElement e : arr("questions")) {
                for (JsonElement a : e.getAsJsonObject().getAsJsonArray("answers")) {
                    if (str(a.getAsJsonObject(), "answerID").equals(r.param("id", ""))) {
                        q = a.getAsJsonObject(); // an answerer's addition stays with his answer
                    }
                }
            }
        }
        if (q == null || r.param("content", "").isEmpty()) {
            return fail(0, "追问失败");
        }
        q.addProperty("modifyContent", r.param("content"));
        return fail(1, "追问成功");
    }

    // ---- a question's page ----

    /** Synchronized with readBy: the server answers on several threads, and two pages opening at once both record a read. */
    private synchronized Object questionDetail(String id, String uid) {
        JsonObject q = question(id);
        if (q == null) {
            return fail(0, "问题不存在");
        }
        if (uid != null && !uid.isEmpty()) {
            if (!readBy(uid).contains(q)) {
                q.addProperty("browseCount", q.get("browseCount").getAsInt() + 1);
            }
            JsonObject read = new JsonObject();
            read.addProperty("uid", uid);
            read.addProperty("questionID", id);
            arr("reads").add(read);
        }
        JsonObject info = new JsonObject();
        String asker = str(q, "askUserID");
        JsonObject u = user(asker);
        info.addProperty("anonymousFlag", "0");
        info.addProperty("ansAcceptFlag", str(q, "ansAcceptFlag"));
        info.addProperty("askUserID", asker);
        info.addProperty("askedUserID", str(q, "askedUserID"));
        info.addProperty("browseCount", q.get("browseCount").getAsString());
        info.addProperty("createTime", str(q, "createTime"));
        info.addProperty("headUrl", u == null ? "" : str(u, "headUrl"));
        info.addProperty("modifycount", q.has("modifyContent") ? 1 : 0);
        info.addProperty("qesOpenType", str(q, "qesOpenType"));
        info.addProperty("questionID", id);
        info.addProperty("questionTitle", str(q, "questionTitle"));
        info.addProperty("questionType", q.get("questionType").getAsString());
        info.addProperty("rewardMoney", str(q, "rewardMoney"));
        info.addProperty("nickName", nick(asker));
        info.addProperty("userID", asker);
        info.addProperty("modifyContent", str(q, "modifyContent"));
        info.addProperty("questionContent", str(q, "questionContent"));
        info.addProperty("payFlag", paidBy(id, uid) ? "1" : str(q, "payFlag"));
        info.addProperty("freeBrowse", paidBy(id, uid) ? "1" : str(q, "freeBrowse"));
        info.addProperty("isAnswer", q.getAsJsonArray("answers").size() > 0 ? "1" : "0");
        info.addProperty("payBrowseCount", "0");
        JsonArray topics = new JsonArray();
        for (JsonElement t : q.getAsJsonArray("topics")) {
            JsonObject topic = topic(t.getAsString());
            if (topic != null) {
                JsonObject o = new JsonObject();
                o.addProperty("topicID", str(topic, "topicID"));
                o.addProperty("topicName", str(topic, "topicName"));
                topics.add(o);
            }
        }
        JsonObject answer = ok("questionInfo", info);
        answer.addProperty("code", "1");
        answer.addProperty("answerCount", String.valueOf(q.getAsJsonArray("answers").size()));
        answer.addProperty("browseCost", str(q, "browseCost"));
        answer.add("topicInfoList", topics);
        return answer;
    }

    /** A question's answers, each with what the member (uid) gave it: upFlag "1" a like, downFlag "2" a dislike. */
    private Object answerList(String id, String member) {
        JsonObject q = question(id);
        if (q == null) {
            return fail(0, "问题不存在");
        }
        JsonArray answers = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            String uid = str(a, "userID");
            o.addProperty("answerID", str(a, "answerID"));
            o.addProperty("answerContent", str(a, "answerContent"));
            o.addProperty("userID", uid);
            o.addProperty("userName", nick(uid));
            o.addProperty("headUrl", "");
            o.addProperty("createTime", str(a, "createTime"));
            o.addProperty("upCount", a.get("upCount").getAsString());
            o.addProperty("downCount", a.get("downCount").getAsString());
            String given = a.has("appreciators") && a.getAsJsonObject("appreciators").has(member)
                    ? str(a.getAsJsonObject("appreciators"), member) : "0";
            o.addProperty("upFlag", "1".equals(given) ? "1" : "0");
            o.addProperty("downFlag", "2".equals(given) ? "2" : "0");
            o.addProperty("acceptFlag", str(a, "acceptFlag"));
            o.addProperty("questionID", id);
            o.addProperty("modifyContent", str(a, "modifyContent"));
            o.addProperty("modifycount", a.has("modifyContent") ? 1 : 0);
            answers.add(o);
        }
        JsonObject answer = ok("answerList", answers);
        answer.addProperty("code", "1");
        return answer;
    }

    private Object putReport(StubServer.Request r) {
        JsonObject report = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            report.addProperty(e.getKey(), e.getValue());
        }
        if (r.param("uid", "").isEmpty()) {
            return fail(0, "请先登录");
        }
        arr("reports").add(report);
        return fail(1, "举报成功");
    }

    private Object putAnswer(StubServer.Request r) {
        String uid = r.param("uid", "");
        String content = r.param("answerContent", "");
        JsonObject q = question(r.param("questionId", ""));
        if (q == null || uid.isEmpty()) {
            return fail(0, "回答失败");
        }
        if (content.isEmpty()) {
            return fail(0, "请输入回答内容");
        }
        JsonObject a = new JsonObject();
        a.addProperty("answerID", "a" + nextId++);
        a.addProperty("userID", uid);
        a.addProperty("answerContent", content);
        a.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        a.addProperty("upCount", 0);
        a.addProperty("downCount", 0);
        a.addProperty("acceptFlag", "0");
        q.getAsJsonArray("answers").add(a);
        if ("1".equals(str(q, "ansAcceptFlag"))) {
            q.addProperty("ansAcceptFlag", "2");
        }
        return fail(1, "回答成功");
    }

    private Object setStatus(String questionId, String status, String msg) {
        JsonObject q = question(questionId);
        if (q == null) {
            return fail(0, "操作失败");
        }
        q.addProperty("ansAcceptFlag", status);
        return fail(1, msg);
    }

    private Object acceptAnswer(StubServer.Request r) {
        JsonObject q = question(r.param("questionId", ""));
        String answerId = r.param("answerId", r.param("answerID", ""));
        if (q == null || !str(q, "askUserID").equals(r.param("uid", ""))) {
            return fail(0, "只有提问者可以采纳");
        }
        for (JsonElement e : q.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("acceptFlag", str(a, "answerID").equals(answerId) ? "1" : str(a, "acceptFlag"));
        }
        q.addProperty("ansAcceptFlag", "3");
        return fail(1, "采纳成功");
    }

    private Object appreciate(StubServer.Request r) {
        for (JsonElement e : arr("questions")) {
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray("answers")) {
                JsonObject a = x.getAsJsonObject();
                if (str(a, "answerID").equals(r.param("answerId", r.param("answerID", "")))) {
                    String type = r.param("operatType", "1");
                    String key = "2".equals(type) ? "downCount" : "upCount";
                    a.addProperty(key, a.get(key).getAsInt() + 1);
                    if (!a.has("appreciators")) {
                        a.add("appreciators", new JsonObject());
                    }
                    a.getAsJsonObject("appreciators").addProperty(uid(r), type);
                    JsonObject answer = fail(1, "成功");
                    answer.addProperty("likeCount", a.get("upCount").getAsInt());
                    answer.addProperty("dislikeCount", a.get("downCount").getAsInt());
                    return answer;
                }
            }
        }
        return fail(0, "答案不存在");
    }

    private boolean paidBy(String questionId, String uid) {
        for (JsonElement e : arr("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "questionId").equals(questionId) && str(p, "uid").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private Object submitPay(StubServer.Request r) {
        String uid = r.param("uid", "");
        String questionId = r.param("questionId", "");
        JsonObject attempt = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            attempt.addProperty(e.getKey(), e.getValue());
        }
        arr("payRequests").add(attempt);
        if (uid.isEmpty()) {
            return fail(0, "请先登录");
        }
        JsonObject answer = fail(1, "");
        if (paidBy(questionId, uid)) {
            answer.addProperty("paidState", "1");
            answer.addProperty("balanceState", "0");
            answer.addProperty("info", "已支付过");
            return answer;
        }
        double price = Double.parseDouble(r.param("payMoney", "0").isEmpty() ? "0" : r.param("payMoney"));
        JsonObject balances = db.getAsJsonObject("balances");
        double balance = balances.has(uid) ? balances.get(uid).getAsDouble() : 0;
        answer.addProperty("paidState", "0");
        if (balance < price) {
            answer.addProperty("balanceState", "1");
            answer.addProperty("info", "余额不足");
            return answer;
        }
        balances.addProperty(uid, balance - price);
        JsonObject payment = new JsonObject();
        payment.addProperty("uid", uid);
        payment.addProperty("questionId", questionId);
        payment.addProperty("operateType", r.param("operateType", ""));
        payment.addProperty("payMoney", price);
        arr("payments").add(payment);
        answer.addProperty("balanceState", "0");
        answer.addProperty("info", "支付成功");
        return answer;
    }

    // ---- personal pages ----

    private Object userDiction(String uid) {
        JsonObject u = user(uid);
        if (u == null) {
            return fail(0, "用户不存在");
        }
        JsonObject answer = fail(1, "成功");
        answer.addProperty("isComplete", u.get("isComplete").getAsInt());
        answer.addProperty("isProfessor", u.get("isProfessor").getAsInt());
        answer.addProperty("isVIP", u.get("isVIP").getAsInt());
        return answer;
    }

    private int followCount(String uid, boolean following) {
        int n = 0;
        for (JsonElement e : arr("follows")) {
            if (str(e.getAsJsonObject(), following ? "uid" : "attedUid").equals(uid)) {
                n++;
            }
        }
        return n;
    }

    private Object person(String uid, String viewer) {
        JsonObject u = user(uid);
        if (u == null) {
            return fail(0, "用户不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        for (String key : new String[]{"nickName", "headUrl", "simpleIntroduce", "introduce", "topicNameStr", "payMoney"}) {
            info.addProperty(key, str(u, key));
        }
        info.addProperty("isProfessor", u.get("isProfessor").getAsInt());
        info.addProperty("isAttention", follows(viewer, uid) ? 1 : 0);
        info.addProperty("answerCount", answeredBy(uid).size());
        int agreed = 0;
        for (JsonElement q : answeredBy(uid)) {
            for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answers")) {
                agreed += str(a.getAsJsonObject(), "userID").equals(uid) ? a.getAsJsonObject().get("upCount").getAsInt() : 0;
            }
        }
        info.addProperty("agreeCounnt", agreed);
        info.addProperty("askCount", asked(uid).size());
        info.addProperty("readCount", readBy(uid).size());
        info.addProperty("invitNoAnswerCnt", invited(uid).size());
        info.addProperty("attentionCount", String.valueOf(followCount(uid, true)));
        info.addProperty("attentionUserCount", followCount(uid, false));
        int topics = 0;
        for (JsonElement e : arr("topics")) {
            topics += contains(e.getAsJsonObject().getAsJsonArray("followers"), uid) ? 1 : 0;
        }
        info.addProperty("attentionTopicCount", String.valueOf(topics));
        return ok("userInfo", info);
    }

    /** A member's questions (operateType 2, 发起了提问), then his answers (1, 回答了问题) at the answer's time. */
    private JsonArray dynamics(String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : asked(uid)) {
            JsonObject q = e.getAsJsonObject();
            out.add(dynamic(q, uid, 2, str(q, "createTime")));
        }
        for (JsonElement e : answeredBy(uid)) {
            JsonObject q = e.getAsJsonObject();
            for (JsonElement a : q.getAsJsonArray("answers")) {
                if (str(a.getAsJsonObject(), "userID").equals(uid)) {
                    out.add(dynamic(q, uid, 1, str(a.getAsJsonObject(), "createTime")));
                }
            }
        }
        return out;
    }

    private JsonObject dynamic(JsonObject q, String uid, int operateType, String time) {
        JsonObject d = new JsonObject();
        d.addProperty("questionID", str(q, "questionID"));
        d.addProperty("questionTitle", str(q, "questionTitle"));
        d.addProperty("questionTime", time);
        d.addProperty("questionType", q.get("questionType").getAsInt());
        d.addProperty("tqType", 1);
        d.addProperty("operateType", operateType);
        d.addProperty("askNickName", nick(uid));
        d.addProperty("headUrl", "");
        d.addProperty("attentionCount", 0);
        d.addProperty("answerCount", String.valueOf(q.getAsJsonArray("answers").size()));
        d.add("answerList", answerUsers(q));
        return d;
    }

    private Object editProfile(StubServer.Request r) {
        JsonObject u = user(r.param("userID", ""));
        if (u == null) {
            return fail(0, "用户不存在");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("askNickName", "nickName");
        fields.put("nickName", "nickName");
        fields.put("simpleIntroduce", "simpleIntroduce");
        fields.put("introduce", "introduce");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            String value = r.param(e.getKey());
            if (value != null) {
                u.addProperty(e.getValue(), value);
            }
        }
        // the fields he is good at (topicIDs), kept by their names as his page shows them: the ones sent replace his
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String id : r.param("topicIDs", "").split(",")) {
            JsonObject t = topic(id);
            if (t != null) {
                names.add(str(t, "topicName"));
            }
        }
        if (r.param("topicIDs") != null) {
            u.addProperty("topicNameStr", String.join(",", names));
        }
        return fail(1, "修改成功");
    }

    private Object editPrice(StubServer.Request r) {
        JsonObject u = user(r.param("userID", ""));
        if (u == null) {
            return fail(0, "用户不存在");
        }
        u.addProperty("payMoney", r.param("payDecimal", "0"));
        return fail(1, "修改成功");
    }

    private JsonArray attentionList(String uid, String type, String viewer) {
        JsonArray out = new JsonArray();
        boolean following = !"2".equals(type);
        for (JsonElement e : arr("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (!str(f, following ? "uid" : "attedUid").equals(uid)) {
                continue;
            }
            String other = str(f, following ? "attedUid" : "uid");
            JsonObject u = user(other);
            if (u == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("userID", other);
            o.addProperty("nickName", str(u, "nickName"));
            o.addProperty("headUrl", str(u, "headUrl"));
            o.addProperty("simpleIntroduce", str(u, "simpleIntroduce"));
            o.addProperty("isProfessor", u.get("isProfessor").getAsInt());
            o.addProperty("isAttention", follows(viewer.isEmpty() ? uid : viewer, other) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private JsonArray concernTopics(String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (contains(t.getAsJsonArray("followers"), uid)) {
                JsonObject o = new JsonObject();
                o.addProperty("topicID", str(t, "topicID"));
                o.addProperty("topicName", str(t, "topicName"));
                o.addProperty("headUrl", str(t, "headUrl"));
                o.addProperty("attentionCount", String.valueOf(t.getAsJsonArray("followers").size()));
                out.add(o);
            }
        }
        return out;
    }

    private JsonArray notices(String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("notices")) {
            if (str(e.getAsJsonObject(), "acceptUserID").equals(uid)) {
                out.add(e);
            }
        }
        return out;
    }
}
