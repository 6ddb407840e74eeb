/*
 * Holds twenty-four share entries, each a ShareItemEntity with a url, a description and an image
 * string. Both the outer class and the inner entry class implement Serializable, so the whole set
 * can be written with Java serialization. A caller reads an entry through its getter, which
 * returns null if that entry was never set, and toString prints every entry in one string.
 */
package com.cn.jalnenex.fresh;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the shape of the class; adding,
 * removing or retyping a field changes that value, and copies serialized earlier then fail to
 * deserialize.
 */
public class ShareEntity implements Serializable {
    /**
     * Each of these twenty-four fields has a getter and setter pair and appears once in toString,
     * so a new field should also be added to toString if it is to be printed.
     */
    private ShareItemEntity around_show, around_list, foreign_show, foreign_list, foreign_recommend_show,
            hotel_show, hotel_list, inland_show, inland_list, inland_recommend_show, js_share_show,
            scenic_show, scenic_list, scenic_hotel_show, scenic_hotel_list, scenic_recommend_show,
            seckill_show, self_drive_show, route_list, parent_child_list, self_drive_list, selfdriver_recommend_show,
            parentchild_recommend_show, around_recommend_show;

    /**
     * Getters return the stored entry itself, so any change made through it is also seen by this
     * ShareEntity.
     */
    public ShareItemEntity getParentchild_recommend_show() {
        return parentchild_recommend_show;
    }

    /**
     * Setters store the given reference, including null, without copying or checking it.
     */
    public void setParentchild_recommend_show(ShareItemEntity parentchild_recommend_show) {
        this.parentchild_recommend_show = parentchild_recommend_show;
    }

    public ShareItemEntity getAround_recommend_show() {
        return around_recommend_show;
    }

    public void setAround_recommend_show(ShareItemEntity around_recommend_show) {
        this.around_recommend_show = around_recommend_show;
    }

    /**
     * Member order has no effect on behavior; toString prints the fields in its own fixed order.
     */
    public ShareItemEntity getSelfdriver_recommend_show() {
        return selfdriver_recommend_show;
    }

    public void setSelfdriver_recommend_show(ShareItemEntity selfdriver_recommend_show) {
        this.selfdriver_recommend_show = selfdriver_recommend_show;
    }

    public ShareItemEntity getRoute_list() {
        return route_list;
    }

    public void setRoute_list(ShareItemEntity route_list) {
        this.route_list = route_list;
    }

    public ShareItemEntity getParent_child_list() {
        return parent_child_list;
    }

    public void setParent_child_list(ShareItemEntity parent_child_list) {
        this.parent_child_list = parent_child_list;
    }

    public ShareItemEntity getSelf_drive_list() {
        return self_drive_list;
    }

    public void setSelf_drive_list(ShareItemEntity self_drive_list) {
        this.self_drive_list = self_drive_list;
    }

    public ShareItemEntity getAround_show() {
        return around_show;
    }

    public void setAround_show(ShareItemEntity around_show) {
        this.around_show = around_show;
    }

    public ShareItemEntity getAround_list() {
        return around_list;
    }

    public void setAround_list(ShareItemEntity around_list) {
        this.around_list = around_list;
    }

    public ShareItemEntity getForeign_show() {
        return foreign_show;
    }

    public void setForeign_show(ShareItemEntity foreign_show) {
        this.foreign_show = foreign_show;
    }

    public ShareItemEntity getForeign_list() {
        return foreign_list;
    }

    public void setForeign_list(ShareItemEntity foreign_list) {
        this.foreign_list = foreign_list;
    }

    public ShareItemEntity getForeign_recommend_show() {
        return foreign_recommend_show;
    }

    public void setForeign_recommend_show(ShareItemEntity foreign_recommend_show) {
        this.foreign_recommend_show = foreign_recommend_show;
    }

    public ShareItemEntity getHotel_show() {
        return hotel_show;
    }

    public void setHotel_show(ShareItemEntity hotel_show) {
        this.hotel_show = hotel_show;
    }

    public ShareItemEntity getHotel_list() {
        return hotel_list;
    }

    public void setHotel_list(ShareItemEntity hotel_list) {
        this.hotel_list = hotel_list;
    }

    public ShareItemEntity getInland_show() {
        return inland_show;
    }

    public void setInland_show(ShareItemEntity inland_show) {
        this.inland_show = inland_show;
    }

    public ShareItemEntity getInland_list() {
        return inland_list;
    }

    public void setInland_list(ShareItemEntity inland_list) {
        this.inland_list = inland_list;
    }

    public ShareItemEntity getInland_recommend_show() {
        return inland_recommend_show;
    }

    public void setInland_recommend_show(ShareItemEntity inland_recommend_show) {
        this.inland_recommend_show = inland_recommend_show;
    }

    /**
     * This is the same kind of entry as the others; only the field name tells the entries apart.
     */
    public ShareItemEntity getJs_share_show() {
        return js_share_show;
    }

    public void setJs_share_show(ShareItemEntity js_share_show) {
        this.js_share_show = js_share_show;
    }

    public ShareItemEntity getScenic_show() {
        return scenic_show;
    }

    public void setScenic_show(ShareItemEntity scenic_show) {
        this.scenic_show = scenic_show;
    }

    public ShareItemEntity getScenic_list() {
        return scenic_list;
    }

    public void setScenic_list(ShareItemEntity scenic_list) {
        this.scenic_list = scenic_list;
    }

    public ShareItemEntity getScenic_hotel_show() {
        return scenic_hotel_show;
    }

    public void setScenic_hotel_show(ShareItemEntity scenic_hotel_show) {
        this.scenic_hotel_show = scenic_hotel_show;
    }

    public ShareItemEntity getScenic_hotel_list() {
        return scenic_hotel_list;
    }

    public void setScenic_hotel_list(ShareItemEntity scenic_hotel_list) {
        this.scenic_hotel_list = scenic_hotel_list;
    }

    public ShareItemEntity getScenic_recommend_show() {
        return scenic_recommend_show;
    }

    public void setScenic_recommend_show(ShareItemEntity scenic_recommend_show) {
        this.scenic_recommend_show = scenic_recommend_show;
    }

    public ShareItemEntity getSeckill_show() {
        return seckill_show;
    }

    public void setSeckill_show(ShareItemEntity seckill_show) {
        this.seckill_show = seckill_show;
    }

    public ShareItemEntity getSelf_drive_show() {
        return self_drive_show;
    }

    public void setSelf_drive_show(ShareItemEntity self_drive_show) {
        this.self_drive_show = self_drive_show;
    }


    /**
     * Builds one string from all twenty-four fields in declaration order. A null field prints as
     * null, and a set field prints through ShareItemEntity.toString, for example around_show=null,
     * around_list={url='a', ...}.
     */
    @Override
    public String toString() {
        return "ShareEntity{" +
                "around_show=" + around_show +
                ", around_list=" + around_list +
                ", foreign_show=" + foreign_show +
                ", foreign_list=" + foreign_list +
                ", foreign_recommend_show=" + foreign_recommend_show +
                ", hotel_show=" + hotel_show +
                ", hotel_list=" + hotel_list +
                ", inland_show=" + inland_show +
                ", inland_list=" + inland_list +
                ", inland_recommend_show=" + inland_recommend_show +
                ", js_share_show=" + js_share_show +
                ", scenic_show=" + scenic_show +
                ", scenic_list=" + scenic_list +
                ", scenic_hotel_show=" + scenic_hotel_show +
                ", scenic_hotel_list=" + scenic_hotel_list +
                ", scenic_recommend_show=" + scenic_recommend_show +
                ", seckill_show=" + seckill_show +
                ", self_drive_show=" + self_drive_show +
                ", route_list=" + route_list +
                ", parent_child_list=" + parent_child_list +
                ", self_drive_list=" + self_drive_list +
                ", selfdriver_recommend_show=" + selfdriver_recommend_show +
                ", parentchild_recommend_show=" + parentchild_recommend_show +
                ", around_recommend_show=" + around_recommend_show +
                '}';
    }

    /**
     * As a non-static inner class, each instance keeps a hidden reference to the ShareEntity that
     * created it, so it can only be made through an outer instance, and serializing it also
     * serializes that outer object; this works only because ShareEntity is Serializable too.
     */
    public class ShareItemEntity implements Serializable {
        /**
         * All three are plain strings with no checks, and any of them may be null.
         */
        private String url, description, image;

        public String getUrl() {
            return url;
        }

        /**
         * Setters overwrite the value without validation, so an empty or null url is kept as
         * given.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Wraps each value in single quotes, and a null value prints as 'null', so url "a",
         * description null and image "b" give {url='a', description='null', image='b'}.
         */
        @Override
        public String toString() {
            return "{" +
                    "url='" + url + '\'' +
                    ", description='" + description + '\'' +
                    ", image='" + image + '\'' +
                    '}';
        }
    }
}
