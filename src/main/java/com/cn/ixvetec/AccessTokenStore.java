/*
 * Saves the Weibo OAuth token string in a private preferences file and rebuilds an
 * Oauth2AccessToken from it through a Bundle.
 */
package com.cn.ixvetec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博授权 token 的本地保存与读取
 */
public class AccessTokenStore {

    private static final String PREFS = "weibo_access_token";
    private static final String KEY_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token leaves the stored value unchanged.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // Only the token string is stored, so readAccessToken restores no other token fields.
        editor.putString(KEY_TOKEN, token.getToken());
        // commit writes synchronously before returning.
        editor.commit();
    }

    /** 读取保存的 token，没有时 token 为空 */
    public static Oauth2AccessToken readAccessToken(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TOKEN, context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, ""));
        return Oauth2AccessToken.parseAccessToken(bundle);
    }

    public static Oauth2AccessToken load(Context context) {
        return readAccessToken(context);
    }
}
