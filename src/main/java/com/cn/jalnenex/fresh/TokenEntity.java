/*
 * Holds a single token string, readable but not settable here.
 */
package com.cn.jalnenex.fresh;

/**
 * 下单前获取的token。
 */
public class TokenEntity {
    private String token;

    public String getToken() {
        return token;
    }
}
