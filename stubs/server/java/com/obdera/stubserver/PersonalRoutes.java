/*
 * Stand-in paths of the personal centre and the messages (seed: stubs/server/seed/personal.json):
 * the profile and its edits, the member home page with medals (and lighting one), the recommended apps, areas,
 * following and fans, the circle (posts, replies, likes), the IM sign-in, the member's teachers and classes (those of his
 * role's course in school.json, and of the courses a teacher "teaches" beside it), the daily question push switch,
 * feedback, the study report (from the member's bought subjects and kept play history in study.json). What the app
 * sends is kept: an edited field, a follow, a reply or a like is there on the next read. A user without a seeded record
 * gets the "default" one, with his account's own name, phone and e-mail.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PersonalRoutes implements StubServer.Routes {

    /** Request keys that are not profile fields. */
    private static final Set<String> FIXED = new HashSet<>(Arrays.asList(
            "appFlag", "pkey", "userID", "uid", "version", "time", "platformSource", "ltime", "random", "siteID"));

    private JsonObject seed;
    private JsonArray accountUsers;
    private JsonObject roles;
    private JsonObject study;
    private JsonObject player;
    private final Map<String, byte[]> pictures = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        seed = server.seed("personal").getAsJsonObject();
        accountUsers = server.seed("account").getAsJsonObject().getAsJsonArray("users");
        roles = server.seed("school").getAsJsonObject().getAsJsonObject("roles");
        study = server.seed("study").getAsJsonObject();
        player = server.seed("player").getAsJsonObject();

        server.on("/MY_HOME_URL", r -> home(r.param("userID", "default")));
        server.on("/USER_DATA", r -> ok("userdata", completed(profile(r.param("userID", "default")))));
        server.on("/MODIFY_USER_DATA", r -> modify(r));
        // a nickname (alias) and sex are the member's own: his profile and his account's, which the next log-in gives
        server.on("/BINDING_NICK", r -> {
            JsonObject member = AccountRoutes.find(accountUsers, "uid", r.param("userID", ""));
            for (JsonObject record : member == null ? new JsonObject[] {profile(r.param("userID", "default"))}
                    : new JsonObject[] {profile(r.param("userID", "")), member}) {
                record.addProperty("nickName", r.param("alias", ""));
                record.addProperty("sex", r.param("sex", ""));
            }
            return code(1, "修改成功");
        });
        // an avatar too: his profile's and his account's, which the next log-in gives
        server.on("/USER_UPLOAD_INFO_ICON", r -> {
            profile(r.param("uid", "default")).addProperty("iconUrl", r.param("imgurl", ""));
            JsonObject member = AccountRoutes.find(accountUsers, "uid", r.param("uid", ""));
            if (member != null) {
                member.addProperty("iconUrl", r.param("imgurl", ""));
            }
            return code(1, "上传成功");
        });
        // the pictures ImageUploader posts (avatar, medal certificate, forum, class message, Q&A) and the Q&A's
        // voice recordings (FileUploader, origin MEDIA): kept, and answered with the address that serves them
        // and the file's id
        server.on("/FAQ_PICTURE_URL_INTERFACE", r -> {
            if (r.raw.length == 0) {
                return code(0, "没有图片");
            }
            String file = r.headers.containsKey("X-file-name") ? r.headers.get("X-file-name").get(0) : "a.jpg";
            String name = pictures.size() + file.substring(Math.max(0, file.lastIndexOf('.')));
            pictures.put(name, r.raw);
            JsonObject answer = code(1, "上传成功");
            answer.addProperty("url", "http://127.0.0.1:" + StubServer.PORT + "/faqapi/pictures/" + name);
            answer.addProperty("result", name);
            return answer;
        });
        server.on("/faqapi/pictures/", r -> pictures.get(r.path.substring(r.path.lastIndexOf('/') + 1)));
        // the network check's log page (member.example): the resolved hosts it sends are kept
        server.on("/mobile/api/log.shtm", r -> {
            list(seed, "logs").add(new JsonPrimitive(r.param("time", "") + " " + r.param("data", "")));
            return "<html><body>日志已上传</body></html>";
        });
        server.on("/SHOP_GETLOCATION", r -> {
            JsonObject answer = seed.getAsJsonObject("areas").deepCopy();
            answer.addProperty("code", "1");
            return answer;
        });
        // medals: the list, and lighting one (its certificate picture is kept)
        server.on("/MEDAL_LIST", r -> {
            JsonObject homes = seed.getAsJsonObject("home");
            return ok("medalList", homes.getAsJsonObject(key(homes, r.param("userID", "default"))).get("medalList"));
        });
        server.on("/MEDAL_STATE_CHANGE", r -> {
            JsonObject homes = seed.getAsJsonObject("home");
            for (JsonElement medal : homes.getAsJsonObject(key(homes, r.param("userID", "default"))).getAsJsonArray("medalList")) {
                if (medal.getAsJsonObject().get("medalID").getAsString().equals(r.param("medalID"))) {
                    medal.getAsJsonObject().addProperty("certificateUrl", r.param("certificateUrl", ""));
                    medal.getAsJsonObject().addProperty("giveStatus", "2");
                    return code(1, "点亮成功");
                }
            }
            return code(0, "没有这枚勋章");
        });
        server.on("/GET_AREAINFO", r -> {
            JsonObject answer = seed.getAsJsonObject("areas").deepCopy();
            answer.addProperty("code", "1");
            return answer;
        });
        server.on("/REQUEST_RECOMMEND", r -> {
            JsonObject answer = ok("reccommendList", seed.getAsJsonArray("apps"));
            answer.addProperty("preTime", "0");
            return answer;
        });
        server.on("/SUBMIT_FEEDBACK", r -> {
            if (r.param("content", "").trim().isEmpty()) {
                return code(0, "内容为空");
            }
            list(seed, "feedback").add(new JsonPrimitive(r.param("content")));
            return code(1, "提交成功");
        });

        // following and fans (addFlag 1: the ones I follow, 2: my fans)
        server.on("/MESSAGE_GET_FOLLOW_LIST", r -> {
            String user = r.param("userID", "default");
            JsonArray ids = "2".equals(r.param("addFlag")) ? list(child(seed, "fans"), key(seed.getAsJsonObject("fans"), user))
                    : list(child(seed, "follows"), key(seed.getAsJsonObject("follows"), user));
            return ok("followList", users(ids, user));
        });
        // members to follow: the recommended ones the user (userID) does not follow yet
        server.on("/MESSAGE_GET_RECOMMAND_MEMBER", r -> {
            String user = r.param("userID", "default");
            JsonArray followed = list(child(seed, "follows"), key(seed.getAsJsonObject("follows"), user));
            JsonArray ids = new JsonArray();
            for (JsonElement id : seed.getAsJsonArray("recommend")) {
                if (!followed.contains(id)) {
                    ids.add(id);
                }
            }
            return ok("memberList", users(ids, null));
        });
        server.on("/MESSAGE_SEARCH_CONTACTS", r -> {
            JsonArray found = new JsonArray();
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("users").entrySet()) {
                if (e.getValue().getAsJsonObject().get("userName").getAsString().contains(r.param("userName", "\u0000"))) {
                    found.add(new JsonPrimitive(e.getKey()));
                }
            }
            return ok("searchList", users(found, null));
        });
        server.on("/MESSAGE_ADD_FOLLOW", r -> {
            String user = r.param("userID", "default");
            JsonArray ids = list(child(seed, "follows"), key(seed.getAsJsonObject("follows"), user));
            if ("3".equals(r.param("addFlag")) || "4".equals(r.param("addFlag"))) {
                // 3 / 4: the member's own info made public (isOpen 1) or private (2), as his home page gives it
                JsonObject homes = seed.getAsJsonObject("home");
                homes.getAsJsonObject(key(homes, user)).getAsJsonObject("memberHome").addProperty("isOpen", "3".equals(r.param("addFlag")) ? "1" : "2");
                return code(1, "操作成功");
            }
            JsonPrimitive other = new JsonPrimitive(r.param("addUserID", ""));
            // the follower is the followed member's fan too
            JsonArray fans = list(child(seed, "fans"), key(seed.getAsJsonObject("fans"), other.getAsString()));
            if ("1".equals(r.param("addFlag", "1"))) {
                if (!ids.contains(other)) {
                    ids.add(other);
                    fans.add(new JsonPrimitive(user));
                }
            } else {
                ids.remove(other);
                fans.remove(new JsonPrimitive(user));
            }
            return code(1, "操作成功");
        });
        server.on("/MESSAGE_CHECK_IS_FOLLOW", r -> {
            String user = r.param("userID", "default");
            JsonArray ids = list(child(seed, "follows"), key(seed.getAsJsonObject("follows"), user));
            return code(ids.contains(new JsonPrimitive(r.param("followUid", ""))) ? 2 : 1, "");
        });
        // a remark on a followed user (flag 2 names followUid), kept and shown in the follow list
        server.on("/MESSAGE_MODIFY_REMARK", r -> {
            JsonObject remarks = child(child(seed, "remarks"), r.param("userID", "default"));
            remarks.addProperty(r.param("followUid", ""), r.param("remark", ""));
            return code(1, "修改成功");
        });

        // the circle
        server.on("/MESSAGE_GET_FRIEND_NEWS", r -> ok("friendNewsList", feed(r.param("userID", ""))));
        server.on("/MESSAGE_GET_MY_NEW_LIST", r -> ok("myNewList", allReplies(r.param("userID", ""))));
        // a member's own posts in the circle, as the profile page lists them
        server.on("/NEW_STATE_URL", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement post : seed.getAsJsonArray("news")) {
                if (post.getAsJsonObject().get("userID").getAsString().equals(r.param("userID", ""))) {
                    // this list names the poster commontor (the circle's userName)
                    JsonObject own = post.getAsJsonObject().deepCopy();
                    own.add("commontor", own.get("userName"));
                    mine.add(own);
                }
            }
            return ok("goodList", mine);
        });
        server.on("/MESSAGE_GET_GOOD_LIST", r -> ok("goodList", allLikes(r.param("userID", ""))));
        server.on("/MESSAGE_GET_REPLAY_LIST", r -> ok("replayList", list(child(seed, "replies"), r.param("messageID", ""))));
        server.on("/MESSAGE_SAVE_REPLY_MASSAGE_BYMSID", r -> {
            String text = r.param("commentContext", "").trim();
            if (text.isEmpty()) {
                return code(0, "内容为空");
            }
            JsonArray replies = list(child(seed, "replies"), r.param("messageID", ""));
            JsonObject reply = new JsonObject();
            reply.addProperty("messageID", "r" + (replies.size() + 100));
            reply.addProperty("replayUserID", r.param("userID", ""));
            reply.addProperty("beUid", r.param("beUid", ""));
            JsonObject member = AccountRoutes.find(accountUsers, "uid", r.param("userID", ""));
            reply.addProperty("userName", member == null ? r.param("userID", "") : member.get("userName").getAsString());
            reply.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            reply.addProperty("replyContext", text);
            reply.addProperty("messageContext", text);
            reply.add("gradeCur", grade(r.param("userID", "")));
            replies.add(reply);
            // the post counts its replies, as a like counts its likes
            for (JsonElement post : seed.getAsJsonArray("news")) {
                if (post.getAsJsonObject().get("messageID").getAsString().equals(r.param("messageID"))) {
                    post.getAsJsonObject().addProperty("recyleCnt", replies.size());
                }
            }
            return code(1, "评论成功");
        });
        server.on("/MESSAGE_ADD_GOOD", r -> like(r, true));
        server.on("/MESSAGE_DEL_GOOD", r -> like(r, false));
        // a post ignored (messageID), or a member's posts seen no more (followUid): hidden from this member's circle only
        server.on("/MESSAGE_MESSAGE_IGNORE", r -> {
            list(child(seed, "ignored"), r.param("userID", "")).add(r.param("messageID", ""));
            return code(1, "已忽略");
        });
        server.on("/MESSAGE_NO_SEE", r -> {
            list(child(seed, "noSee"), r.param("userID", "")).add(r.param("followUid", ""));
            return code(1, "设置成功");
        });

        // IM sign-in, teachers and classes
        server.on("/MESSAGE_IMPORT_MEMBER", r -> {
            JsonArray imported = list(seed, "imported");
            JsonPrimitive user = new JsonPrimitive(r.param("userID", ""));
            if (!imported.contains(user)) {
                imported.add(user);
            }
            return code(1, "导入成功");
        });
        server.on("/MESSAGE_IM_GET_TLSSIG", r -> {
            JsonObject answer = code(1, "");
            answer.addProperty("loginAccount", r.param("loginAccount", r.param("userID", "")));
            answer.addProperty("tlsSig", "sig-" + r.param("loginAccount", r.param("userID", "")));
            return answer;
        });
        // the settings' daily question push: on (enablePush 0) unless the user put himself on its black list
        server.on("/OBTAIN_STATE", r -> {
            JsonObject answer = code(1, "");
            answer.addProperty("enablePush", list(seed, "pushBlackList").contains(pushUser(r)) ? "1" : "0");
            return answer;
        });
        server.on("/ADD_BLACK_LIST", r -> {
            JsonPrimitive user = pushUser(r);
            if (!list(seed, "pushBlackList").contains(user)) {
                list(seed, "pushBlackList").add(user);
            }
            return code(1, "已取消");
        });
        server.on("/CANCEL_BLACK_LIST", r -> {
            list(seed, "pushBlackList").remove(pushUser(r));
            return code(1, "已开启");
        });
        server.on("/GET_MY_TEACHER", r -> ok("teacherList", mine("teachers", r.param("userName", ""))));
        server.on("/GET_MY_CLASS", r -> ok("classList", mine("classes", r.param("userName", ""))));

        // the report server: a subject's study report, interactions between users
        server.on("/reportapi/courseReport", this::courseReport);
        server.on("/reportapi/interact", r -> {
            list(seed, "interactions").add(new JsonPrimitive(r.param("sid", "") + "->" + r.param("her_uid", "")));
            return code(1, "");
        });
    }

    /**
     * The study report of the member the session (uid, "sid-" and his id) names: per subject he bought, the share of its
     * videos he has a kept position for; the asked subject's (eduSubjectID) share, and his minutes (the kept positions).
     */
    private JsonObject courseReport(StubServer.Request r) {
        String uid = r.param("uid", "").replaceFirst("^sid-", "");
        JsonElement bought = study.getAsJsonObject("bought").get(uid);
        Set<String> watched = new HashSet<>();
        int seconds = 0;
        for (JsonElement e : study.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            if (h.has("uid") && uid.equals(h.get("uid").getAsString())) {
                watched.add(h.get("videoid").getAsString());
                seconds += h.get("nextBeginTime").getAsInt();
            }
        }
        JsonArray studyList = new JsonArray();
        long current = 0;
        for (JsonElement e : study.getAsJsonArray("subjects")) {
            JsonObject subject = e.getAsJsonObject();
            if (bought == null || !bought.getAsJsonArray().contains(subject.get("eduSubjectID"))) {
                continue;
            }
            int videos = 0;
            int seen = 0;
            for (JsonElement c : study.getAsJsonObject("cwares").getAsJsonObject(subject.get("eduSubjectID").getAsString())
                    .getAsJsonArray("cwList")) {
                JsonElement chapters = player.getAsJsonObject("courseChapters").get(c.getAsJsonObject().get("cwID").getAsString());
                for (JsonElement chapter : chapters == null ? new JsonArray() : chapters.getAsJsonArray()) {
                    for (JsonElement v : chapter.getAsJsonObject().getAsJsonArray("videoChapterList")) {
                        videos++;
                        seen += watched.contains(v.getAsJsonObject().get("NodeID").getAsString()) ? 1 : 0;
                    }
                }
            }
            long percentage = videos == 0 ? 0 : Math.round(100.0 * seen / videos);
            JsonObject progress = new JsonObject();
            progress.add("subjectID", subject.get("eduSubjectID"));
            progress.add("subjectName", subject.get("eduSubjectName"));
            progress.addProperty("percentage", String.valueOf(percentage));
            studyList.add(progress);
            current = subject.get("eduSubjectID").getAsString().equals(r.param("eduSubjectID", "")) ? percentage : current;
        }
        JsonObject answer = code(1, "");
        answer.addProperty("coursePrompt", "共听课 " + seconds / 60 + " 分钟，继续加油");
        answer.addProperty("currentPrompt", "已学完 " + current + "% 的课程");
        answer.addProperty("currentpercent", String.valueOf(current));
        answer.add("studyList", studyList);
        return answer;
    }

    /** The member of a push-switch request: the settings screen posts its fields as a JSON body. */
    private static JsonPrimitive pushUser(StubServer.Request r) {
        JsonElement id = r.body.trim().startsWith("{")
                ? new com.google.gson.JsonParser().parse(r.body).getAsJsonObject().get("userID") : null;
        return new JsonPrimitive(id == null ? r.param("userID", "") : id.getAsString());
    }

    private static JsonObject code(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject ok(String name, JsonElement value) {
        JsonObject answer = code(1, "");
        answer.add(name, value);
        return answer;
    }

    private static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    private static JsonArray list(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonArray());
        }
        return parent.getAsJsonArray(name);
    }

    /** The seed's rows (teachers or classes) of the member's (user name) courses: his role's, and those he teaches. */
    private JsonArray mine(String rows, String userName) {
        JsonObject member = AccountRoutes.find(accountUsers, "userName", userName);
        JsonObject role = member == null ? null : roles.getAsJsonObject(member.get("uid").getAsString());
        JsonArray courses = new JsonArray();
        if (role != null) {
            courses.add(role.get("courseID"));
            courses.addAll(role.has("teaches") ? role.getAsJsonArray("teaches") : new JsonArray());
        }
        JsonArray answer = new JsonArray();
        for (JsonElement row : seed.getAsJsonArray(rows)) {
            if (courses.contains(row.getAsJsonObject().get("courseID"))) {
                answer.add(row);
            }
        }
        return answer;
    }

    /** The user's own record, copied from "default" on first use. */
    private static String key(JsonObject map, String user) {
        if (!map.has(user)) {
            map.add(user, map.get("default").deepCopy());
        }
        return user;
    }

    private JsonObject profile(String user) {
        JsonObject profiles = seed.getAsJsonObject("profiles");
        JsonObject member = profiles.has(user) ? null : AccountRoutes.find(accountUsers, "uid", user);
        if (member == null && !profiles.has(user) && seed.getAsJsonObject("users").has(user)) {
            // a circle member's: his full name, and his circle name as his nickname
            member = seed.getAsJsonObject("users").getAsJsonObject(user).deepCopy();
            member.add("nickName", member.get("userName"));
        }
        JsonObject profile = profiles.getAsJsonObject(key(profiles, user));
        // a member's first record takes his own account's name, phone and e-mail, not the default's
        for (String field : member == null ? new String[0] : new String[] {"fullName", "nickName", "mobilePhone", "email", "sex"}) {
            profile.addProperty(field, member.has(field) ? member.get(field).getAsString() : "");
        }
        return profile;
    }

    /** fullC: the share of the info page's fields (phone, e-mail, name, sex, area, birthday, nickname, sign) that are filled. */
    static JsonObject completed(JsonObject profile) {
        String[] fields = {"mobilePhone", "email", "fullName", "sex", "province", "birthday", "nickName", "sign"};
        int filled = 0;
        for (String field : fields) {
            filled += profile.has(field) && !profile.get(field).getAsString().isEmpty() ? 1 : 0;
        }
        profile.addProperty("fullC", filled * 100 / fields.length + "%");
        return profile;
    }

    private JsonObject home(String user) {
        JsonObject homes = seed.getAsJsonObject("home");
        JsonObject answer = homes.getAsJsonObject(key(homes, user)).deepCopy();
        JsonObject member = answer.getAsJsonObject("memberHome");
        member.addProperty("uid", user);
        member.addProperty("followCount", String.valueOf(list(child(seed, "follows"), key(seed.getAsJsonObject("follows"), user)).size()));
        member.addProperty("followMeCount", String.valueOf(list(child(seed, "fans"), key(seed.getAsJsonObject("fans"), user)).size()));
        member.add("remark", profile(user).get("sign"));
        member.add("fullName", profile(user).get("fullName"));
        String icon = profile(user).get("iconUrl").getAsString();
        if (!icon.isEmpty()) {
            member.addProperty("memImg", icon);
        }
        answer.addProperty("code", "1");
        return answer;
    }

    /** Stores each sent field; "type" and "value" name one field and its value. */
    private Object modify(StubServer.Request r) {
        JsonObject profile = profile(r.param("userID", r.param("uid", "default")));
        int changed = 0;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!FIXED.contains(e.getKey())) {
                profile.addProperty(e.getKey(), areaName(e.getKey(), e.getValue()));
                changed++;
            }
        }
        JsonObject member = AccountRoutes.find(accountUsers, "uid", r.param("userID", ""));
        if (member != null && r.params.containsKey("mobilePhone")) {
            // a changed phone is the account's too: phone log-in, its check and the face code go to it
            member.addProperty("mobilePhone", r.param("mobilePhone"));
        }
        return changed == 0 ? code(0, "没有修改的内容") : code(1, "修改成功");
    }

    /** A province or city comes by its id (the areas' provinceID, cityID) and is kept by its name, as the profile gives it. */
    private String areaName(String field, String value) {
        JsonArray areas = seed.getAsJsonObject("areas").getAsJsonArray(field + "List");
        for (JsonElement area : areas == null ? new JsonArray() : areas) {
            if (area.getAsJsonObject().get(field + "ID").getAsString().equals(value)) {
                return area.getAsJsonObject().get(field + "Name").getAsString();
            }
        }
        return value;
    }

    private JsonArray users(JsonArray ids, String owner) {
        JsonArray answer = new JsonArray();
        JsonObject users = seed.getAsJsonObject("users");
        for (JsonElement id : ids) {
            JsonObject user = users.has(id.getAsString()) ? users.getAsJsonObject(id.getAsString()).deepCopy() : new JsonObject();
            JsonObject member = AccountRoutes.find(accountUsers, "uid", id.getAsString());
            if (member != null && !user.has("userName")) {
                // a member (a fan who followed from the app) by his account's name
                user.add("userName", member.get("userName"));
            }
            user.addProperty("userID", id.getAsString());
            if (owner != null) {
                // isFollow: whether the owner follows this user (on his fans list, whether he follows back)
                user.addProperty("isFollow", list(child(seed, "follows"), key(seed.getAsJsonObject("follows"), owner)).contains(id) ? "1" : "0");
                JsonObject remarks = child(child(seed, "remarks"), owner);
                if (remarks.has(id.getAsString())) {
                    user.add("remark", remarks.get(id.getAsString()));
                }
            }
            answer.add(user);
        }
        return answer;
    }

    /** The circle's posts, less those the member ignored and those of the members he sees no more, each with whether he liked it. */
    private JsonArray feed(String user) {
        JsonArray answer = new JsonArray();
        for (JsonElement post : seed.getAsJsonArray("news")) {
            if (!list(child(seed, "ignored"), user).contains(post.getAsJsonObject().get("messageID"))
                    && !list(child(seed, "noSee"), user).contains(post.getAsJsonObject().get("userID"))) {
                JsonObject seen = post.getAsJsonObject().deepCopy();
                // isGood 1: the member liked it
                seen.addProperty("isGood", child(child(seed, "likes"), seen.get("messageID").getAsString()).has(user) ? "1" : "0");
                answer.add(seen);
            }
        }
        return answer;
    }

    /** The replies by others on the user's own posts or to him (beUid), each with its post's words. */
    private JsonArray allReplies(String user) {
        JsonArray answer = new JsonArray();
        for (JsonElement post : seed.getAsJsonArray("news")) {
            String messageID = post.getAsJsonObject().get("messageID").getAsString();
            if (!child(seed, "replies").has(messageID)) {
                continue;
            }
            boolean mine = post.getAsJsonObject().get("userID").getAsString().equals(user);
            for (JsonElement e : child(seed, "replies").getAsJsonArray(messageID)) {
                JsonObject reply = e.getAsJsonObject().deepCopy();
                if ((mine || reply.get("beUid").getAsString().equals(user)) && !reply.get("replayUserID").getAsString().equals(user)) {
                    reply.add("messageContext", post.getAsJsonObject().get("messageContext"));
                    answer.add(withQuestion(reply, messageID));
                }
            }
        }
        return answer;
    }

    /** A reply or like as the lists give it: with its post's daily question (jsonContent). */
    private JsonObject withQuestion(JsonObject item, String messageID) {
        for (JsonElement post : seed.getAsJsonArray("news")) {
            if (post.getAsJsonObject().get("messageID").getAsString().equals(messageID)
                    && post.getAsJsonObject().has("jsonContent")) {
                item.add("jsonContent", post.getAsJsonObject().get("jsonContent"));
            }
        }
        return item;
    }

    /** The likes by others on the user's own posts, each with its post's words and the liker's grade. */
    private JsonArray allLikes(String user) {
        JsonArray answer = new JsonArray();
        JsonObject users = seed.getAsJsonObject("users");
        for (JsonElement post : seed.getAsJsonArray("news")) {
            String messageID = post.getAsJsonObject().get("messageID").getAsString();
            if (!post.getAsJsonObject().get("userID").getAsString().equals(user) || !child(seed, "likes").has(messageID)) {
                continue;
            }
            for (Map.Entry<String, JsonElement> liked : child(seed, "likes").getAsJsonObject(messageID).entrySet()) {
                if (liked.getKey().equals(user)) {
                    continue;
                }
                JsonPrimitive id = new JsonPrimitive(liked.getKey());
                JsonObject like = new JsonObject();
                like.addProperty("messageID", messageID);
                like.addProperty("replayUserID", id.getAsString());
                like.add("createTime", liked.getValue());
                JsonObject member = AccountRoutes.find(accountUsers, "uid", id.getAsString());
                like.addProperty("userName", users.has(id.getAsString())
                        ? users.getAsJsonObject(id.getAsString()).get("userName").getAsString()
                        : member == null ? id.getAsString() : member.get("userName").getAsString());
                like.add("messageContext", post.getAsJsonObject().get("messageContext"));
                like.add("gradeCur", grade(id.getAsString()));
                answer.add(withQuestion(like, messageID));
            }
        }
        return answer;
    }

    /** A member's grade: a circle member's gradeCur, else the grade (gradeName) his home page gives. */
    private JsonElement grade(String user) {
        JsonObject users = seed.getAsJsonObject("users");
        if (users.has(user)) {
            return users.getAsJsonObject(user).get("gradeCur");
        }
        JsonObject homes = seed.getAsJsonObject("home");
        return homes.getAsJsonObject(key(homes, user)).getAsJsonObject("memberHome").get("gradeName");
    }

    private Object like(StubServer.Request r, boolean add) {
        JsonObject likes = child(child(seed, "likes"), r.param("messageID", ""));
        String user = r.param("userID", "");
        if (add && !likes.has(user)) {
            likes.addProperty(user, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        } else if (!add) {
            likes.remove(user);
        }
        for (JsonElement post : seed.getAsJsonArray("news")) {
            if (post.getAsJsonObject().get("messageID").getAsString().equals(r.param("messageID"))) {
                post.getAsJsonObject().addProperty("goodCnt", likes.size());
            }
        }
        return code(1, add ? "点赞成功" : "已取消");
    }
}
