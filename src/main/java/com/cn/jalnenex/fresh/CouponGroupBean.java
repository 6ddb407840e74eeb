/*
 * One coupon group: a rule_id and rule_title, an is_get string and a list of GroupListBean
 * entries. Each entry has its own group_title, amount, quantity, start_time and end_time. is_get
 * is the only field with a setter, so it is the one value that can change after parsing.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

/**
 * 可领取的优惠券组，is_get为是否已领取。
 */
public class CouponGroupBean {
    private String rule_id;
    private String rule_title;
    private String is_get;
    private List<GroupListBean> group_list;

    public String getRule_id() {
        return rule_id;
    }

    public String getRule_title() {
        return rule_title;
    }

    public String getIs_get() {
        return is_get;
    }

    public void setIs_get(String is_get) {
        this.is_get = is_get;
    }

    public List<GroupListBean> getGroup_list() {
        return group_list;
    }

    /**
     * Static, so instances can be created without an enclosing CouponGroupBean.
     */
    public static class GroupListBean {
        private String group_title;
        private String amount;
        private String quantity;
        private String start_time;
        private String end_time;

        public String getGroup_title() {
            return group_title;
        }

        public String getAmount() {
            return amount;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
