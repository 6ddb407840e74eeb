/*
 * Bundles what one home-page screen needs: a top ad list and three numbered ad lists of
 * SubjectBean, an icon grid, rolling ads, purchase ads and titled bottom sections of products.
 * Nested classes define the icon, purchase-ad and bottom-list shapes, while SubjectBean and
 * RollingAds are defined separately. Every field is read-only, and each list is null rather than
 * empty when absent.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

/**
 * 首页数据。
 */
public class MainPage {
    /**
     * top_ad and ad_list1 to ad_list3 share SubjectBean, so one rendering path can handle any of
     * them.
     */
    private List<SubjectBean> top_ad;
    private List<SubjectBean> ad_list1;
    private List<SubjectBean> ad_list2;
    private List<SubjectBean> ad_list3;
    private List<IconListBean> icon_list;
    private List<RollingAds> rolling_ads;
    private List<PurchaseAdBean> purchase_ad;
    private List<BottomListBean> bottom_list;

    public List<SubjectBean> getTop_ad() {
        return top_ad;
    }

    public List<SubjectBean> getAd_list1() {
        return ad_list1;
    }

    public List<SubjectBean> getAd_list2() {
        return ad_list2;
    }

    public List<SubjectBean> getAd_list3() {
        return ad_list3;
    }

    public List<IconListBean> getIcon_list() {
        return icon_list;
    }

    public List<RollingAds> getRolling_ads() {
        return rolling_ads;
    }

    public List<PurchaseAdBean> getPurchase_ad() {
        return purchase_ad;
    }

    public List<BottomListBean> getBottom_list() {
        return bottom_list;
    }

    /**
     * One entry of the icon grid: a label, an image, a class_type string and a target url.
     */
    public static class IconListBean {
        private String name;
        private String img_url;
        private String class_type;
        private String url;

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getClass_type() {
            return class_type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 秒杀广告，status为1表示未开始，time_stamp为倒计时秒数。
     */
    public static class PurchaseAdBean {
        private String title;
        private String image_url;
        private String link_url;
        private String price;
        /**
         * status and time_stamp are ints, unlike the String fields elsewhere, so if absent they
         * default to 0, not null.
         */
        private int status;
        /**
         * A value of 3600 is one hour of countdown, and 90 is one minute thirty seconds.
         */
        private int time_stamp;

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public int getTime_stamp() {
            return time_stamp;
        }
    }

    /**
     * A titled section holding its own list of product cards; the list may be null if never
     * filled.
     */
    public static class BottomListBean {
        private String title;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One product card: id, type, title and subtitle, thumbnail, price and tag, all as text,
         * plus a link_url.
         */
        public static class ListBean {
            private String product_id;
            private String product_type;
            private String product_title;
            private String product_sec_title;
            private String product_thumb;
            /**
             * The price is kept as text, so it is shown as delivered and must be parsed for any
             * arithmetic.
             */
            private String product_price;
            private String product_tag;
            private String link_url;

            public String getProduct_id() {
                return product_id;
            }

            public String getProduct_type() {
                return product_type;
            }

            public String getProduct_title() {
                return product_title;
            }

            public String getProduct_sec_title() {
                return product_sec_title;
            }

            public String getProduct_thumb() {
                return product_thumb;
            }

            public String getProduct_price() {
                return product_price;
            }

            public String getProduct_tag() {
                return product_tag;
            }

            public String getLink_url() {
                return link_url;
            }
        }
    }
}
