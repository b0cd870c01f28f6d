/*
 * Saves a Weibo Oauth2AccessToken's uid, access token, refresh token and expiry into the
 * "com_weibo_sdk_android" SharedPreferences file. It also rebuilds a token from those same keys,
 * so saveToken and loadToken must keep the key names in step.
 */
package com.obdera.accmobile.app.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Description:  保存及读取当前用户的微博 Token（SharedPreferences）
 */

public class WeiboTokenStore {

    public static void saveToken(Context context, Oauth2AccessToken token) {
        if(null == context || null == token){
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putString("refresh_token", token.getRefreshToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously, so a loadToken right after sees the new values.
        editor.commit();
    }

    public static Oauth2AccessToken loadToken(Context context){
        Oauth2AccessToken token = null;
        if(null == context){
            return null;
        }else{
            token = new Oauth2AccessToken();
        }
        // Any non-null context yields a token even if nothing was saved, with empty strings and an
        // expiry of 0.
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }
}
