/*
 * Stand-in paths of continuing education (seed: stubs/server/seed/jijiao.json): a user's study
 * history of a subject. A user or subject without seeded history gets an empty list.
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
            answer.add("list", history(r.param("uid", ""), r.param("studyId", "")));
            return answer;
        });
    }

    private JsonArray history(String uid, String studyId) {
        JsonElement user = seed.getAsJsonObject("history").get(uid);
        if (user == null || !user.getAsJsonObject().has(studyId)) {
            return new JsonArray();
        }
        return user.getAsJsonObject().getAsJsonArray(studyId);
    }
}
