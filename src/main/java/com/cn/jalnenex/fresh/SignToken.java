/*
 * Holds one boolean, res, which defaults to false when never set.
 */
package com.cn.jalnenex.fresh;

/**
 * 签名token的校验结果。
 */
public class SignToken {
    private boolean res;

    public boolean isRes() {
        return res;
    }
}
