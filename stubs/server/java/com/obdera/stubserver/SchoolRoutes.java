/*
 * Stand-in server paths of the face-to-face class part (class announcements), answered from
 * seed/school.json. The paths end as the app's host (settings key mobileapi) and the settings' keys
 * of the notice requests give them.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class SchoolRoutes implements StubServer.Routes {

    private JsonObject seed;

    @Override
    public void register(StubServer server) {
        seed = server.seed("school").getAsJsonObject();
        server.on("/mobileapi/GETMESSAGESTUDENT", this::messages);
    }

    /** The announcements of the user's classes, numbered from 1: start..end. */
    private Object messages(StubServer.Request r) {
        JsonArray all = seed.getAsJsonArray("messages");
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

    private static int num(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
