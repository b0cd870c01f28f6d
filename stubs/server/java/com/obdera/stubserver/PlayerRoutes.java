/*
 * Stand-in server paths of the player part: the chapters and videos of a course (or its trial videos) with the video files to download, the course handout (new paper with its time list, and the
 * old paper), the point-test times of a video and the answers of a point test handed in, the practices and resources of a video or a course (a training item's page, a resource's document)
 * and the batch upload of study records, the live classes and their groupings, answered from
 * seed/player.json and keeping the records the app uploads.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class PlayerRoutes implements StubServer.Routes {

    private JsonObject seed;
    private StubServer server;
    private int nextNote = 1;

    @Override
    public void register(StubServer server) {
        this.server = server;
        seed = server.seed("player").getAsJsonObject();
        server.on("/mapi/versionm/aspware/getKcjy", this::newPaper);
        server.on("/wangxiao/api/getKcjy.ashx", this::oldPaper);
        server.on("/mapi/classroom/versionm/cware/getPointTestStartTime", this::pointTimes);
        server.on("/mapi/classroom/versionm/record/saveBatchMessage", this::saveRecords);
        server.on("/EXAM_GET_QUESTION_BY_POINTTESTID", this::pointQuestions);
        server.on("/EXAM_SAVE_POINTTEXT_QZ_RESULT", this::savePointResult);
        server.on("/LIVE_GROUP_GET_CLASS_INFO", this::liveClasses);
        server.on("/LIVE_GROUP_GET_SYNTHETICAL", this::liveGroup);
        server.on("/GET_VIDEOTRAINQUESTION", r -> list("videoPractices", r.param("videoID", "")));
        server.on("/GET_VIDEOMATERIAL", r -> list("videoResources", r.param("videoID", "")));
        server.on("/GET_TRAINQUESTION", r -> list("practices", r.param("cwID", "")));
        server.on("/GET_MATERIA_LLIST", r -> list("resources", r.param("cwareID", "")));
        server.on("/SAVEQUESTIONANWSER", this::saveTraining);
        server.on("/courseapi/COURSE_MYVIDEO_INTERFACE", r -> chapters(r.param("cwID", ""), false));
        server.on("/courseapi/FREE_VIDEO_CHAPTER", r -> chapters(r.param("cwID", ""), true));
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("videoFiles").entrySet()) {
            byte[] bytes = new byte[file.getValue().getAsInt()];
            server.on(file.getKey(), r -> bytes);
        }
        // the resources' documents, their text as seeded
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("resourceFiles").entrySet()) {
            byte[] bytes = file.getValue().getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            server.on(file.getKey(), r -> bytes);
        }
        server.on("/courseapi/wzw/practice", this::practicePage);
        server.on("/COURSE_NOTE_UPLOAD_INTERFACE", this::saveNote);
        server.on("/COURSE_NOTE_INTERFACE", this::notes);
        server.on("/COURSE_NOTE_DELETE_INTERFACE", this::deleteNote);
        server.on("/mapi/versionm/classroom/course/getVideoPathForHls", r -> playPath(r.param("videoID", "")));
    }

    /** The new paper of a video: code 1 with paper and timelist; code 0 when the video has none. */
    private Object newPaper(StubServer.Request r) {
        JsonObject out = new JsonObject();
        JsonElement paper = seed.getAsJsonObject("papers").get(r.param("videoID", ""));
        if (paper == null) {
            out.addProperty("code", "0");
            return out;
        }
        out.addProperty("code", "1");
        out.add("paper", paper.getAsJsonObject().get("paper"));
        out.add("timelist", paper.getAsJsonObject().get("timelist"));
        return out;
    }

    /** The old paper is plain HTML; an unknown video answers 404 so the app falls back to its copy. */
    private Object oldPaper(StubServer.Request r) {
        JsonElement html = seed.getAsJsonObject("oldPapers").get(r.param("id", ""));
        return html == null ? null : html.getAsString();
    }

    /** A video's point tests under pointTestTimeList: testID, pointName, pointOpenType, pointTestStartTime. */
    private Object pointTimes(StubServer.Request r) {
        JsonObject out = (JsonObject) list("pointTimes", r.param("videoID", ""));
        out.add("pointTestTimeList", out.remove("result"));
        return out;
    }

    /** The questions of a point test (testID): the exam part's questions the seed names for it. */
    private Object pointQuestions(StubServer.Request r) {
        JsonElement ids = seed.getAsJsonObject("pointQuestions").get(r.param("testID", ""));
        JsonObject out = new JsonObject();
        if (ids == null) {
            out.addProperty("code", "0");
            return out;
        }
        JsonObject questions = server.seed("exam").getAsJsonObject().getAsJsonObject("oldexam").getAsJsonObject("questions");
        JsonArray list = new JsonArray();
        int sequence = 1;
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject q = questions.getAsJsonObject(id.getAsString()).deepCopy();
            q.addProperty("sequence", sequence++);
            list.add(q);
        }
        out.addProperty("code", "1");
        out.add("questionList", list);
        return out;
    }

    /** A point test handed in: its answers (results) kept under the member (userID) and the test (testID). */
    private Object savePointResult(StubServer.Request r) {
        JsonObject results = seed.getAsJsonObject("pointResults");
        String user = r.param("userID", "");
        if (!results.has(user)) {
            results.add(user, new JsonObject());
        }
        results.getAsJsonObject(user).add(r.param("testID", ""), new JsonParser().parse(r.param("results", "[]")));
        JsonObject out = new JsonObject();
        out.addProperty("code", "1");
        return out;
    }

    /** A training item the user opened: kept with its question id. */
    private Object saveTraining(StubServer.Request r) {
        JsonObject out = new JsonObject();
        JsonObject saved = new JsonObject();
        saved.addProperty("questionID", r.param("questionID", ""));
        saved.addProperty("userID", r.param("userID", ""));
        seed.getAsJsonArray("trainings").add(saved);
        out.addProperty("code", "1");
        return out;
    }

    /**
     * The page of a training item, as its url opens it: the item of the seed's practices whose
     * operationId (a single question) or questionId (a paper's question) is sent, with its content.
     */
    private Object practicePage(StubServer.Request r) {
        for (String group : new String[]{"videoPractices", "practices"}) {
            for (Map.Entry<String, JsonElement> list : seed.getAsJsonObject(group).entrySet()) {
                for (JsonElement e : list.getValue().getAsJsonArray()) {
                    JsonArray items = e.getAsJsonObject().has("questionList")
                            ? e.getAsJsonObject().getAsJsonArray("questionList") : new JsonArray();
                    if (items.size() == 0) {
                        items.add(e);
                    }
                    for (JsonElement i : items) {
                        JsonObject item = i.getAsJsonObject();
                        if (r.param("operationId", "-").equals(str(item, "operationId"))
                                || r.param("questionID", "-").equals(str(item, "questionId"))) {
                            return "<html><body><p>" + str(item, "content") + "</p></body></html>";
                        }
                    }
                }
            }
        }
        return null;
    }

    /** A note written on a video: kept with its video, courseware and node (a new one with no node takes its id from a counter); empty text is refused. */
    private Object saveNote(StubServer.Request r) {
        JsonObject out = new JsonObject();
        String content = r.param("nodeContent", "");
        if (content.isEmpty()) {
            out.addProperty("code", "0");
            return out;
        }
        JsonArray notes = seed.getAsJsonArray("notes");
        String nodeId = r.param("nodeID", "");
        JsonObject note = nodeId.isEmpty() ? null : findNote(r);
        if (note == null) {
            note = new JsonObject();
            notes.add(note);
        }
        note.addProperty("userID", r.param("userID", ""));
        note.addProperty("videoID", r.param("videoID", ""));
        note.addProperty("cwareID", r.param("cwareID", ""));
        note.addProperty("nodeID", nodeId.isEmpty() ? "n" + nextNote++ : nodeId);
        note.addProperty("nodeTitle", r.param("nodeTitle", ""));
        note.addProperty("nodeContent", content);
        out.addProperty("code", "1");
        return out;
    }

    /** The user's notes on a video of a courseware, under the names the note list reads. */
    private Object notes(StubServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("notes")) {
            JsonObject note = e.getAsJsonObject();
            if (r.param("userID", "").equals(str(note, "userID")) && r.param("cwareID", "").equals(str(note, "cwareID"))
                    && r.param("videoID", "").equals(str(note, "videoID"))) {
                JsonObject item = new JsonObject();
                item.addProperty("userid", str(note, "userID"));
                item.addProperty("cwareid", str(note, "cwareID"));
                item.addProperty("videoid", str(note, "videoID"));
                item.addProperty("nodeid", str(note, "nodeID"));
                item.addProperty("nodetitle", str(note, "nodeTitle"));
                item.addProperty("nodecontent", str(note, "nodeContent"));
                list.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", "1");
        out.add("cwareVideoList", list);
        return out;
    }

    /** Deletes the user's note with the node id sent on the video of the courseware sent; code 0 when there is none. */
    private Object deleteNote(StubServer.Request r) {
        JsonObject note = findNote(r);
        JsonObject out = new JsonObject();
        out.addProperty("code", note != null && seed.getAsJsonArray("notes").remove(note) ? "1" : "0");
        return out;
    }

    /** The user's note at the node sent of the video of the courseware sent (another video's handout has nodes of the same ids). */
    private JsonObject findNote(StubServer.Request r) {
        for (JsonElement e : seed.getAsJsonArray("notes")) {
            JsonObject note = e.getAsJsonObject();
            if (r.param("userID", "").equals(str(note, "userID")) && r.param("nodeID", "").equals(str(note, "nodeID"))
                    && r.param("cwareID", "").equals(str(note, "cwareID")) && r.param("videoID", "").equals(str(note, "videoID"))) {
                return note;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /**
     * The chapters of a course with their videos (only its trial videos, seed trialVideos, each with
     * demotype 1, and the chapters holding them, when trialOnly): code 1, the list form-encoded under "ret", as the app decodes it.
     */
    private Object chapters(String cwId, boolean trialOnly) {
        JsonElement chapters = seed.getAsJsonObject("courseChapters").get(cwId);
        JsonObject out = new JsonObject();
        if (chapters == null) {
            out.addProperty("code", 0);
            return out;
        }
        if (trialOnly) {
            JsonElement trial = seed.getAsJsonObject("trialVideos").get(cwId);
            JsonArray kept = new JsonArray();
            for (JsonElement chapter : chapters.getAsJsonArray()) {
                JsonObject copy = chapter.getAsJsonObject().deepCopy();
                JsonArray videos = new JsonArray();
                for (JsonElement video : copy.getAsJsonArray("videoChapterList")) {
                    if (trial != null && trial.getAsJsonArray().contains(video.getAsJsonObject().get("NodeID"))) {
                        video.getAsJsonObject().addProperty("demotype", "1");
                        videos.add(video);
                    }
                }
                copy.add("videoChapterList", videos);
                if (videos.size() > 0) {
                    kept.add(copy);
                }
            }
            chapters = kept;
        }
        JsonObject ret = new JsonObject();
        ret.add("chapterlist", chapters);
        try {
            out.addProperty("ret", URLEncoder.encode(ret.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        out.addProperty("code", 1);
        return out;
    }

    /** Where a video of the seeded chapters plays from: code 1 with its url; code 0 for an unknown video. */
    private Object playPath(String videoId) {
        JsonObject out = new JsonObject();
        out.addProperty("code", "0");
        for (Map.Entry<String, JsonElement> course : seed.getAsJsonObject("courseChapters").entrySet()) {
            for (JsonElement chapter : course.getValue().getAsJsonArray()) {
                for (JsonElement video : chapter.getAsJsonObject().getAsJsonArray("videoChapterList")) {
                    if (videoId.equals(video.getAsJsonObject().get("NodeID").getAsString())) {
                        out.addProperty("code", "1");
                        out.add("url", video.getAsJsonObject().get("videourl"));
                    }
                }
            }
        }
        return out;
    }

    /** The seeded list of one video or course: code 1 with the list as result (empty when none). */
    private Object list(String group, String id) {
        JsonObject out = new JsonObject();
        JsonElement list = seed.getAsJsonObject(group).get(id);
        out.addProperty("code", "1");
        out.add("result", list == null ? new JsonArray() : list);
        return out;
    }

    /** Keeps each uploaded video record (the studyVideoJson form field, or the old version's studyKcjyTime) for the next read. */
    private synchronized Object saveRecords(StubServer.Request r) {
        JsonObject out = new JsonObject();
        boolean kcjy = r.param("studyKcjyTime") != null;
        String json = r.param(kcjy ? "studyKcjyTime" : "studyVideoJson");
        if (json == null || json.isEmpty()) {
            out.addProperty("code", "0");
            out.addProperty("msg", "没有学习记录");
            return out;
        }
        JsonArray records = seed.getAsJsonArray("records");
        for (JsonElement video : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray(kcjy ? "kcjyStr" : "videoStr")) {
            records.add(video);
        }
        out.addProperty("code", "1");
        out.addProperty("count", records.size());
        return out;
    }

    /**
     * The live classes the user (userID) may be grouped in (seed liveGroups.courses by uid); courseCode
     * 1 when he has some, 0 when none.
     */
    private synchronized Object liveClasses(StubServer.Request r) {
        JsonElement mine = seed.getAsJsonObject("liveGroups").getAsJsonObject("courses").get(r.param("userID", ""));
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("courseCode", mine == null ? 0 : 1);
        o.add("zbClassList", mine == null ? new JsonArray() : mine.deepCopy());
        return o;
    }

    /**
     * The user's group of a live class (courseCode): state 1 with the class, the student number and
     * the group's QR code when the class has a grouping (seed liveGroups.groups), the class then kept
     * as grouped in the user's (userID) list; else -8 (none).
     */
    private synchronized Object liveGroup(StubServer.Request r) {
        JsonObject groups = seed.getAsJsonObject("liveGroups").getAsJsonObject("groups");
        String course = r.param("courseCode", "");
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        if (groups.has(course)) {
            o.addProperty("stateCode", 1);
            JsonElement mine = seed.getAsJsonObject("liveGroups").getAsJsonObject("courses").get(r.param("userID", ""));
            for (JsonElement edu : mine == null ? new JsonArray() : mine.getAsJsonArray()) {
                for (JsonElement c : edu.getAsJsonObject().getAsJsonArray("classList")) {
                    if (course.equals(str(c.getAsJsonObject(), "courseId"))) {
                        c.getAsJsonObject().addProperty("isSplitClass", 1);
                    }
                }
            }
            for (java.util.Map.Entry<String, JsonElement> e : groups.getAsJsonObject(course).entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        } else {
            o.addProperty("stateCode", -8);
            o.addProperty("msg", "没有找到分班策略");
        }
        return o;
    }
}
