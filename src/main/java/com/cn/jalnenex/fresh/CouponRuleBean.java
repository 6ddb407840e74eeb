/*
 * Mutable pair of a rule title and a rule id, both plain strings with no parsing, validation or
 * link between them.
 */
package com.cn.jalnenex.fresh;

/**
 * 领取优惠券详情实体类
 */
public class CouponRuleBean {

    private String rule_title;
    private String rule_id;

    public String getRule_title() {
        return rule_title;
    }

    public void setRule_title(String rule_title) {
        this.rule_title = rule_title;
    }

    public String getRule_id() {
        return rule_id;
    }

    public void setRule_id(String rule_id) {
        this.rule_id = rule_id;
    }
}
