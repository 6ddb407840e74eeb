/*
 * Mutable record of three strings: a response code, tn and a signature. Nothing here checks the
 * code or verifies the signature against the other fields.
 */
package com.cn.jalnenex;

public class UPayData {

    private String respCode;
    private String tn;// 流水号
    private String signature;// 签名串

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
