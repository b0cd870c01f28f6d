/*
 * Stand-in server paths of the home part (home feed and cards, columns, news and favourites, free data packs, coin-mall log-in,
 * teachers, sign-in, reward tasks and the rewards waiting to be claimed, shake, live classes) and of the global search, answered from seed/home.json and keeping
 * what the app sends (favourites, read records, sign-ins, answers, tasks reported done, exercise counts and live classes followed). The paths are the values the
 * app's settings (src/main/assets/*.properties) give to the keys the app's URL builders read.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public final class HomeRoutes implements StubServer.Routes {

    private JsonObject seed;
    private JsonObject profiles;
    private JsonObject exam;
    /** The first message (from 1) of the page each column (disID) answered last. */
    private final Map<String, Integer> shown = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        seed = server.seed("home").getAsJsonObject();
        profiles = server.seed("personal").getAsJsonObject().getAsJsonObject("profiles");
        exam = server.seed("exam").getAsJsonObject();
        Properties keys = settings();
        on(server, keys, "HOME_GET_EXAM_STAGE_LIST", r -> withCode("1", "primaryList", seed.get("examStages")));
        on(server, keys, "HOME_GET_BACKGROUND_FUNCTION", r -> withCode("1", "backgroundFunctionList", seed.get("functions")));
        on(server, keys, "GET_ESSEL_DISPLAY_ITEM", r -> byKey("esselItems", r.param("disID", ""), "esselItemList"));
        on(server, keys, "GET_HOME_ACTIVITY", r -> seed.get("popup").deepCopy());
        on(server, keys, "GET_SPEC_MESSAGE", r -> page(r, "specMessageList"));
        on(server, keys, "GET_HOTVIDEO", r -> page(r, "specMessageList"));
        on(server, keys, "HOME_GET_FREE_AUDITION", r -> page(r, "specMessageList"));
        on(server, keys, "GET_RANDOM_MESSAGE", this::randomBatch);
        on(server, keys, "GET_DIS_MESSAGE_LIST", r -> page(r, "disMessageList"));
        // The pictures the seed names (a plain colour each, picked by the picture's name) and the news articles (their titles).
        server.on("/img/", r -> picture(r.path));
        server.on("/news/", this::article);
        // The exam time page (time.html): the days left to each exam stage; a major's countdown page
        // (countdown_{majorID}.html): to that major's stages only.
        server.on("/exam/", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
            StringBuilder page = new StringBuilder("<html><body>");
            for (JsonElement e : seed.getAsJsonArray("examStages")) {
                if (name.startsWith("countdown_") && !name.equals("countdown_" + e.getAsJsonObject().get("majorID").getAsString())) {
                    continue;
                }
                page.append("<p>距").append(e.getAsJsonObject().get("examStage").getAsString()).append("考试还有")
                        .append(e.getAsJsonObject().get("stageDay").getAsString()).append("天</p>");
            }
            return page.append("</body></html>").toString();
        });
        // The app asks with an empty regionID while no region is saved; its default region is 北京 (110000).
        on(server, keys, "HOME_GET_NEWS_BY_AREAID", r -> byKey("areaNews", r.param("regionID", "110000"), "disMessageList"));
        on(server, keys, "HOME_GET_MAJOR_ID_LIST", r -> withCode("1", "majorList", seed.get("majors")));
        on(server, keys, "HOME_GET_TEACHER_LIST", this::teachers);
        on(server, keys, "GET_START_TEACHER", r -> withCode("1", "teacherList", seed.get("starTeachers")));
        // The column page's famous teachers (courseapi STAR_TEACHER) and a teacher's page (/teacher/{id}.html).
        on(server, keys, "STAR_TEACHER", this::teacherPage);
        server.on("/teacher/", this::teacherPage);
        on(server, keys, "GET_THIRD_COLUMN", r -> byKey("thirdColumns", r.param("secondColumnID", ""), "thirdColumnList"));
        on(server, keys, "GET_FORTH_COLUMN", r -> byKey("fourthColumns", r.param("thirdColumnID", ""), "fourthColumnList"));
        on(server, keys, "GET_NEWSCONTENT_INTERFACE", r -> byKey("newsContents", r.param("disID", ""), "newsContentList"));
        on(server, keys, "INSERT_RECORD_GLANCE", this::glance);
        on(server, keys, "GET_IS_COLLECTION_NEWS", this::isCollected);
        on(server, keys, "ADD_COLLECTION_NEWS", r -> collect(r, true));
        on(server, keys, "CANCEL_COLLECTION_NEWS", r -> collect(r, false));
        // The member's favourite news (mobileapi host), newest first.
        on(server, keys, "MESSAGE_GET_COLLECTION_NEWS", this::collections);
        on(server, keys, "GET_BOTTOM_CONTROL", r -> withCode("1", "botControlList", seed.get("bottomMenus")));
        on(server, keys, "GET_SIGNED_DATE", this::signDates);
        on(server, keys, "GET_SIGN_IN", this::signIn);
        // The reward tasks of the personal centre (mobileapi host) and the claiming of a task's reward.
        on(server, keys, "GET_RECOMMON_TASK", r -> tasks(r, "recommonList"));
        on(server, keys, "GET_DAY_TASK", r -> tasks(r, "dayTaskList"));
        on(server, keys, "GET_EXPER_VALUE", this::claim);
        // The tasks whose reward waits (done, not claimed), which the task poller (LoopService) pops up.
        on(server, keys, "GET_TASKS_NOT_FINISH", this::waiting);
        // A task the app reports done (useID), and the questions a member did for the exercise tasks: kept per user.
        on(server, keys, "DO_TASK", this::taskDone);
        on(server, keys, "SAVE_DO_TASK_DATA", this::exercisesDone);
        // The coin mall's log-in (courseapi DUIBALOGN): the address that opens the points store, an
        // outside site, as the member (wwwuid) on the page asked for (redirect, "null" for its home).
        on(server, keys, "DUIBALOGN", this::storeLogin);
        // The majors and their subjects (faqapi COURSE_MAJOR_INTERFACE), from the seed's majors.
        on(server, keys, "COURSE_MAJOR_INTERFACE", this::faqMajors);
        on(server, keys, "SHAKE_PHONE", r -> seed.get("shake").deepCopy());
        on(server, keys, "GET_RANDOM_QUESTION", this::randomQuestion);
        on(server, keys, "SAVE_RANDOM_QUESTION", this::answer);
        on(server, keys, "GET_DISPLAYITEM_INTERFACE", this::displayItems);
        on(server, keys, "GET_COUNTDOWNMESSAGE_INFO", this::countdown);
        on(server, keys, "DAY_TEST_MAJOR_LIST", this::examMajors);
        on(server, keys, "GETLIVECLASSLIST", r -> withCode("1", "liveClassList", liveClasses()));
        // The provinces and hot cities of the city picker (faqapi host).
        on(server, keys, "GET_CITY_LIST", r -> seed.get("cities").deepCopy());
        on(server, keys, "GETPICTURE", r -> byKey("pictures", r.param("categoryID", ""), "pictureList"));
        // The same pictures, as the search page's recommendations when a search finds nothing.
        on(server, keys, "GET_PICTURE", r -> byKey("pictures", r.param("categoryID", ""), "pictureList"));
        // The page a picture links to (/ad/{id}.html): its name and the picture.
        server.on("/ad/", this::advertPage);
        // The free data packs (faqapi host): the majors that have one, a major's kinds of data, its
        // pack, what can be read online, and a pack mailed to the user.
        on(server, keys, "GET_COURSE_EDU", r -> withCode("1", "courseEduList", dataFree().get("courseEdus")));
        on(server, keys, "GET_TYPE_BY_COURSEEDUID", r -> byMajor(r, "types", "typeList"));
        on(server, keys, "GET_DATUM_ONLINELIST", r -> byMajor(r, "online", "datumOnlineList"));
        on(server, keys, "GET_ZIP_BY_COURSEEDUID", this::dataPack);
        on(server, keys, "SEND_MAIL_TO_DATUM", this::mailPack);
        server.on("/datafree/", this::packFile);
        // The people-nearby list: its address comes to the app in the shake result (url).
        server.on("/nearby/users", r -> withCode("1", "listLocation", seed.get("nearbyUsers")));
        on(server, keys, "GET_TOPIC_TYPE_UR", this::topicTypes);
        // The member's (ssouid) own forum account: its uid is "bbs" and his uid.
        on(server, keys, "FORUM_GETPROFILESSTATUS", r -> xml(r.param("ssouid", "").isEmpty() ? "" : "<uid>bbs" + r.param("ssouid") + "</uid>"));
        on(server, keys, "FORUM_GETTOKEN_URL", r -> xml("<token>" + seed.getAsJsonObject("forum").get("token").getAsString() + "</token>"));
        on(server, keys, "FORUM_ADD_TOPIC_UR", this::post);
        // The forum's pages, a board (/bbs/forum-{id}.html) and a topic (/bbs/forum-{id}/topic-{n}.html),
        // under the forum host (the BBS setting) too.
        server.on("/bbs/", this::forumPage);
        server.on("/BBS/", this::forumPage);
        on(server, keys, "GET_HOTWORD", r -> searchList("hotWordList", seed.getAsJsonObject("search").get("hotWords")));
        on(server, keys, "GET_SUGGESTWORD", this::suggest);
        on(server, keys, "GET_SEARCHINFO", this::search);
        // Whether the user bought the course: a paid order of the buy part holds it, or the study part's
        // bought subjects hold its subject (eduSubjectID).
        final JsonObject buy = server.seed("buy").getAsJsonObject();
        final JsonObject study = server.seed("study").getAsJsonObject();
        on(server, keys, "GET_BUY_COURSE", r -> {
            JsonElement subjects = study.getAsJsonObject("bought").get(r.param("uid", ""));
            JsonObject o = new JsonObject();
            o.addProperty("code", "1");
            o.addProperty("msg", "");
            o.addProperty("isBuyFlag", bought(buy, r.param("uid", ""), r.param("courseID", ""))
                    || subjects != null && subjects.getAsJsonArray().contains(new JsonPrimitive(r.param("eduSubjectID", ""))) ? "1" : "0");
            return o;
        });
        // A live class's page: its play flag (id), whether the user bought its course (selcourseId, 1 yes, 2 no),
        // and whether he follows it (zbCourseid, 1 yes, 2 no), kept per user as he follows (isFollow 1) or
        // unfollows (2) it.
        on(server, keys, "GET_ZHB_PLAYFLAG", this::playFlag);
        on(server, keys, "ISBUYZBCOURSE", r -> {
            JsonObject o = ok();
            o.addProperty("isBuy", bought(buy, r.param("userid", ""), r.param("selcourseId", "")) ? 1 : 2);
            return o;
        });
        on(server, keys, "GET_ISFOLLOW_ZBCOURSE", r -> {
            JsonObject o = ok();
            o.addProperty("isFollow", findFollow(r.param("userid", ""), r.param("zbCourseid", "")) >= 0 ? "1" : "2");
            return o;
        });
        on(server, keys, "FOLLOWANDCANCELZBCOURSE", this::follow);
        // The live rooms' page (the WE_CHAT_ZB_INTERFACE setting, which the live screen posts to): a live class's
        // room (roomId its room number, topicId its id), or without a room the list of live classes.
        server.on("/WE_CHAT_ZB_INTERFACE", this::liveRoom);
    }

    /** Whether a paid order of the buy part holds the user's course. */
    private static boolean bought(JsonObject buy, String user, String course) {
        boolean bought = false;
        synchronized (buy) {
            for (JsonElement e : buy.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("uid").getAsString().equals(user) && order.get("payStatus").getAsInt() == 1) {
                    for (JsonElement d : order.getAsJsonArray("orderDetailList")) {
                        bought |= d.getAsJsonObject().has("courseID")
                                && d.getAsJsonObject().get("courseID").getAsString().equals(course);
                    }
                }
            }
        }
        return bought;
    }

    /**
     * The seed's live classes, each on its day (days from today) at its times of day, with its play flag against the
     * clock: 2 upcoming, 1 live, 3 ended (its recording).
     */
    private JsonArray liveClasses() {
        JsonArray out = new JsonArray();
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JsonElement e : seed.getAsJsonArray("liveClasses")) {
            JsonObject live = e.getAsJsonObject().deepCopy();
            String day = new SimpleDateFormat("yyyy-MM-dd ").format(new Date(System.currentTimeMillis()
                    + 86400000L * live.remove("day").getAsInt()));
            live.addProperty("starttime", day + live.get("starttime").getAsString());
            live.addProperty("endtime", day + live.get("endtime").getAsString());
            try {
                Date now = new Date();
                live.addProperty("playFlag", now.before(minute.parse(live.get("starttime").getAsString())) ? 2
                        : now.before(minute.parse(live.get("endtime").getAsString())) ? 1 : 3);
            } catch (ParseException ex) {
                throw new IllegalStateException(ex);
            }
            out.add(live);
        }
        return out;
    }

    /** The play flag (plagFlag) of the seed's live class of this id; code 0 for none. */
    private Object playFlag(StubServer.Request r) {
        for (JsonElement e : liveClasses()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.param("id", ""))) {
                JsonObject o = ok();
                o.addProperty("plagFlag", e.getAsJsonObject().get("playFlag").getAsString());
                return o;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return o;
    }

    private int findFollow(String user, String live) {
        JsonArray all = kept("liveFollows");
        for (int i = 0; i < all.size(); i++) {
            JsonObject f = all.get(i).getAsJsonObject();
            if (user.equals(f.get("userid").getAsString()) && live.equals(f.get("zbCourseid").getAsString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps (isFollow 1) or drops (2) a user's follow of a live class. The page sends the class's id under
     * a parameter name it leaves empty (a hidden literal), so that is read too.
     */
    private Object follow(StubServer.Request r) {
        String user = r.param("userid", "");
        String live = r.param("zbCourseid", r.param("", ""));
        if (user.isEmpty() || live.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", "参数错误");
            return o;
        }
        int at = findFollow(user, live);
        if ("1".equals(r.param("isFollow")) && at < 0) {
            JsonObject f = new JsonObject();
            f.addProperty("userid", user);
            f.addProperty("zbCourseid", live);
            kept("liveFollows").add(f);
        } else if ("2".equals(r.param("isFollow")) && at >= 0) {
            kept("liveFollows").remove(at);
        }
        return ok();
    }

    /**
     * The room of the seed's live class whose room number is roomId and whose id is topicId: its title, teacher and
     * times; none for a room the seed lacks. Without a roomId, the live classes, each a link to its room.
     */
    private Object liveRoom(StubServer.Request r) {
        String room = r.param("roomId", "");
        StringBuilder page = new StringBuilder("<html><head><title>网校live</title></head><body>");
        for (JsonElement e : liveClasses()) {
            JsonObject live = e.getAsJsonObject();
            String title = live.get("title").getAsString();
            if (room.isEmpty()) {
                page.append("<p><a href=\"?roomId=").append(live.get("roomNum").getAsString()).append("&topicId=")
                        .append(live.get("id").getAsString()).append("\">").append(title).append("</a></p>");
            } else if (room.equals(live.get("roomNum").getAsString()) && r.param("topicId", "").equals(live.get("id").getAsString())) {
                return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                        + live.get("name").getAsString() + "</p><p>" + live.get("starttime").getAsString() + "-"
                        + live.get("endtime").getAsString() + "</p></body></html>";
            }
        }
        return room.isEmpty() ? page.append("</body></html>").toString() : null;
    }

    /** The news columns of a major (courseEduID); without a known major, those of every major. */
    private Object displayItems(StubServer.Request r) {
        JsonObject all = seed.getAsJsonObject("displayItems");
        String major = r.param("courseEduID", "");
        if (all.has(major)) {
            return withCode("1", "displayItemList", all.get(major));
        }
        JsonArray every = new JsonArray();
        for (String key : all.keySet()) {
            every.addAll(all.getAsJsonArray(key).deepCopy());
        }
        return withCode("1", "displayItemList", every);
    }

    /** The majors and their subjects that one may follow (the same seed majors, coursesMsg form). */
    private Object examMajors(StubServer.Request r) {
        JsonArray courses = new JsonArray();
        int sequence = 0;
        for (JsonElement e : seed.getAsJsonArray("majors")) {
            JsonObject major = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("courseEduID", major.get("tutorshipId").getAsInt());
            c.addProperty("courseEduName", major.get("tutorshipName").getAsString());
            c.addProperty("majorSeqence", ++sequence);
            JsonArray subjects = new JsonArray();
            for (JsonElement s : major.getAsJsonArray("subjectList")) {
                JsonObject subject = new JsonObject();
                subject.addProperty("eduSubjectID", s.getAsJsonObject().get("subjectId").getAsInt());
                subject.addProperty("eduSubjectName", s.getAsJsonObject().get("subjectName").getAsString());
                subject.addProperty("subjectSeqence", subjects.size() + 1);
                subjects.add(subject);
            }
            c.add("subjectList", subjects);
            courses.add(c);
        }
        return withCode("1", "coursesMsg", courses);
    }

    /** The countdown page of a major's exam (an empty major: the first major's); code 0 when the major has none. */
    private Object countdown(StubServer.Request r) {
        JsonObject all = seed.getAsJsonObject("countdowns");
        String first = seed.getAsJsonArray("majors").get(0).getAsJsonObject().get("tutorshipId").getAsString();
        String major = r.param("majorID", r.param("courseEduID", first));
        JsonObject o = new JsonObject();
        o.addProperty("code", all.has(major) ? "1" : "0");
        if (all.has(major)) {
            o.addProperty("countDownLink", all.get(major).getAsString());
        }
        return o;
    }

    private static String xml(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + body + "</root>";
    }

    /** The topic types of a forum board (forumid). */
    private Object topicTypes(StubServer.Request r) {
        JsonObject boards = seed.getAsJsonObject("forum").getAsJsonObject("topicTypes");
        StringBuilder b = new StringBuilder();
        String board = r.param("forumid", "");
        if (boards.has(board)) {
            for (JsonElement e : boards.getAsJsonArray(board)) {
                JsonObject t = e.getAsJsonObject();
                b.append("<typelist><typeId>").append(t.get("typeId").getAsString()).append("</typeId><typeName>")
                        .append(t.get("typeName").getAsString()).append("</typeName></typelist>");
            }
        }
        return xml(b.toString());
    }

    /**
     * A board's page: its topic types and its topics (n is a topic's place among the kept posts, from 1),
     * each a link to its page; a topic's page: its subject, its words and the replies to it.
     */
    private Object forumPage(StubServer.Request r) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/forum-(\\d+)(?:/topic-(\\d+))?\\.html$").matcher(r.path);
        JsonObject forum = seed.getAsJsonObject("forum");
        if (!m.find() || !forum.getAsJsonObject("boards").has(m.group(1))) {
            return null;
        }
        String board = m.group(1);
        JsonArray posts = kept("posts");
        StringBuilder page = new StringBuilder("<html><head><title>论坛</title></head><body>");
        if (m.group(2) == null) {
            page.append("<h3>").append(forum.getAsJsonObject("boards").get(board).getAsString()).append("</h3><p>");
            JsonArray types = forum.getAsJsonObject("topicTypes").has(board) ? forum.getAsJsonObject("topicTypes").getAsJsonArray(board) : new JsonArray();
            for (JsonElement e : types) {
                page.append(e.getAsJsonObject().get("typeName").getAsString()).append(' ');
            }
            page.append("</p>");
            for (int i = 0; i < posts.size(); i++) {
                JsonObject p = posts.get(i).getAsJsonObject();
                if ("createtopic".equals(p.get("act").getAsString()) && board.equals(p.get("forumid").getAsString())) {
                    page.append("<p><a href=\"forum-").append(board).append("/topic-").append(i + 1).append(".html\">")
                            .append(p.get("subject").getAsString()).append("</a></p>");
                }
            }
        } else {
            int n = Integer.parseInt(m.group(2));
            JsonObject topic = n < 1 || n > posts.size() ? null : posts.get(n - 1).getAsJsonObject();
            if (topic == null || !"createtopic".equals(topic.get("act").getAsString())) {
                return null;
            }
            page.append("<h3>").append(topic.get("subject").getAsString()).append("</h3><p>").append(topic.get("content").getAsString()).append("</p>");
            for (JsonElement e : posts) {
                if (m.group(2).equals(e.getAsJsonObject().get("topicid").getAsString())) {
                    page.append("<p>").append(e.getAsJsonObject().get("content").getAsString()).append("</p>");
                }
            }
        }
        return page.append("</body></html>").toString();
    }

    /** Keeps a new topic (act=createtopic, forumid, subject) or a reply (act=createpost, topicid). */
    private Object post(StubServer.Request r) {
        String content = r.param("content", "");
        boolean topic = "createtopic".equals(r.param("act", ""));
        if (content.trim().isEmpty() || (topic && r.param("subject", "").trim().isEmpty())) {
            return xml("<status>0</status>");
        }
        JsonObject p = new JsonObject();
        p.addProperty("act", r.param("act", ""));
        p.addProperty("forumid", r.param("forumid", ""));
        p.addProperty("topicid", r.param("topicid", ""));
        p.addProperty("subject", r.param("subject", ""));
        p.addProperty("ttid", r.param("ttid", ""));
        p.addProperty("uid", r.param("uid", ""));
        p.addProperty("content", content);
        kept("posts").add(p);
        return xml("<status>1</status>");
    }

    private static JsonObject searchList(String name, JsonElement value) {
        JsonObject o = withCode("1", name, value);
        o.addProperty("msg", "");
        return o;
    }

    /** The prompt words that contain what was typed. */
    private Object suggest(StubServer.Request r) {
        String word = r.param("keyWord", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("search").getAsJsonArray("promptWords")) {
            if (!word.isEmpty() && e.getAsString().contains(word)) {
                out.add(e.getAsString());
            }
        }
        return searchList("promptWordList", out);
    }

    /** Each section's entries whose text holds the key word; sections with none are left out. */
    private Object search(StubServer.Request r) {
        String word = r.param("keyWord", "");
        JsonObject sections = seed.getAsJsonObject("search").getAsJsonObject("results");
        JsonObject result = new JsonObject();
        for (String section : sections.keySet()) {
            JsonArray hits = new JsonArray();
            for (JsonElement e : sections.getAsJsonArray(section)) {
                if (!word.isEmpty() && e.toString().contains(word)) {
                    hits.add(e.deepCopy());
                }
            }
            if (hits.size() > 0) {
                result.add(section, hits);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", result.size() > 0 ? "1" : "0");
        o.addProperty("msg", result.size() > 0 ? "" : "没有找到相关内容");
        o.addProperty("result", result.toString());
        return o;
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

    /** A 1x1 grey PNG. */
    /** A one-pixel PNG of a plain colour that its name picks, so that pictures of different things differ. */
    private static byte[] picture(String name) {
        // Spread over the bits, so that names a letter apart get colours far apart.
        int hash = name.hashCode() * 0x9E3779B9;
        hash ^= hash >>> 15;
        byte[] pixel = {0, (byte) (64 + (hash & 0x7F)), (byte) (64 + (hash >> 8 & 0x7F)), (byte) (64 + (hash >> 16 & 0x7F))};
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).put((byte) 2).array());
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(pixel);
        deflater.finish();
        byte[] packed = new byte[64];
        chunk(png, "IDAT", java.util.Arrays.copyOf(packed, deflater.deflate(packed)));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typed = (type + new String(data, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typed);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        png.write(typed, 0, typed.length);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** The article of a news item of the seed (/news/{newsID}.html): its title and author. */
    private Object article(StubServer.Request r) {
        String id = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
        for (String table : new String[] {"messages", "newsContents", "areaNews"}) {
            for (java.util.Map.Entry<String, JsonElement> column : seed.getAsJsonObject(table).entrySet()) {
                for (JsonElement e : column.getValue().getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.has("newsID") && id.equals(item.get("newsID").getAsString())) {
                        String title = (item.has("newsTitle") ? item.get("newsTitle") : item.get("name")).getAsString();
                        return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                                + item.get("newsUser").getAsString() + " " + item.get("newsUptime").getAsString()
                                + "</p></body></html>";
                    }
                }
            }
        }
        return null;
    }

    /** The page a picture of the seed links to (/ad/{id}.html): its name and the picture; none for a picture the seed lacks. */
    private Object advertPage(StubServer.Request r) {
        String id = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
        for (Map.Entry<String, JsonElement> category : seed.getAsJsonObject("pictures").entrySet()) {
            for (JsonElement e : category.getValue().getAsJsonArray()) {
                JsonObject picture = e.getAsJsonObject();
                if (id.equals(picture.get("id").getAsString())) {
                    String name = picture.get("imgname").getAsString();
                    return "<html><head><title>" + name + "</title></head><body><h3>" + name + "</h3><img src=\""
                            + picture.get("imgurl").getAsString() + "\"></body></html>";
                }
            }
        }
        return null;
    }

    private static JsonObject withCode(String code, String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add(name, value == null ? new JsonArray() : value.deepCopy());
        return o;
    }

    /** The list kept under key in the seed section; code 0 when there is none. */
    private JsonObject byKey(String section, String key, String name) {
        JsonObject all = seed.getAsJsonObject(section);
        if (!all.has(key)) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("msg", "无数据");
            return o;
        }
        return withCode("1", name, all.get(key));
    }

    /** One page (pageNumStart..pageNumEnd, from 1) of the messages of a column (disID). */
    private JsonObject page(StubServer.Request r, String name) {
        JsonObject all = seed.getAsJsonObject("messages");
        String column = r.param("disID", "");
        if (!all.has(column)) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            return o;
        }
        JsonArray items = all.getAsJsonArray(column);
        int start = Math.max(1, Integer.parseInt(r.param("pageNumStart", "1")));
        int end = Math.min(items.size(), Integer.parseInt(r.param("pageNumEnd", String.valueOf(items.size()))));
        shown.put(column, start);
        JsonArray page = new JsonArray();
        for (int i = start; i <= end; i++) {
            JsonObject item = items.get(i - 1).getAsJsonObject().deepCopy();
            if ("disMessageList".equals(name)) {
                // a column's news list names the title and the article's address as news
                item.add("newsTitle", item.remove("name"));
                item.add("newsFilepath", item.remove("url"));
            }
            page.add(item);
        }
        return withCode("1", name, page);
    }

    /**
     * 换一批: a batch of a column of the size asked (pageNumStart..pageNumEnd), picked at random among the column's batches
     * other than the one it answered last (the card's first page at first).
     */
    private JsonObject randomBatch(StubServer.Request r) {
        JsonArray items = seed.getAsJsonObject("messages").getAsJsonArray(r.param("disID", ""));
        int size = Integer.parseInt(r.param("pageNumEnd", "1")) - Math.max(1, Integer.parseInt(r.param("pageNumStart", "1"))) + 1;
        List<Integer> others = new ArrayList<>();
        for (int start = 1; items != null && size > 0 && start <= items.size(); start += size) {
            if (start != shown.getOrDefault(r.param("disID", ""), 1)) {
                others.add(start);
            }
        }
        if (!others.isEmpty()) {
            int start = others.get(new Random().nextInt(others.size()));
            r.params.put("pageNumStart", String.valueOf(start));
            r.params.put("pageNumEnd", String.valueOf(start + size - 1));
        }
        return page(r, "randomMessageList");
    }

    /** The teachers of a major (tutorshipId) and subject; empty ids mean all. */
    private Object teachers(StubServer.Request r) {
        String major = r.param("tutorshipId", "");
        String subject = r.param("subjectId", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject();
            if ((major.isEmpty() || major.equals(t.get("tutorshipId").getAsString()))
                    && (subject.isEmpty() || subject.equals(t.get("subjectId").getAsString()))) {
                out.add(t.deepCopy());
            }
        }
        return withCode("1", "teacherList", out);
    }

    /**
     * The teachers of a major (majorID; every major's when none is given), each a link to its page; a
     * teacher's page (/teacher/{id}.html): its name, and its brief and feature when it is a star teacher.
     */
    private Object teacherPage(StubServer.Request r) {
        String major = r.param("majorID", "");
        int at = r.path.indexOf("/teacher/");
        String id = at < 0 ? null : r.path.substring(at + 9).replace(".html", "");
        StringBuilder page = new StringBuilder("<html><head><title>名师</title></head><body>");
        for (JsonElement e : seed.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject();
            if (id == null && (major.isEmpty() || major.equals(t.get("tutorshipId").getAsString()))) {
                page.append("<p><a href=\"").append(t.get("url").getAsString()).append("\">").append(t.get("name").getAsString()).append("</a></p>");
            } else if (id != null && id.equals(t.get("teacherId").getAsString())) {
                page.append("<h3>").append(t.get("name").getAsString()).append("</h3>");
                for (JsonElement s : seed.getAsJsonArray("starTeachers")) {
                    if (id.equals(s.getAsJsonObject().get("TeacherID").getAsString())) {
                        page.append("<p>").append(s.getAsJsonObject().get("teacherBrief").getAsString()).append(' ')
                                .append(s.getAsJsonObject().get("teachFeature").getAsString()).append("</p>");
                    }
                }
                return page.append("</body></html>").toString();
            }
        }
        return id == null ? page.append("</body></html>").toString() : null;
    }

    private JsonArray kept(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonArray());
        }
        return seed.getAsJsonArray(name);
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "成功");
        return o;
    }

    /** Records that a user read a news item. */
    private Object glance(StubServer.Request r) {
        JsonObject g = new JsonObject();
        g.addProperty("userID", r.param("userID", ""));
        g.addProperty("newsID", r.param("newsID", ""));
        g.addProperty("flag", r.param("flag", ""));
        g.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        kept("glances").add(g);
        return ok();
    }

    private int findCollection(String user, String news) {
        JsonArray all = kept("collections");
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (user.equals(c.get("userID").getAsString()) && news.equals(c.get("newsID").getAsString())) {
                return i;
            }
        }
        return -1;
    }

    private Object isCollected(StubServer.Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("isCollection", findCollection(r.param("userID", ""), r.param("newsID", "")) >= 0 ? "1" : "0");
        return o;
    }

    /** Keeps (or drops) a user's favourite; a user must be given. */
    private Object collect(StubServer.Request r, boolean add) {
        String user = r.param("userID", "");
        String news = r.param("newsID", "");
        if (user.isEmpty() || news.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", "参数错误");
            return o;
        }
        int at = findCollection(user, news);
        if (add && at < 0) {
            JsonObject c = new JsonObject();
            c.addProperty("userID", user);
            c.addProperty("newsID", news);
            c.addProperty("flag", r.param("flag", ""));
            for (String key : new String[] {"newsTitle", "newsTime", "newsUser", "newsUrl"}) {
                c.addProperty(key, r.param(key, ""));
            }
            kept("collections").add(c);
        } else if (!add && at >= 0) {
            kept("collections").remove(at);
        }
        return ok();
    }

    /** One page (pageNumStart..pageNumEnd, from 1) of a user's favourites, the last kept first. */
    private Object collections(StubServer.Request r) {
        String user = r.param("userID", "");
        JsonArray mine = new JsonArray();
        JsonArray all = kept("collections");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (user.equals(all.get(i).getAsJsonObject().get("userID").getAsString())) {
                mine.add(all.get(i).deepCopy());
            }
        }
        int start = Math.max(1, Integer.parseInt(r.param("pageNumStart", "1")));
        int end = Math.min(mine.size(), Integer.parseInt(r.param("pageNumEnd", String.valueOf(mine.size()))));
        JsonArray page = new JsonArray();
        for (int i = start; i <= end; i++) {
            page.add(mine.get(i - 1));
        }
        return withCode("1", "newsList", page);
    }

    /** The days a user signed in (the seed's and those signed here) between startDate and endDate. */
    private Object signDates(StubServer.Request r) {
        String uid = r.param("uid", "");
        String from = r.param("startDate", "");
        String to = r.param("endDate", "9999-12-31");
        JsonArray days = new JsonArray();
        int gold = 0;
        for (JsonElement e : kept("signs")) {
            JsonObject s = e.getAsJsonObject();
            String day = s.get("createTime").getAsString();
            if (uid.equals(s.get("uid").getAsString()) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                JsonObject d = new JsonObject();
                d.addProperty("createTime", day);
                days.add(d);
                gold += s.get("gold").getAsInt();
            }
        }
        JsonObject o = withCode("1", "signedDateList", days);
        o.addProperty("monthSignNumber", days.size());
        o.addProperty("goldCnt", gold);
        o.addProperty("topmsg", "本月已签到" + days.size() + "天");
        o.addProperty("bottommsg", days.size() > 0 ? "连续签到可获得更多金币" : "");
        return o;
    }

    /** Signs a user in for today, once a day, and reports the daily sign-in task done; isSign tells whether today was already signed. */
    private synchronized Object signIn(StubServer.Request r) {
        String uid = r.param("uid", "");
        JsonObject o = new JsonObject();
        if (uid.isEmpty()) {
            o.addProperty("code", 0);
            o.addProperty("msg", "请先登录");
            return o;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean signed = false;
        int total = 0;
        for (JsonElement e : kept("signs")) {
            JsonObject s = e.getAsJsonObject();
            if (uid.equals(s.get("uid").getAsString())) {
                total += s.get("gold").getAsInt();
                signed |= today.equals(s.get("createTime").getAsString());
            }
        }
        int gold = seed.get("signGold").getAsInt();
        if (!signed) {
            JsonObject s = new JsonObject();
            s.addProperty("uid", uid);
            s.addProperty("createTime", today);
            s.addProperty("gold", gold);
            kept("signs").add(s);
            total += gold;
            // Today's sign-in is the daily sign-in task (mrqd) done: its reward waits.
            if (!reported(uid, "mrqd")) {
                JsonObject d = new JsonObject();
                d.addProperty("userID", uid);
                d.addProperty("useID", "mrqd");
                kept("tasksDone").add(d);
            }
        }
        o.addProperty("code", 1);
        o.addProperty("isSign", signed ? 1 : 0);
        o.addProperty("gold", signed ? 0 : gold);
        o.addProperty("goldCnt", total);
        return o;
    }

    private boolean claimed(String user, String task) {
        for (JsonElement e : kept("taskClaims")) {
            JsonObject c = e.getAsJsonObject();
            if (user.equals(c.get("userID").getAsString()) && task.equals(c.get("useID").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A task reported done; the 完善资料 task (wszl) is done once the member's profile reads 100% complete, the
     * 每日一练 task (mryl) once the member answered a question of today's daily practice.
     */
    private boolean reported(String user, String task) {
        if ("wszl".equals(task) && profiles.has(user) && "100%".equals(PersonalRoutes.completed(profiles.getAsJsonObject(user)).get("fullC").getAsString())) {
            return true;
        }
        for (JsonElement e : "mryl".equals(task) ? exam.getAsJsonObject("daytest").getAsJsonArray("answers") : new JsonArray()) {
            if (user.equals(e.getAsJsonObject().get("userID").getAsString())
                    && e.getAsJsonObject().get("practiceDate").getAsString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
                return true;
            }
        }
        for (JsonElement e : kept("tasksDone")) {
            JsonObject d = e.getAsJsonObject();
            if (user.equals(d.get("userID").getAsString()) && task.equals(d.get("useID").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Keeps a task a user reports done (a task of the lists or not); code 2 when it was reported before. */
    private synchronized Object taskDone(StubServer.Request r) {
        String user = r.param("userID", "");
        String task = r.param("useID", "");
        if (user.isEmpty() || "null".equals(user) || task.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("msg", "未登录");
            return o;
        }
        boolean before = reported(user, task);
        if (!before) {
            JsonObject d = new JsonObject();
            d.addProperty("userID", user);
            d.addProperty("useID", task);
            kept("tasksDone").add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", before ? "2" : "1");
        return o;
    }

    /** Adds the questions a member did (count) to the member's total of that task type. */
    private synchronized Object exercisesDone(StubServer.Request r) {
        String user = r.param("userID", "");
        String type = r.param("taskType", "");
        int count;
        try {
            count = Integer.parseInt(r.param("count", ""));
        } catch (NumberFormatException e) {
            count = -1;
        }
        JsonObject o = new JsonObject();
        if (user.isEmpty() || count < 0) {
            o.addProperty("code", "0");
            return o;
        }
        JsonObject total = null;
        for (JsonElement e : kept("exercisesDone")) {
            JsonObject t = e.getAsJsonObject();
            if (user.equals(t.get("userID").getAsString()) && type.equals(t.get("taskType").getAsString())) {
                total = t;
            }
        }
        if (total == null) {
            total = new JsonObject();
            total.addProperty("userID", user);
            total.addProperty("taskType", type);
            total.addProperty("count", 0);
            kept("exercisesDone").add(total);
        }
        total.addProperty("count", total.get("count").getAsInt() + count);
        o.addProperty("code", "1");
        o.addProperty("count", total.get("count").getAsInt());
        return o;
    }

    /** A user's tasks of one list; a task whose reward the user claimed reads finished (finishFlag 1), one reported done waits for its reward (2). */
    private synchronized Object tasks(StubServer.Request r, String list) {
        String user = r.param("userID", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("tasks").getAsJsonArray(list)) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (claimed(user, t.get("useID").getAsString())) {
                t.addProperty("finishFlag", "1");
            } else if (reported(user, t.get("useID").getAsString())) {
                t.addProperty("finishFlag", "2");
            }
            out.add(t);
        }
        return withCode("1", list, out);
    }

    /** A user's tasks of both lists whose reward waits (finishFlag 2), in the poller's list (everydayTaskList). */
    private synchronized Object waiting(StubServer.Request r) {
        JsonArray out = new JsonArray();
        for (String list : seed.getAsJsonObject("tasks").keySet()) {
            for (JsonElement e : ((JsonObject) tasks(r, list)).getAsJsonArray(list)) {
                if ("2".equals(e.getAsJsonObject().get("finishFlag").getAsString())) {
                    out.add(e);
                }
            }
        }
        return withCode("1", "everydayTaskList", out);
    }

    /** Claims the reward of a task (useID) that waits for it (finishFlag 2), once per user. */
    private synchronized Object claim(StubServer.Request r) {
        String user = r.param("userID", "");
        String task = r.param("useID", "");
        boolean open = false;
        for (String list : seed.getAsJsonObject("tasks").keySet()) {
            for (JsonElement e : seed.getAsJsonObject("tasks").getAsJsonArray(list)) {
                JsonObject t = e.getAsJsonObject();
                open |= task.equals(t.get("useID").getAsString())
                        && ("2".equals(t.get("finishFlag").getAsString()) || reported(user, task));
            }
        }
        JsonObject o = new JsonObject();
        if (user.isEmpty() || !open || claimed(user, task)) {
            o.addProperty("code", "0");
            o.addProperty("msg", "不可领取");
            return o;
        }
        JsonObject c = new JsonObject();
        c.addProperty("userID", user);
        c.addProperty("useID", task);
        kept("taskClaims").add(c);
        o.addProperty("code", "1");
        return o;
    }

    private Object faqMajors(StubServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("majors")) {
            JsonObject major = new JsonObject();
            major.add("name", e.getAsJsonObject().get("tutorshipName"));
            JsonArray subjects = new JsonArray();
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subjectList")) {
                JsonObject subject = new JsonObject();
                subject.add("subjectId", s.getAsJsonObject().get("subjectId"));
                subject.add("name", s.getAsJsonObject().get("subjectName"));
                subjects.add(subject);
            }
            major.add("subjects", subjects);
            out.add(major);
        }
        return withCode("1", "majorList", out);
    }

    private Object storeLogin(StubServer.Request r) {
        String user = r.param("wwwuid", "null");
        String page = r.param("redirect", "null");
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        try {
            o.addProperty("msg", "http://points-store.example/autoLogin?uid=" + ("null".equals(user) ? "" : user)
                    + ("null".equals(page) ? "" : "&redirect=" + java.net.URLEncoder.encode(page, "UTF-8")));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private JsonObject dataFree() {
        return seed.getAsJsonObject("dataFree");
    }

    /** A major's (courseEduId) list of one kind; code 0 when the major has none. */
    private Object byMajor(StubServer.Request r, String kind, String name) {
        JsonElement list = dataFree().getAsJsonObject(kind).get(r.param("courseEduId", ""));
        if (list == null) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", "暂无资料");
            return o;
        }
        return withCode("1", name, list);
    }

    /** The data pack of a major (courseEduId): its file's name, address and size. */
    private Object dataPack(StubServer.Request r) {
        JsonObject o = new JsonObject();
        for (JsonElement e : dataFree().getAsJsonArray("courseEdus")) {
            JsonObject major = e.getAsJsonObject();
            if (major.get("courseEduId").getAsString().equals(r.param("courseEduId", ""))) {
                JsonObject pack = new JsonObject();
                for (String key : new String[] {"courseEduName", "fileName", "filePath", "fileSize"}) {
                    pack.add(key, major.get(key));
                }
                o.addProperty("code", 1);
                o.add("zipMap", pack);
                return o;
            }
        }
        o.addProperty("code", 0);
        o.addProperty("msg", "暂无资料包");
        return o;
    }

    /**
     * The text of a data pack file read online, found by its address, or a major's pack (its courseEdus filePath): the
     * major's online files, each under its address's last part, in a rar archive, the one form the app's unpacker
     * (ArchiveManager) opens; none for an unknown one.
     */
    private Object packFile(StubServer.Request r) throws IOException {
        for (JsonElement e : dataFree().getAsJsonArray("courseEdus")) {
            JsonObject major = e.getAsJsonObject();
            JsonElement files = dataFree().getAsJsonObject("online").get(major.get("courseEduId").getAsString());
            if (major.get("filePath").getAsString().endsWith(r.path) && files != null) {
                ByteArrayOutputStream rar = new ByteArrayOutputStream();
                rar.write(new byte[] {0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00});
                rarBlock(rar, 0x73, 0, new byte[6]);
                for (JsonElement kind : files.getAsJsonArray()) {
                    for (JsonElement f : kind.getAsJsonObject().getAsJsonArray("datumList")) {
                        String path = f.getAsJsonObject().get("filePath").getAsString();
                        byte[] name = path.substring(path.lastIndexOf('/') + 1).getBytes(StandardCharsets.UTF_8);
                        byte[] data = f.getAsJsonObject().get("content").getAsString().getBytes(StandardCharsets.UTF_8);
                        CRC32 crc = new CRC32();
                        crc.update(data);
                        // Sizes, host (MS-DOS), CRC, DOS time (2026-12-01), version 2.0, method "stored", name, attributes.
                        ByteBuffer header = ByteBuffer.allocate(25 + name.length).order(ByteOrder.LITTLE_ENDIAN);
                        header.putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue())
                                .putInt((46 << 25) | (12 << 21) | (1 << 16)).put((byte) 20).put((byte) 0x30)
                                .putShort((short) name.length).putInt(0x20).put(name);
                        rarBlock(rar, 0x74, 0x8000, header.array());
                        rar.write(data);
                    }
                }
                rarBlock(rar, 0x7b, 0x4000, new byte[0]);
                return rar.toByteArray();
            }
        }
        for (java.util.Map.Entry<String, JsonElement> major : dataFree().getAsJsonObject("online").entrySet()) {
            for (JsonElement kind : major.getValue().getAsJsonArray()) {
                for (JsonElement e : kind.getAsJsonObject().getAsJsonArray("datumList")) {
                    JsonObject file = e.getAsJsonObject();
                    if (file.get("filePath").getAsString().endsWith(r.path) && file.has("content")) {
                        return file.get("content").getAsString().getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        }
        return null;
    }

    /** One block of a rar archive (RAR 4): the low half of its CRC, its type, flags and size, then the rest. */
    private static void rarBlock(ByteArrayOutputStream rar, int type, int flags, byte[] rest) {
        ByteBuffer block = ByteBuffer.allocate(5 + rest.length).order(ByteOrder.LITTLE_ENDIAN);
        block.put((byte) type).putShort((short) flags).putShort((short) (7 + rest.length)).put(rest);
        CRC32 crc = new CRC32();
        crc.update(block.array());
        rar.write((int) crc.getValue() & 0xff);
        rar.write((int) (crc.getValue() >> 8) & 0xff);
        rar.write(block.array(), 0, block.capacity());
    }

    /** Keeps a data pack (datumUrl) mailed to an address; an address without "@" is refused. */
    private Object mailPack(StubServer.Request r) {
        JsonObject o = new JsonObject();
        String address = r.param("emailAddress", "");
        if (!address.contains("@") || r.param("datumUrl", "").isEmpty()) {
            o.addProperty("code", 0);
            o.addProperty("msg", "发送失败");
            return o;
        }
        JsonObject mail = new JsonObject();
        for (String key : new String[] {"courseEduName", "datumUrl", "emailAddress", "userName"}) {
            mail.addProperty(key, r.param(key, ""));
        }
        dataFree().getAsJsonArray("mails").add(mail);
        o.addProperty("code", 1);
        o.addProperty("msg", "发送成功");
        return o;
    }

    /**
     * A random question of the subjects sent (subjectIDs, comma-separated; none sent means all), with its options;
     * code 0 when the subjects have none.
     */
    private Object randomQuestion(StubServer.Request r) {
        List<String> subjects = Arrays.asList(r.param("subjectIDs", "").split(","));
        JsonObject all = seed.getAsJsonObject("randomQuestion");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all.getAsJsonArray("questionInfoList")) {
            if (subjects.contains("") || subjects.contains(e.getAsJsonObject().get("subjectID").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        if (found.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("code", "0");
            return none;
        }
        JsonObject question = found.get(new Random().nextInt(found.size()));
        JsonObject o = all.deepCopy();
        JsonArray options = new JsonArray();
        for (JsonElement e : all.getAsJsonArray("questionOptionList")) {
            if (e.getAsJsonObject().get("questionID").getAsString().equals(question.get("questionID").getAsString())) {
                options.add(e.deepCopy());
            }
        }
        JsonArray info = new JsonArray();
        info.add(question.deepCopy());
        o.add("questionInfoList", info);
        o.add("questionOptionList", options);
        return o;
    }

    /** Saves a shaken question's answer: right answers earn coins. */
    private Object answer(StubServer.Request r) {
        boolean right = false;
        for (JsonElement e : seed.getAsJsonObject("randomQuestion").getAsJsonArray("questionInfoList")) {
            JsonObject question = e.getAsJsonObject();
            right |= question.get("questionID").getAsString().equals(r.param("questionID", ""))
                    && question.get("rightAnswer").getAsString().equals(r.param("answer", ""));
        }
        JsonObject a = new JsonObject();
        a.addProperty("userID", r.param("userID", ""));
        a.addProperty("questionID", r.param("questionID", ""));
        a.addProperty("answer", r.param("answer", ""));
        kept("answers").add(a);
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("state", right ? 1 : 0);
        o.addProperty("coins", right ? seed.get("answerCoins").getAsInt() : 0);
        return o;
    }
}
