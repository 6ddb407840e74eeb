/*
 * Read-only status and message strings. AlipayEntity repeats these fields rather than extending
 * this class.
 */
package com.cn.jalnenex.fresh;

/**
 * 接口返回的基本结果：status（"100000"为成功）和message。
 */
public class BaseEntity {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
