/*
 * Describes a scenic-hotel product: name, production code, play days, galsafen_price, a feature
 * URL, images and a list of purchasable price options. Each ProductListBean option has its own
 * price id, minimum price, minus amount and open and coupon flags. It also lists ItemsBean
 * components, each with a type, a price id, names, a count and a time.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

/**
 * 景酒详情。
 */
public class ScenicHotelShow {
    private String scenic_hotel_name;
    private String production_code;
    private String play_day;
    private String galsafen_price;
    private String scenery_feature_url;
    /**
     * Reuses RouteShow's image type, as HotelShow does.
     */
    private List<RouteShow.ImagesBean> images;
    private List<ProductListBean> product_list;

    public String getScenic_hotel_name() {
        return scenic_hotel_name;
    }

    public String getProduction_code() {
        return production_code;
    }

    public String getPlay_day() {
        return play_day;
    }

    public String getGalsafen_price() {
        return galsafen_price;
    }

    public String getScenery_feature_url() {
        return scenery_feature_url;
    }

    public List<RouteShow.ImagesBean> getImages() {
        return images;
    }

    public List<ProductListBean> getProduct_list() {
        return product_list;
    }

    public static class ProductListBean {
        private String price_id;
        private String price_name;
        /**
         * min_price and minus_amount are both text, so a net price needs both parsed; for example,
         * '100' minus '20' gives 80.
         */
        private String min_price;
        private String minus_amount;
        private String coupon_status;
        /**
         * open_buy and coupon_status are string flags, so compare their text rather than treating
         * them as booleans.
         */
        private String open_buy;
        private List<ItemsBean> items;

        public String getPrice_id() {
            return price_id;
        }

        public String getPrice_name() {
            return price_name;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getMinus_amount() {
            return minus_amount;
        }

        public String getCoupon_status() {
            return coupon_status;
        }

        public String getOpen_buy() {
            return open_buy;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One component of a price option; its own price_id and price_name repeat the field names
         * of the parent.
         */
        public static class ItemsBean {
            private String type;
            private String price_id;
            private String price_name;
            private String room_name;
            private String num;
            private String time;

            public String getType() {
                return type;
            }

            public String getPrice_id() {
                return price_id;
            }

            public String getPrice_name() {
                return price_name;
            }

            public String getRoom_name() {
                return room_name;
            }

            public String getNum() {
                return num;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
