package com.obdera.accmobile.app.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.b_2;

/**
 * Description:  保存及读取当前用户的微博 Token（SharedPreferences）
 */

public class WeiboTokenStore {

    public static void saveToken(Context context, b_2 token) {
        if(null == context || null == token){
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.b());
        editor.putString("access_token", token.c());
        editor.putString("refresh_token", token.d());
        editor.putLong("expires_in", token.e());
        editor.commit();
    }

    public static b_2 loadToken(Context context){
        b_2 token = null;
        if(null == context){
            return null;
        }else{
            token = new b_2();
        }
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.a(pref.getString("uid", ""));
        token.b(pref.getString("access_token", ""));
        token.c(pref.getString("refresh_token", ""));
        token.a(pref.getLong("expires_in", 0));
        return token;
    }
}
