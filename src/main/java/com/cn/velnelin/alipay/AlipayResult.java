/*
 * Pulls the resultStatus value out of a raw payment result string. parse must run before
 * getResultStatus, which returns null until then.
 */
package com.cn.velnelin.alipay;

/**
 * 解析支付宝支付结果，格式为 resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {

    private static final String STATUS_PREFIX = "resultStatus={";

    private final String rawResult;
    private String resultStatus;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /** 取出 resultStatus 的值；没有时为 null */
    public void parse() {
        if (rawResult == null) {
            return;
        }
        int start = rawResult.indexOf(STATUS_PREFIX);
        if (start < 0) {
            return;
        }
        // From "resultStatus={9000};memo={}", start moves past the prefix and end finds the next
        // '}', giving "9000".
        start += STATUS_PREFIX.length();
        int end = rawResult.indexOf('}', start);
        if (end >= 0) {
            resultStatus = rawResult.substring(start, end);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
