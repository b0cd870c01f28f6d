/*
 * Turns the answers of the login-related server calls into a list of the caller's element type S:
 * five methods read JSON, parseSubmitResponse reads XML, and each builds a new list whose items
 * are cast to S unchecked. Besides parsing, most methods store side results: the sid and refresh
 * token in SharedPrefsUtil, the uid in UserSession, a start record through AppStartRecord, and the
 * account through LoginHelper.saveAccount when the code is "-12". A parse failure is caught, and
 * the list comes back empty or, where the item was added before the failing step, with that item.
 * Missing JSON keys read as empty strings through optString, never as null.
 */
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
 * The casts to S are unchecked, so a caller's S must match what a method adds (UserInfo, String or
 * SubmitResponseEntity); otherwise the ClassCastException comes when the caller reads an element.
 */
public class LoginJsonParser<S> {

    private static final String TAG = LoginJsonParser.class.getSimpleName();

    /**
     * Only the JSONObject constructor can throw here, so malformed text gives an empty list, and
     * valid JSON gives one UserInfo with code in reserved1, msg in reserved5, nickName in
     * reserved6 and sex in reserved10.
     */
    public List<S> parseLoginResult(String data) {
        List<S> parserResult = new ArrayList<S>();
        UserInfo ui = new UserInfo();
        try {
            JSONObject json = new JSONObject(data);
            String code = json.optString("code");
            String ssoUid = json.optString("ssouid");
            String sid = json.optString("sid");
            String msg = json.optString("msg");
            ui.setReserved5(msg);
            ui.setReserved1(code);
            String userName = json.optString("username");
            ui.setUserName(userName);
            String nickName = json.optString("nickName");
            ui.setReserved6(nickName);
            String sex = json.optString("sex");
            ui.setReserved10(sex);
            ui.setUserId(ssoUid);
            ui.setSid(sid);
            // Written without a has check, so an answer without "sid" stores an empty string under
            // "sid".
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
     * The three strings go in at fixed positions that callers read by index: 0 code, 1 msg, 2
     * bindFlag; for {"code":"1"} the list is ["1", "", ""].
     */
    public List<S> parseCodeResult(String data) {
        List<S> parserResult = new ArrayList<S>();
        try {
            JSONObject json = new JSONObject(data);
            String code = json.optString("code");
            String msg = json.optString("msg");
            String bindFlag = json.optString("bindFlag");
            parserResult.add((S) code);
            parserResult.add((S) msg);
            parserResult.add((S) bindFlag);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "解析异常:" + e.toString());
        }
        return parserResult;
    }

    /**
     * Catches any Exception, and the UserInfo is added before the preference, session and account
     * steps, so a failure in those still returns the filled UserInfo.
     */
    public List<S> parseBindResult(String data) {
        List<S> parserResult = new ArrayList<S>();
        try {
            UserInfo ui = new UserInfo();
            JSONObject json = new JSONObject(data);
            String code = json.optString("code");
            String ssoUid = json.optString("ssouid");
            String sid = json.optString("sid");
            String refreshToken = json.optString("refresh_token");
            String bindCode = json.optString("bindCode");
            ui.setBindCode(bindCode);
            String msg = json.optString("msg");
            ui.setReserved5(msg);
            ui.setReserved1(code);
            ui.setUserId(ssoUid);
            String name = json.optString("username");
            ui.setUserName(name);
            ui.setSid(sid);
            String fullName = json.optString("fullname");
            ui.setReserved2(fullName);
            String imgURL = json.optString("iconUrl");
            ui.setReserved4(imgURL);
            String schoolID = json.optString("schoolID");
            ui.setReserved3(schoolID);
            String nickName = json.optString("nickName");
            ui.setReserved6(nickName);
            String sex = json.optString("sex");
            ui.setReserved10(sex);
            String mobilePhone = json.optString("mobilePhone");
            ui.setReserved7(mobilePhone);
            String email = json.optString("email");
            ui.setReserved8(email);
            String notify = json.optString("notify");
            ui.setReserved9(notify);
            parserResult.add((S) ui);
            // Unlike parseLoginResult, sid and refresh token are stored only when their keys are
            // present, so values already stored outlive an answer that leaves them out.
            if (json.has("sid")) {
                SharedPrefsUtil.getInstance().putString("sid", sid);
            }
            if (json.has("refresh_token")) {
                SharedPrefsUtil.getInstance().putString("REFRESH_TOKEN", refreshToken);
            }
            UserSession.getInstance().setUid(ssoUid);

            // Its own try keeps a failing start record from skipping the "-12" account save below.
            try {
                new AppStartRecord(ssoUid, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For code "-12" the account is saved with ssouid as the login type, username as the
            // name and an empty openId.
            if ("-12".equals(code)) {
                String loginType = json.optString("ssouid");
                String userName = json.optString("username");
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
     * Walks the XML with a pull parser, gathering the text of the code, msg, count and domainlist
     * tags (matched ignoring case) into one ContentValues; the entity gets code and msg only.
     */
    public List<S> parseSubmitResponse(String data) {
        List<S> parserResult = new ArrayList<S>();

        try {
            // A null data throws here and is caught, giving an empty list.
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
                        // A fresh parser's first event is START_DOCUMENT, so v exists before any
                        // START_TAG case uses it.
                        v = new ContentValues();
                        break;
                    case XmlPullParser.START_TAG:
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
                // ContentValues turns the stored text into an Integer, so <code>1</code> gives
                // code 1.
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
     * Stores under "offline_use_time": the answer's result when code is "1" (optLong gives 0 if
     * result is missing or not a number), otherwise 60 * 8 = 480; text that is not JSON stores
     * nothing, and the returned list is empty in every case.
     */
    public List<S> parseOfflineUseTime(String data) {
        List<S> offlineUseTime = new ArrayList<S>();
        try {
            JSONObject json = new JSONObject(data);
            String code = json.optString("code");
            if ("1".equals(code)) {
                long result = json.optLong("result");
                SharedPrefsUtil.getInstance().putLong("offline_use_time", result);
            } else {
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
        // Fills the same UserInfo fields as parseBindResult, but stores sid without a has check,
        // never reads refresh_token, and adds the UserInfo only after every other step.
        List<S> parserResult = new ArrayList<S>();
        UserInfo ui = new UserInfo();
        try {
            JSONObject json = new JSONObject(data);

            String code = json.optString("code");
            String msg = json.optString("msg");
            String ssouid = json.optString("ssouid");
            String sid = json.optString("sid");
            String username = json.optString("username");
            String fullname = json.optString("fullname");
            String schoolID = json.optString("schoolID");
            String iconUrl = json.optString("iconUrl");
            String nickName = json.optString("nickName");
            String mobilePhone = json.optString("mobilePhone");
            String email = json.optString("email");
            String notify = json.optString("notify");
            String sex = json.optString("sex");
            String bindCode = json.optString("bindCode");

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


            // setUid and the start record share this try, so an exception from setUid also skips
            // the record.
            try {
                UserSession.getInstance().setUid(ssouid);

                new AppStartRecord(ssouid, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only JSONException is caught in this method, so an exception from saveAccount
            // reaches the caller and no list is returned.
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
        // Code and msg are copied whatever the code; the user fields, both stores, the uid and the
        // start record happen only for code "1", so any other code gives a UserInfo holding just
        // those two.
        List<S> parserResult = new ArrayList<S>();
        UserInfo ui = new UserInfo();
        try {
            JSONObject json = new JSONObject(data);
            String code = json.optString("code");
            ui.setReserved5(json.optString("msg"));
            ui.setReserved1(code);
            if ("1".equals(code)) {
                String ssoUid = json.optString("ssouid");
                ui.setUserName(json.optString("username"));
                ui.setUserId(ssoUid);
                String sid = json.optString("sid");
                ui.setSid(sid);
                String refreshToken = json.optString("refresh_token");
                // Both values are written without a has check, so a successful answer without
                // refresh_token stores an empty string as REFRESH_TOKEN.
                SharedPrefsUtil.getInstance().putString("sid", sid);
                SharedPrefsUtil.getInstance().putString("REFRESH_TOKEN", refreshToken);

                // An exception from setUid or the start record is dropped without logging, and the
                // UserInfo is still added.
                try {
                    UserSession.getInstance().setUid(ssoUid);

                    new AppStartRecord(ssoUid, "1");
                } catch (Exception e) {

                }

            }
            parserResult.add((S) ui);
        } catch (JSONException e) {
            // A parse failure here is only printed, not logged through Logger, and the list comes
            // back empty.
            e.printStackTrace();
        }
        return parserResult;
    }
}
