/*
 * Stand-in server paths of the app shell: the splash advert and the page it links to, the version check, the private key,
 * the start-up keys that signed requests use, the activity flags, and the uploads of page records
 * and log files (kept in the seed document "shell").
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShellRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        final JsonObject shell = server.seed("shell").getAsJsonObject();

        // Splash advert (a literal host in the code): code 1 with the advert, when one is set.
        server.on("/analysisApi/getAdvertisePage.shtm", request -> {
            if (missing(request, "appkey", "time", "pkey")) {
                return result("0", "参数错误");
            }
            Map<String, Object> answer = result("1", "");
            JsonElement advert = shell.get("advert");
            answer.put("advertisePageInfo", advert == null || advert.isJsonNull() ? null : advert);
            return answer;
        });
        // The page the advert links to (its linkUrl, which a tap on the advert opens): the advert's picture.
        server.on("/shell/advert.html", request -> !(shell.get("advert") instanceof JsonObject) ? null
                : "<html><body><img src=\"" + shell.getAsJsonObject("advert").get("url").getAsString() + "\"></body></html>");

        // Newest version.
        server.on("/CHECK_VERSION", request -> {
            if (missing(request, "appkey", "version", "time", "pkey")) {
                return result("0", "参数错误");
            }
            JsonObject answer = shell.getAsJsonObject("version").deepCopy();
            answer.addProperty("code", "1");
            return answer;
        });

        // Private key of the app.
        server.on("/SPLASH_PRIVATE_KEY", request -> {
            if (missing(request, "version", "time", "pkey")) {
                return result("0", "参数错误");
            }
            Map<String, Object> answer = result("1", "");
            answer.put("privateKey", shell.get("privateKey").getAsString());
            answer.put("longtime", shell.getAsJsonObject("keys").get("ltime").getAsString());
            return answer;
        });

        // Keys for signed requests.
        server.on("/GET_LONG_TIME", request -> {
            if (missing(request, "platformSource", "appkey", "time", "pkey")) {
                return result("0", "参数错误");
            }
            JsonObject answer = shell.getAsJsonObject("keys").deepCopy();
            answer.addProperty("code", "1");
            return answer;
        });

        // Activity type (launcher icon) and activity date (wifi-only flag), hot-fix patch flag.
        server.on("/GET_ACTIVITY_TYPE", request -> {
            JsonObject activity = shell.getAsJsonObject("activity");
            Map<String, Object> answer = result("1", "");
            answer.put("activityType", activity.get("activityType").getAsInt());
            answer.put("activityName", activity.get("activityName").getAsString());
            answer.put("activityDesc", activity.get("activityDesc").getAsString());
            return answer;
        });
        server.on("/GET_ACTIVITY_DATE", request -> {
            Map<String, Object> answer = result("1", "");
            answer.put("dateType", shell.getAsJsonObject("activity").get("dateType").getAsString());
            return answer;
        });
        server.on("/IS_PATCH", request -> {
            Map<String, Object> answer = result("1", "");
            answer.put("isPatchActivation", shell.get("patch").getAsString());
            return answer;
        });

        // Page records: the batch is kept.
        server.on("/UPLOAD_ALL_CATCH", request -> {
            JsonObject body;
            try {
                body = new JsonParser().parse(request.body).getAsJsonObject();
            } catch (RuntimeException e) {
                return result("0", "数据格式错误");
            }
            JsonArray data = body.getAsJsonArray("data");
            if (data == null || data.size() == 0) {
                return result("0", "没有数据");
            }
            synchronized (shell) {
                shell.getAsJsonArray("allCatch").addAll(data);
            }
            return result("1", "");
        });

        // Log files: the upload's size and type are kept.
        server.on("/UPLOAD_LOG", request -> {
            if (request.body == null || request.body.isEmpty()) {
                return result("0", "没有日志");
            }
            JsonObject log = new JsonObject();
            log.addProperty("appkey", request.param("appkey", ""));
            log.addProperty("type", request.param("type", ""));
            log.addProperty("size", request.body.length());
            synchronized (shell) {
                shell.getAsJsonArray("logs").add(log);
            }
            return result("1", "");
        });
    }

    private static boolean missing(StubServer.Request request, String... names) {
        for (String name : names) {
            if (request.param(name, "").isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> result(String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }
}
