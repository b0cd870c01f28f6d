/*
 * Stand-in server paths of the account part: phone check, SMS code, register (or set a password for a
 * phone), log in by account and password, by phone (after its SMS code) or by a bound platform account,
 * user-name check, password change, PC log-in by scanned QR code, the binding of a platform account to a
 * user, the devices a user is logged in on (at most "deviceLimit"; the history of devices lists them too), the page that frees one and the account
 * check page a warned user is shown, a user's member card level, the
 * forgotten-password page (a new password after the SMS code sent to the user's phone), the
 * face-recognition switch, a user's face registration (and the face picture's upload, the check for a face in it, registering or refreshing it, or recognising
 * a registered face) and bound phone, his WeChat binding, log-in count and off-line time; scanned codes: a
 * class sign-in (marked in the school part's seed) and a knowledge-point code's points.
 * Users live in the seed document "account"; a registered user or a changed password is kept there, and
 * log in checks the password. A sent SMS code is put in the seed's "sms" list (the phone's inbox); the
 * answer carries only its digest with the notify key the app shares ("notifyKey"), as the app checks it.
 * Answers use the fields and codes the app's login parser reads: log in succeeds with code 0, register
 * with code 1.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public final class AccountRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        final JsonObject account = server.seed("account").getAsJsonObject();
        final JsonArray users = account.getAsJsonArray("users");
        final JsonArray sms = account.getAsJsonArray("sms");
        final JsonArray pcLogins = account.getAsJsonArray("pcLogins");
        final String notifyKey = account.get("notifyKey").getAsString();
        final Random random = new Random();

        // code 1 and bindFlag 1 when a user has this phone
        server.on("/PHONE_NUM_CHECK", request -> {
            String phone = request.param("mobilePhone", "");
            if (phone.isEmpty()) {
                return result("0", "手机号为空");
            }
            Map<String, Object> answer = result("1", "");
            answer.put("bindFlag", find(users, "mobilePhone", phone) == null ? "0" : "1");
            return answer;
        });

        StubServer.Handler sendCode = request -> {
            String phone = request.param("phone", "");
            if (phone.isEmpty()) {
                return result("0", "手机号为空");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            JsonObject message = new JsonObject();
            message.addProperty("phone", phone);
            message.addProperty("code", code);
            sms.add(message);
            Map<String, Object> answer = result("1", "验证码已发送");
            answer.put("codeVerify", md5(code + notifyKey));
            return answer;
        };
        server.on("/LOGIN_MESSAGE", sendCode);
        // the code face recognition asks for, sent to the user's bound phone
        server.on("/LOGIN_MESSAGE_FACE", sendCode);
        // the code sent to the new phone a member puts on his info page (手机号 → 获取验证码)
        server.on("/USER_GET_VERTIFYCODE", sendCode);

        // A new phone gets a user; a phone whose user has no password yet gets this one.
        server.on("/LOGIN_REGISTER", request -> {
            String phone = request.param("mobile", "");
            String password = request.param("passwd", "");
            if (phone.isEmpty() || password.isEmpty()) {
                return result("0", "手机号和密码不能为空");
            }
            JsonObject user = find(users, "mobilePhone", phone);
            if (user != null && user.has("password") && !user.get("password").getAsString().isEmpty()) {
                return result("-2", "该手机号已注册");
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("uid", String.valueOf(100000 + users.size() + 1));
                user.addProperty("userName", phone);
                user.addProperty("mobilePhone", phone);
                user.addProperty("fullName", "");
                users.add(user);
            }
            user.addProperty("password", password);
            keepDevice(user, user.has("devices") ? user.getAsJsonArray("devices") : new JsonArray(), request);
            return userAnswer("1", user);
        });

        server.on("/USER_LOGIN", request -> {
            String name = request.param("username", "");
            String password = decode(request.param("passwd", ""));
            JsonObject user = find(users, "userName", name);
            if (user == null) {
                user = find(users, "mobilePhone", name);
            }
            if (user == null) {
                return result("-5", "用户名不存在");
            }
            if (!user.has("password") || !user.get("password").getAsString().equals(password)) {
                return result("-1", "密码错误");
            }
            // a new device while the user's devices fill the limit: -12, a slot must be freed first
            JsonArray devices = user.has("devices") ? user.getAsJsonArray("devices") : new JsonArray();
            if (devices.size() >= account.get("deviceLimit").getAsInt()
                    && find(devices, "mid", request.param("mid", "")) == null) {
                return userAnswer("-12", user);
            }
            keepDevice(user, devices, request);
            return userAnswer("0", user);
        });

        // Log in with a phone whose SMS code the app has checked, or with a bound platform account;
        // -4 asks for a password (phone) or an account to bind (platform).
        server.on("/LOGIN_PLATFORM", request -> {
            String loginType = request.param("loginType", "");
            JsonObject user = "mobile".equals(loginType)
                    ? find(users, "mobilePhone", request.param("unionID", ""))
                    : find(users, loginType, request.param("webchat1".equals(loginType) ? "wxcode" : "unionID", ""));
            if (user == null || "mobile".equals(loginType)
                    && (!user.has("password") || user.get("password").getAsString().isEmpty())) {
                Map<String, Object> answer = result("-4", "请先设置密码");
                answer.put("bindCode", loginType);
                return answer;
            }
            // as USER_LOGIN: a new device at the limit gets -12 (the app opens the page that frees a slot), else it is kept
            JsonArray devices = user.has("devices") ? user.getAsJsonArray("devices") : new JsonArray();
            if (devices.size() >= account.get("deviceLimit").getAsInt()
                    && find(devices, "mid", request.param("mid", "")) == null) {
                return userAnswer("-12", user);
            }
            keepDevice(user, devices, request);
            return userAnswer("0", user);
        });

        // Bind a platform account (unionID, or a WeChat refresh token) to the user whose name or phone and
        // password are given: code 1; the platform's later log in finds the user by it.
        server.on("/LOGIN_PLATFORM_BIND", request -> {
            String name = request.param("userBind", "");
            JsonObject user = find(users, "userName", name);
            if (user == null) {
                user = find(users, "mobilePhone", name);
            }
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(request.param("passwd", ""))) {
                return result("-1", "账号或密码错误");
            }
            String bindType = request.param("bindType", "");
            user.addProperty(bindType, request.param("webchat1".equals(bindType) ? "refresh_token" : "unionID", ""));
            return userAnswer("1", user);
        });

        // User-name check (a literal host in the code), answered in XML: code 1 when the name is taken,
        // -5 when there is no such user.
        server.on("/api/index.php", request -> {
            if (!"ucChkExist".equals(request.param("cmd"))) {
                return null;
            }
            boolean taken = find(users, "userName", request.param("username", "")) != null;
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>" + (taken ? "1" : "-5")
                    + "</code><msg>" + (taken ? "" : "用户名不存在") + "</msg></result>";
        });

        server.on("/MODIFY_USER_PASSWORD", request -> {
            JsonObject user = find(users, "uid", request.param("userID", ""));
            if (user == null) {
                return result("0", "用户不存在");
            }
            if (!user.get("password").getAsString().equals(request.param("oldpassword", ""))) {
                return result("-1", "原密码错误");
            }
            if (request.param("newpassword", "").isEmpty()) {
                return result("0", "新密码为空");
            }
            user.addProperty("password", request.param("newpassword"));
            return result("1", "修改成功");
        });

        // PC log-in by scanned QR code: /homeapi/phoneLogin/{uid}/{name}/{version}/{time}/{token}/{code}
        server.on("/homeapi/phoneLogin/", request -> {
            String[] parts = request.path.substring(request.path.indexOf("/homeapi/phoneLogin/")
                    + "/homeapi/phoneLogin/".length()).split("/");
            if (parts.length < 1 || find(users, "uid", parts[0]) == null) {
                return result("-1", "请重新扫描二维码");
            }
            JsonObject login = new JsonObject();
            login.addProperty("uid", parts[0]);
            pcLogins.add(login);
            return result("1", "登录成功");
        });

        // Class sign-in by a scanned code (the teacher's code of a lesson, or a course's sign-in code): the
        // student (userName) of that course in a class of the school seed is marked signed in.
        final JsonObject classes = server.seed("school").getAsJsonObject().getAsJsonObject("signIns");
        StubServer.Handler signIn = request -> {
            for (Map.Entry<String, JsonElement> c : classes.entrySet()) {
                for (JsonElement e : c.getValue().getAsJsonObject().getAsJsonArray("studentList")) {
                    JsonObject student = e.getAsJsonObject();
                    if (text(student, "courseID").equals(request.param("courseID", "-"))
                            && text(student, "userName").equals(request.param("userName", "-"))) {
                        student.addProperty("signInStatus", "1");
                        return result("1", "");
                    }
                }
            }
            return result("0", "你不是这门课的学员，无法签到");
        };
        server.on("/school/auth/mianshou/getCodePreserve", signIn);
        server.on("/GET_CODE_SIGN", signIn);

        // A scanned knowledge-point code "token_count": its first count points, and a point's explanation.
        final JsonObject scanCodes = account.getAsJsonObject("scanCodes");
        server.on("/scan/getScanResult", request -> {
            JsonObject code = scanCodes.getAsJsonObject(request.param("token", ""));
            if (code == null) {
                return result("0", "二维码无效");
            }
            JsonArray points = new JsonArray();
            for (JsonElement e : code.getAsJsonArray("points")) {
                if (points.size() < Integer.parseInt(request.param("count", "0"))) {
                    points.add(e);
                }
            }
            Map<String, Object> answer = result("1", "");
            answer.put("resultID", code.get("resultID").getAsString());
            answer.put("points", points);
            return answer;
        });
        server.on("/scan/getPointKnowledge", request -> {
            for (Map.Entry<String, JsonElement> c : scanCodes.entrySet()) {
                JsonObject point = find(c.getValue().getAsJsonObject().getAsJsonArray("points"), "pointID",
                        request.param("pointID", ""));
                if (point != null) {
                    Map<String, Object> answer = result("1", "");
                    answer.put("knowledge", text(point, "knowledge"));
                    return answer;
                }
            }
            return result("0", "没有这个知识点");
        });

        // the devices a user is logged in on (account security)
        StubServer.Handler equipment = request -> {
            JsonObject user = find(users, "uid", request.param("userID", ""));
            if (user == null) {
                return result("0", "用户不存在");
            }
            Map<String, Object> answer = result("1", "");
            answer.put("mlist", user.has("devices") ? user.get("devices") : new JsonArray());
            return answer;
        };
        server.on("/GET_EQUIPMENT", equipment);
        // the devices a user has logged in on (account security → 历史登录设备), as GET_EQUIPMENT gives them
        server.on("/GET_HIS_EQUIPMENT", equipment);

        // Freeing a device slot, a web page: the user's devices, each a link that removes it, and a link to verify by
        // face (faceDetectChangeDevice); the page after a removal tells the app through its script object (clearDeviceSucess).
        server.on("/USER_RESET_DEVICE", request -> {
            String name = request.param("username", "");
            JsonObject user = find(users, "userName", name);
            if (user == null || !user.has("devices")) {
                return "<html><body>用户不存在</body></html>";
            }
            JsonArray devices = user.getAsJsonArray("devices");
            StringBuilder page = new StringBuilder("<html><body>");
            String remove = request.param("remove", "");
            if (!remove.isEmpty()) {
                JsonObject device = find(devices, "id", remove);
                if (device != null) {
                    devices.remove(device);
                }
                page.append("<script>JavaScriptInterface.clearDeviceSucess()</script>");
            } else {
                for (JsonElement e : devices) {
                    JsonObject device = e.getAsJsonObject();
                    page.append("<a href=\"USER_RESET_DEVICE?username=").append(encode(name)).append("&remove=")
                            .append(encode(text(device, "id"))).append("\">").append(text(device, "mname"))
                            .append("</a>");
                }
                page.append("<a href=\"javascript:JavaScriptInterface.faceDetectChangeDevice('").append(text(user, "uid"))
                        .append("')\">刷脸验证</a>");
            }
            return page.append("</body></html>").toString();
        });

        // A user's member card level (0 none, 1 silver, 2 gold, 3 platinum).
        server.on("/GET_USER_VIPLEVEL", request -> {
            JsonObject user = find(users, "uid", request.param("userID", ""));
            if (user == null) {
                return result("0", "用户不存在");
            }
            Map<String, Object> answer = result("1", "");
            answer.put("vipLevel", user.has("vipLevel") ? text(user, "vipLevel") : "0");
            return answer;
        });

        // The account check page a warned user is sent to: the user and the devices his account is logged in on.
        server.on("/USER_WEARING", request -> {
            JsonObject user = find(users, "uid", request.param("uid", ""));
            if (user == null) {
                return "<html><body>用户不存在</body></html>";
            }
            StringBuilder page = new StringBuilder("<html><body><p>").append(text(user, "userName")).append("</p>");
            for (JsonElement e : user.has("devices") ? user.getAsJsonArray("devices") : new JsonArray()) {
                JsonObject device = e.getAsJsonObject();
                page.append("<p>").append(text(device, "mname")).append(' ').append(text(device, "loginTime")).append("</p>");
            }
            return page.append("</body></html>").toString();
        });

        // The forgotten-password page: a registered phone first; then the SMS code sent to it (put in the
        // inbox) and a new password; the right code sets the password, and the page goes on to the
        // updatePasswordSuccess link the app closes on.
        server.on("/USER_FINDPASSWORD_INDEX", request -> {
            String phone = request.param("phone", "");
            JsonObject user = find(users, "mobilePhone", phone);
            String form = "<form action=\"USER_FINDPASSWORD_INDEX\"><input name=\"phone\" value=\"" + encode(phone) + "\"/>";
            if (user == null) {
                return "<html><body>" + (phone.isEmpty() ? "" : "该手机号未注册") + form + "</form></body></html>";
            }
            String code = request.param("code", "");
            JsonObject sent = null;
            for (JsonElement e : sms) {
                sent = phone.equals(text(e.getAsJsonObject(), "phone")) ? e.getAsJsonObject() : sent;
            }
            if (code.isEmpty() || sent == null) {
                JsonObject message = new JsonObject();
                message.addProperty("phone", phone);
                message.addProperty("code", String.format("%06d", random.nextInt(1000000)));
                sms.add(message);
            } else if (code.equals(text(sent, "code")) && !request.param("passwd", "").isEmpty()) {
                user.addProperty("password", request.param("passwd"));
                return "<html><body><a href=\"USER_FINDPASSWORD_INDEX?updatePasswordSuccess=1\">修改成功</a></body></html>";
            }
            return "<html><body>" + (code.isEmpty() ? "验证码已发送" : "验证码错误") + form
                    + "<input name=\"code\"/><input name=\"passwd\" type=\"password\"/></form></body></html>";
        });

        // face recognition: the site's switch, and whether a user has registered a face
        server.on("/GetSupportFaceDetect", request -> {
            Map<String, Object> answer = result("1", "");
            answer.put("faceSwitch", account.get("faceSwitch").getAsString());
            return answer;
        });
        // whether the user has bound a phone (bindFlag 1), and which
        server.on("/GetUserBindPhone", request -> {
            JsonObject user = find(users, "uid", request.param("userID", ""));
            if (user == null) {
                return result("0", "用户不存在");
            }
            Map<String, Object> answer = result("1", "");
            answer.put("bindFlag", text(user, "mobilePhone").isEmpty() ? "0" : "1");
            answer.put("mobilePhone", text(user, "mobilePhone"));
            return answer;
        });
        // whether the user has bound WeChat (flag 1: a WeChat account bound to him), and his nickname
        server.on("/LIVE_GROUP_GET_IS_BIND_WECHAT", request -> {
            JsonObject user = find(users, "uid", request.param("userID", ""));
            if (user == null) {
                return result("0", "用户不存在");
            }
            Map<String, Object> answer = result("1", "");
            answer.put("flag", text(user, "webchat1").isEmpty() ? 0 : 1);
            answer.put("nickname", text(user, "nickName"));
            return answer;
        });
        server.on("/JudgeRegisteredFace", request -> {
            JsonObject user = find(users, "uid", request.param("userID", ""));
            if (user == null) {
                return result("0", "用户不存在");
            }
            Map<String, Object> answer = result("1", "");
            answer.put("registerFlag", user.has("faceRegistered") && user.get("faceRegistered").getAsBoolean() ? "1" : "0");
            return answer;
        });

        // The face capture's picture: its upload form (picParam, the file server's address), the file server (a
        // multipart post: the picture is kept, served from /faces/ and answered with its address), and a member's
        // face registered or refreshed from a kept picture (userID, faceImgUrl).
        final Map<String, byte[]> faces = new java.util.concurrent.ConcurrentHashMap<>();
        server.on("/FAQ_PICTURE_REQUEST_INTERFACE", request -> {
            Map<String, Object> answer = result("1", "");
            Map<String, String> form = new LinkedHashMap<>();
            form.put("time", request.param("time", ""));
            form.put("origin", "face");
            form.put("securecode", "");
            form.put("fileServerUrl", "http://127.0.0.1:" + StubServer.PORT + "/faces/upload");
            answer.put("picParam", form);
            return answer;
        });
        server.on("/faces/", request -> {
            String body = new String(request.raw, StandardCharsets.ISO_8859_1);
            int from = body.indexOf("\r\n\r\n", body.indexOf("filename=")) + 4;
            int to = body.lastIndexOf("\r\n--");
            if (!request.path.endsWith("/faces/upload") || body.indexOf("filename=") < 0 || to < from) {
                return faces.get(request.path.substring(request.path.lastIndexOf('/') + 1));
            }
            String name = faces.size() + ".jpg";
            faces.put(name, java.util.Arrays.copyOfRange(request.raw, from, to));
            JsonObject file = new JsonObject();
            file.addProperty("url", "http://127.0.0.1:" + StubServer.PORT + "/faces/" + name);
            JsonArray answer = new JsonArray();
            answer.add(file);
            return answer;
        });
        StubServer.Handler keepFace = request -> {
            JsonObject user = find(users, "uid", request.param("userID", ""));
            String face = request.param("faceImgUrl", "");
            if (user == null || !faces.containsKey(face.substring(face.lastIndexOf('/') + 1))) {
                return result("0", "未检测到人脸");
            }
            user.addProperty("faceRegistered", true);
            user.addProperty("faceImgUrl", face);
            return result("1", "");
        };
        server.on("/RegisterFace", keepFace);
        server.on("/FaceRefresh", keepFace);
        // the server's check for a face in an uploaded frame (FaceView sends one when the phone finds none): a kept picture passes
        server.on("/RegisterDetection", request -> {
            String face = request.param("faceImgUrl", "");
            return faces.containsKey(face.substring(face.lastIndexOf('/') + 1)) ? result("1", "") : result("0", "未检测到人脸");
        });
        // face recognition (the page that frees a device slot verifies a member by face): a member with a registered
        // face and an uploaded picture is recognised
        server.on("/FaceRecognition", request -> {
            JsonObject user = find(users, "uid", request.param("userID", ""));
            String face = request.param("faceImgUrl", "");
            return user != null && user.has("faceRegistered") && user.get("faceRegistered").getAsBoolean()
                    && faces.containsKey(face.substring(face.lastIndexOf('/') + 1)) ? result("1", "") : result("0", "未检测到已注册的人脸");
        });

        // a user's log-ins, counted per user; the app only logs the answer
        server.on("/USER_LOGIN_TIMES", request -> {
            String user = request.param("userID", "");
            if (user.isEmpty()) {
                return result("0", "userID为空");
            }
            synchronized (account) {
                if (!account.has("loginTimes")) {
                    account.add("loginTimes", new JsonObject());
                }
                JsonObject times = account.getAsJsonObject("loginTimes");
                times.addProperty(user, (times.has(user) ? times.get(user).getAsInt() : 0) + 1);
                Map<String, Object> answer = result("1", "");
                answer.put("loginTimes", times.get(user).getAsInt());
                return answer;
            }
        });
        server.on("/OFFLINE_USE_TIME", request -> request.param("uid", "").isEmpty()
                ? result("0", "uid为空") : result("1", ""));
    }

    /** A device not yet under the user is kept there (account security's devices and history of devices list it). */
    private static void keepDevice(JsonObject user, JsonArray devices, StubServer.Request request) {
        if (find(devices, "mid", request.param("mid", "")) == null) {
            JsonObject device = new JsonObject();
            device.addProperty("id", request.param("mid", ""));
            device.addProperty("appname", request.param("appname", ""));
            device.addProperty("loginTime", java.time.LocalDateTime.now().format(
                    java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            device.addProperty("mname", request.param("mname", ""));
            device.addProperty("mid", request.param("mid", ""));
            devices.add(device);
            user.add("devices", devices);
        }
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

    /** A user's record under the names the app's login parser reads. */
    private static Map<String, Object> userAnswer(String code, JsonObject user) {
        Map<String, Object> answer = result(code, "");
        String uid = user.get("uid").getAsString();
        answer.put("ssouid", uid);
        answer.put("sid", "sid-" + uid);
        answer.put("username", text(user, "userName"));
        answer.put("fullname", text(user, "fullName"));
        answer.put("nickName", text(user, "nickName"));
        answer.put("iconUrl", text(user, "iconUrl"));
        answer.put("mobilePhone", text(user, "mobilePhone"));
        answer.put("email", text(user, "email"));
        answer.put("sex", text(user, "sex"));
        return answer;
    }

    private static String text(JsonObject user, String field) {
        return user.has(field) ? user.get(field).getAsString() : "";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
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
