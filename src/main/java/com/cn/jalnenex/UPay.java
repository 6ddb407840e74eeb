/*
 * Wrapper holding a single UPayData in its value field.
 */
package com.cn.jalnenex;

public class UPay {

    private UPayData value;

    public UPayData getValue() {
        return value;
    }

    public void setValue(UPayData value) {
        this.value = value;
    }
}
