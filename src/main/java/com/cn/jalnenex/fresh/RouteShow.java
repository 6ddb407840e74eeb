/*
 * Groups the data for one route's detail view: text and price values as Strings, three detail
 * URLs, a list of SeckillShow entries and a list of images. The class has only the implicit
 * no-argument constructor plus getter and setter pairs. So every field is null until its setter
 * runs, and every getter returns the stored reference unchanged. ImagesBean, nested as a static
 * class, wraps a single image URL.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

/**
 * Route detail holder. Unlike RouteList it does not implement Parcelable, so it cannot be put into
 * an Intent or Bundle as a Parcelable. Every scalar is a String and nothing here parses or checks
 * it, including galsafen_price, baby_price, now and travel_date.
 */
public class RouteShow {
    private String coupon_code_status;
    private String coupon_status;
    private String description;
    private String features;
    private String img_url;
    private String is_sales_by_package;
    private String galsafen_price;
    private String location_city;
    private String minus_amount;
    private String now;
    private String open_buy;
    private String package_explain;
    /**
     * price_id and produce_code are plain strings, with no link in this class to galsafen_price or
     * baby_price.
     */
    private String price_id;
    private String produce_code;
    private String route_name;
    private String route_type;
    private String spend_time;
    private String sub_title;
    private String travel_date;
    /**
     * seckill and images start as null rather than as empty lists, so callers that iterate them
     * must check for null first.
     */
    private List<SeckillShow> seckill;
    private List<ImagesBean> images;
    private String baby_price;
    private String route_detail_url;
    private String route_fee_detail_url;
    private String route_notice_detail_url;


    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getRoute_type() {
        return route_type;
    }

    public void setRoute_type(String route_type) {
        this.route_type = route_type;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getNow() {
        // now is returned exactly as stored, so any comparison with travel_date has to parse both
        // strings at the caller.
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public List<SeckillShow> getSeckill() {
        // Returns the held list itself rather than a copy, so adding or removing entries through
        // the result changes this RouteShow's list.
        return seckill;
    }

    public void setSeckill(List<SeckillShow> seckill) {
        // Stores the caller's list reference, so later changes the caller makes to that list are
        // visible through getSeckill.
        this.seckill = seckill;
    }

    public String getOpen_buy() {
        return open_buy;
    }

    public void setOpen_buy(String open_buy) {
        this.open_buy = open_buy;
    }

    public String getCoupon_code_status() {
        return coupon_code_status;
    }

    public void setCoupon_code_status(String coupon_code_status) {
        this.coupon_code_status = coupon_code_status;
    }

    public String getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(String coupon_status) {
        this.coupon_status = coupon_status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getIs_sales_by_package() {
        // is_sales_by_package is a String, not a boolean, so callers decide which text values
        // count as true.
        return is_sales_by_package;
    }

    public void setIs_sales_by_package(String is_sales_by_package) {
        this.is_sales_by_package = is_sales_by_package;
    }

    public String getGalsafen_price() {
        return galsafen_price;
    }

    public void setGalsafen_price(String galsafen_price) {
        this.galsafen_price = galsafen_price;
    }

    public String getLocation_city() {
        return location_city;
    }

    public void setLocation_city(String location_city) {
        this.location_city = location_city;
    }

    public String getMinus_amount() {
        return minus_amount;
    }

    public void setMinus_amount(String minus_amount) {
        this.minus_amount = minus_amount;
    }

    public String getPackage_explain() {
        return package_explain;
    }

    public void setPackage_explain(String package_explain) {
        this.package_explain = package_explain;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getProduce_code() {
        return produce_code;
    }

    public void setProduce_code(String produce_code) {
        this.produce_code = produce_code;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(String spend_time) {
        this.spend_time = spend_time;
    }

    public String getTravel_date() {
        return travel_date;
    }

    public void setTravel_date(String travel_date) {
        this.travel_date = travel_date;
    }

    public List<ImagesBean> getImages() {
        // Shares the stored list the same way getSeckill does, so the result is not a copy.
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        // Keeps the given reference, and passing null makes getImages return null again.
        this.images = images;
    }

    /**
     * Static, so an ImagesBean holds no link to an enclosing RouteShow and can be built and filled
     * on its own.
     */
    public static class ImagesBean {
        /**
         * The only field, so an ImagesBean with no url set returns null from getUrl.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public String getBaby_price() {
        return baby_price;
    }

    public void setBaby_price(String baby_price) {
        this.baby_price = baby_price;
    }

    /**
     * route_detail_url, route_fee_detail_url and route_notice_detail_url are three separate fields
     * with no shared base, and each is set and read on its own.
     */
    public String getRoute_detail_url() {
        return route_detail_url;
    }

    public void setRoute_detail_url(String route_detail_url) {
        this.route_detail_url = route_detail_url;
    }

    public String getRoute_fee_detail_url() {
        return route_fee_detail_url;
    }

    public void setRoute_fee_detail_url(String route_fee_detail_url) {
        this.route_fee_detail_url = route_fee_detail_url;
    }

    public String getRoute_notice_detail_url() {
        return route_notice_detail_url;
    }

    public void setRoute_notice_detail_url(String route_notice_detail_url) {
        this.route_notice_detail_url = route_notice_detail_url;
    }
}
