/*
 * Stand-in for the yunhetong e-contract SDK's token type (e-contract service, not served).
 */
package com.yunhetong.sdk.base;

public class Token {

    public interface TokenListener {
        void onToken();
    }
}
