/*
 * Stand-in for the yunhetong e-contract SDK (e-contract service, not served): it keeps the
 * application, the token listener and the token it is given.
 */
package com.yunhetong.sdk;

import android.app.Application;

import com.yunhetong.sdk.base.Token;

public class YhtSdk {
    private static final YhtSdk INSTANCE = new YhtSdk();
    private Application application;
    private Token.TokenListener tokenListener;
    private String token;

    public static YhtSdk getInstance() {
        return INSTANCE;
    }

    public void initYhtSdk(Application application, Token.TokenListener tokenListener) {
        this.application = application;
        this.tokenListener = tokenListener;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
