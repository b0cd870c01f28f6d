/*
 * Stand-in server paths of the account part: phone check, SMS code, register, log in by account and
 * password, user-name check, log-in count and off-line time. Users live in the seed document "account";
 * a registered user is kept there, and log in checks the password.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public final class AccountRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        final JsonObject account = server.seed("account").getAsJsonObject();
        final JsonArray users = account.getAsJsonArray("users");
        final JsonObject codes = new JsonObject();
        final Random random = new Random();

        server.on("/PHONE_NUM_CHECK", request -> {
            String phone = request.param("mobilePhone", "");
            if (phone.isEmpty()) {
                return result("0", "手机号为空");
            }
            Map<String, Object> answer = result("1", "");
            answer.put("isRegister", find(users, "mobilePhone", phone) == null ? "0" : "1");
            return answer;
        });

        server.on("/LOGIN_MESSAGE", request -> {
            String phone = request.param("phone", "");
            if (phone.isEmpty()) {
                return result("0", "手机号为空");
            }
            codes.addProperty(phone, String.format("%06d", random.nextInt(1000000)));
            return result("1", "验证码已发送");
        });

        server.on("/LOGIN_REGISTER", request -> {
            String phone = request.param("mobile", "");
            String password = request.param("passwd", "");
            if (phone.isEmpty() || password.isEmpty()) {
                return result("0", "手机号和密码不能为空");
            }
            if (find(users, "mobilePhone", phone) != null) {
                return result("0", "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", String.valueOf(100000 + users.size() + 1));
            user.addProperty("userName", phone);
            user.addProperty("password", password);
            user.addProperty("mobilePhone", phone);
            user.addProperty("fullName", "");
            users.add(user);
            return userAnswer(user);
        });

        server.on("/USER_LOGIN", request -> {
            String name = request.param("username", "");
            String password = decode(request.param("passwd", ""));
            JsonObject user = find(users, "userName", name);
            if (user == null) {
                user = find(users, "mobilePhone", name);
            }
            if (user == null || !user.get("password").getAsString().equals(password)) {
                return result("-1", "用户名或密码错误");
            }
            return userAnswer(user);
        });

        // User-name check (a literal host in the code): code 1 when the name is taken.
        server.on("/api/index.php", request -> {
            if (!"ucChkExist".equals(request.param("cmd"))) {
                return null;
            }
            boolean taken = find(users, "userName", request.param("username", "")) != null;
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", taken ? 1 : 0);
            answer.put("msg", taken ? "用户名已存在" : "");
            return answer;
        });

        server.on("/USER_LOGIN_TIMES", request -> result("1", ""));
        server.on("/OFFLINE_USE_TIME", request -> request.param("uid", "").isEmpty()
                ? result("0", "uid为空") : result("1", ""));
    }

    static JsonObject find(JsonArray users, String field, String value) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && u.get(field).getAsString().equals(value)) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> userAnswer(JsonObject user) {
        Map<String, Object> answer = result("1", "");
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!e.getKey().equals("password")) {
                answer.put(e.getKey(), e.getValue().getAsString());
            }
        }
        answer.put("sid", "sid-" + user.get("uid").getAsString());
        return answer;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static Map<String, Object> result(String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }
}
