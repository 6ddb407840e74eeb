/*
 * Read-only rule data: a list of coupon_type strings and four share strings for description,
 * image, title and url. coupon_type is null when never filled, so callers check it before
 * iterating.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

/**
 * 红包规则及分享内容。
 */
public class CouponRuleEntity {
    private List<String> coupon_type;
    private String share_describe;
    private String share_img;
    private String share_title;
    private String share_url;

    public List<String> getCoupon_type() {
        return coupon_type;
    }

    public String getShare_describe() {
        return share_describe;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }
}
