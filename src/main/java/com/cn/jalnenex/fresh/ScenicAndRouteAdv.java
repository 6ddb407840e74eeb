/*
 * Combines SubjectBean adverts, ButtonBean entries and a list of nested Sale items; every field
 * has a getter only.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

/**
 * 线路列表页的广告、按钮及特卖。
 */
public class ScenicAndRouteAdv {
    /**
     * Reuses SubjectBean, the same type MainPage uses for its ad lists.
     */
    private List<SubjectBean> adv;
    private List<ButtonBean> list_button;
    private List<Sale> sale;

    public List<SubjectBean> getAdv() {
        return adv;
    }

    public List<ButtonBean> getList_button() {
        return list_button;
    }

    public List<Sale> getSale() {
        return sale;
    }

    /**
     * A sale item: product id, title, thumbnail, departure place, discount and galsafen_price, all
     * strings.
     */
    public static class Sale {
        private String product_id;
        private String title;
        private String thumb;
        private String departure_place;
        /**
         * discount and galsafen_price are both text and must be parsed before any price
         * arithmetic.
         */
        private String discount;
        private String galsafen_price;

        public String getProduct_id() {
            return product_id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getDeparture_place() {
            return departure_place;
        }

        public String getDiscount() {
            return discount;
        }

        public String getGalsafen_price() {
            return galsafen_price;
        }
    }
}
