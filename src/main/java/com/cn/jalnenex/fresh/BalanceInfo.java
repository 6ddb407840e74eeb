/*
 * Read-only balance and mobile strings plus the pwd_flag boolean, which is read through
 * getPwd_flag; balance stays text.
 */
package com.cn.jalnenex.fresh;

/**
 * 账户余额信息，pwd_flag表示是否已设置支付密码。
 */
public class BalanceInfo {
    private String balance;
    private String mobile;
    private boolean pwd_flag;

    public String getBalance() {
        return balance;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean getPwd_flag() {
        return pwd_flag;
    }
}
