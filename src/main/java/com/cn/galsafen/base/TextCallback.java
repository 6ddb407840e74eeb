package com.cn.galsafen.base;

/**
 * callback with a String result
 */
public interface TextCallback {
    /**
     * Receives the String produced by the operation this callback was given to.
     */
    public void onText(String text);
}
