/*
 * Stand-in paths of continuing education (seed: stubs/server/seed/jijiao.json): a user's study
 * history of a subject and the subject's courseware groups. A user or subject without seeded
 * data gets an empty list.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JijiaoRoutes implements StubServer.Routes {

    private JsonObject seed;

    @Override
    public void register(StubServer server) {
        seed = server.seed("jijiao").getAsJsonObject();
        server.on("/MobileApi/User/GetStudyHistory", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.add("list", list("history", r.param("uid", ""), r.param("studyId", "")));
            return answer;
        });
        server.on("/MobileApi/User/GetCwareGroups", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.add("list", list("cwareGroups", r.param("uid", ""), r.param("studyId", "")));
            return answer;
        });
    }

    private JsonArray list(String kind, String uid, String studyId) {
        JsonElement user = seed.getAsJsonObject(kind).get(uid);
        if (user == null || !user.getAsJsonObject().has(studyId)) {
            return new JsonArray();
        }
        return user.getAsJsonObject().getAsJsonArray(studyId);
    }
}
