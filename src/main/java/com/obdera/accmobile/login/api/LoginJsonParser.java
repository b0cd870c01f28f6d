package com.obdera.accmobile.login.api;

import android.content.ContentValues;
import android.util.Xml;

import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.login.parser.entity.UserInfo;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.framework.log.Logger;
import com.obdera.startup.prefs.SharedPrefsUtil;
import com.obdera.startup.session.UserSession;
import com.obdera.startup.stat.record.AppStartRecord;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Turns login-related server replies into lists typed as S. Every method returns a list, never
 * null, and it is empty when the text can't be parsed. The element casts are unchecked, so S must
 * match what each method adds: UserInfo, String or SubmitResponseEntity.
 */
public class LoginJsonParser<S> {

    private static final String TAG = LoginJsonParser.class.getSimpleName();

    /**
     * Parses a plain login reply into one UserInfo. optString yields "" for a missing key, so
     * absent fields become empty strings, not null. Only the JSONObject constructor can throw
     * here, so a malformed reply leaves the saved sid and session uid untouched.
     */
    public List<S> parseLoginResult(String data) {
        List<S> parserResult = new ArrayList<S>();
        UserInfo ui = new UserInfo();
        try {
            JSONObject obj = new JSONObject(data);
            String code = obj.optString("code");
            String ssoUid = obj.optString("ssouid");
            String sid = obj.optString("sid");
            String msg = obj.optString("msg");
            ui.setReserved5(msg);
            ui.setReserved1(code);
            String userName = obj.optString("username");
            ui.setUserName(userName);
            String nickName = obj.optString("nickName");
            ui.setReserved6(nickName);
            String sex = obj.optString("sex");
            ui.setReserved10(sex);
            ui.setUserId(ssoUid);
            ui.setSid(sid);
            // The sid and session uid are written even when code reports a failure, because code
            // is never checked here.
            SharedPrefsUtil.getInstance().putString("sid", sid);
            UserSession.getInstance().setUid(ssoUid);
            parserResult.add((S) ui);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.getMessage());
        }
        return parserResult;
    }

    /**
     * Returns exactly three strings in the fixed order code, msg, bindFlag, so callers read them
     * by index. Each one is "" when its key is missing.
     */
    public List<S> parseCodeResult(String data) {
        List<S> parserResult = new ArrayList<S>();
        try {
            JSONObject obj = new JSONObject(data);
            String code = obj.optString("code");
            String msg = obj.optString("msg");
            String bindFlag = obj.optString("bindFlag");
            parserResult.add((S) code);
            parserResult.add((S) msg);
            parserResult.add((S) bindFlag);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.toString());
        }
        return parserResult;
    }

    public List<S> parseBindResult(String data) {
        List<S> parserResult = new ArrayList<S>();
        try {
            UserInfo eb = new UserInfo();
            JSONObject obj = new JSONObject(data);
            String code = obj.optString("code");
            String ssoUid = obj.optString("ssouid");
            String sid = obj.optString("sid");
            String refreshToken = obj.optString("refresh_token");
            String bindCode = obj.optString("bindCode");
            eb.setBindCode(bindCode);
            String msg = obj.optString("msg");
            eb.setReserved5(msg);
            eb.setReserved1(code);
            eb.setUserId(ssoUid);
            String name = obj.optString("username");
            eb.setUserName(name);
            eb.setSid(sid);
            String fullName = obj.optString("fullname");
            eb.setReserved2(fullName);
            String imgURL = obj.optString("iconUrl");
            eb.setReserved4(imgURL);
            String schoolID = obj.optString("schoolID");
            eb.setReserved3(schoolID);
            String nickName = obj.optString("nickName");
            eb.setReserved6(nickName);
            String sex = obj.optString("sex");
            eb.setReserved10(sex);
            String mobilePhone = obj.optString("mobilePhone");
            eb.setReserved7(mobilePhone);
            String email = obj.optString("email");
            eb.setReserved8(email);
            String notify = obj.optString("notify");
            eb.setReserved9(notify);
            // The entity is added before the side effects below, so it is still returned if a
            // later step throws, because the outer catch takes any Exception.
            parserResult.add((S) eb);
            if (obj.has("sid")) {
                SharedPrefsUtil.getInstance().putString("sid", sid);
            }
            if (obj.has("refresh_token")) {
                SharedPrefsUtil.getInstance().putString("REFRESH_TOKEN", refreshToken);
            }
            UserSession.getInstance().setUid(ssoUid);

            // A failing start record must not stop the parse or drop the result.
            try {
                new AppStartRecord(ssoUid, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only code "-12" saves the account, passing ssouid as the login type and an empty
            // openId.
            if ("-12".equals(code)) {
                String loginType = obj.optString("ssouid");
                String userName = obj.optString("username");
                String openId = "";
                LoginHelper.saveAccount(loginType, userName, openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.toString());
        }
        return parserResult;
    }

    /**
     * Parses an XML submit reply, and only code and msg reach the SubmitResponseEntity. Any
     * failure, including null data, is caught and gives an empty list.
     */
    public List<S> parseSubmitResponse(String data) {
        List<S> parserResult = new ArrayList<S>();

        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
            ContentValues v = null;

            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "UTF-8");
            // 事件的类型
            int event_type = pullParser.getEventType();
            // 开始解析
            while (event_type != XmlPullParser.END_DOCUMENT) {
                switch (event_type) {
                    case XmlPullParser.START_DOCUMENT:
                        // The parser's first event is START_DOCUMENT, so v exists before any
                        // START_TAG uses it.
                        v = new ContentValues();
                        break;
                    case XmlPullParser.START_TAG:
                        // Tag names match case-insensitively, and nextText reads the element's
                        // text.
                        if (pullParser.getName().equalsIgnoreCase("code")) {
                            v.put("code", pullParser.nextText());
                        } else if (pullParser.getName().equalsIgnoreCase("msg")) {
                            v.put("msg", pullParser.nextText());
                        } else if (pullParser.getName().equalsIgnoreCase("count")) {
                            v.put("count", pullParser.nextText());
                        } else if (pullParser.getName().equalsIgnoreCase("domainlist")) {
                            v.put("domainlist", pullParser.nextText());
                        }
                        break;
                }
                event_type = pullParser.next();// 设置下一个节点的事件类型
            }
            if (v != null) {
                SubmitResponseEntity entity = new SubmitResponseEntity();
                // getAsInteger returns null when the code text is not a number.
                entity.setCode(v.getAsInteger("code"));
                entity.setMsg(v.getAsString("msg"));
                parserResult.add((S) entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.toString());
        }
        return parserResult;
    }

    /**
     * This only updates the stored offline time, so the returned list is always empty.
     */
    public List<S> parseOfflineUseTime(String data) {
        List<S> offlineUseTime = new ArrayList<S>();
        try {
            JSONObject json = new JSONObject(data);
            String code = json.optString("code");
            if ("1".equals(code)) {
                // optLong gives 0 when result is missing.
                long result = json.optLong("result");
                SharedPrefsUtil.getInstance().putLong("offline_use_time", result);
            } else {
                // Any code other than "1" stores the default 60 * 8 = 480. Malformed JSON writes
                // nothing and keeps the previous value.
                SharedPrefsUtil.getInstance().putLong("offline_use_time", (long) 60 * 8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.toString());
        }
        return offlineUseTime;
    }

    /**
     * 解析含绑定信息的登录返回数据
     */
    public List<S> parseLoginWithBind(String data) {
        // Unlike parseBindResult, this stores no refresh token, adds the UserInfo last and catches
        // only JSONException.
        List<S> parserResult = new ArrayList<S>();
        UserInfo ui = new UserInfo();
        try {
            JSONObject obj = new JSONObject(data);

            String code = obj.optString("code");
            String msg = obj.optString("msg");
            String ssouid = obj.optString("ssouid");
            String sid = obj.optString("sid");
            String username = obj.optString("username");
            String fullname = obj.optString("fullname");
            String schoolID = obj.optString("schoolID");
            String iconUrl = obj.optString("iconUrl");
            String nickName = obj.optString("nickName");
            String mobilePhone = obj.optString("mobilePhone");
            String email = obj.optString("email");
            String notify = obj.optString("notify");
            String sex = obj.optString("sex");
            String bindCode = obj.optString("bindCode");

            ui.setReserved1(code);
            ui.setReserved5(msg);

            ui.setBindCode(bindCode);//绑定操作码
            ui.setUserId(ssouid);//用户id
            ui.setUserName(username);//已绑定用户名

            ui.setReserved10(sex);


            ui.setSid(sid);
            ui.setReserved2(fullname);
            ui.setReserved3(schoolID);
            ui.setReserved4(iconUrl);
            ui.setReserved6(nickName);
            ui.setReserved7(mobilePhone);
            ui.setReserved8(email);
            ui.setReserved9(notify);

            SharedPrefsUtil.getInstance().putString("sid", sid);


            // Session and start-record failures are swallowed so that the UserInfo is still added.
            try {
                UserSession.getInstance().setUid(ssouid);

                new AppStartRecord(ssouid, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("-12".equals(code)) {
                String loginType = ssouid;
                String userName = username;
                String openId = "";
                LoginHelper.saveAccount(loginType, userName, openId);
            }

            parserResult.add((S) ui);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.toString());
        }
        return parserResult;
    }


    /**
     * 刷新登录返回数据
     */
    public List<S> parseRefreshLogin(String data) {
        // Only code "1" fills the user fields and updates sid, refresh token and session. Any
        // other code returns a UserInfo holding just code and msg. Malformed JSON gives an empty
        // list and logs nothing.
        List<S> parserResult = new ArrayList<S>();
        UserInfo ui = new UserInfo();
        try {
            JSONObject obj = new JSONObject(data);
            String code = obj.optString("code");
            ui.setReserved5(obj.optString("msg"));
            ui.setReserved1(code);
            if ("1".equals(code)) {
                String ssoUid = obj.optString("ssouid");
                ui.setUserName(obj.optString("username"));
                ui.setUserId(ssoUid);
                String sid = obj.optString("sid");
                ui.setSid(sid);
                String refreshToken = obj.optString("refresh_token");
                SharedPrefsUtil.getInstance().putString("sid", sid);
                SharedPrefsUtil.getInstance().putString("REFRESH_TOKEN", refreshToken);

                // Failures here are ignored without a log, so the result is still returned.
                try {
                    UserSession.getInstance().setUid(ssoUid);

                    new AppStartRecord(ssoUid, "1");
                } catch (Exception e) {

                }

            }
            parserResult.add((S) ui);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parserResult;
    }
}
