/*
 * Aggregates a hotel's descriptive text fields with lists of images, subjects, facilities, rooms,
 * group-purchase and seckill entries. Only hotel_id has a setter, so it is the one value a caller
 * can assign after the object is built; all the others are read-only.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

/**
 * 酒店详情。
 */
public class HotelShow {
    private String hotel_id;
    private String hotel_name;
    private String address;
    private String grade;
    private String level;
    private String location;
    private String traffic;
    private String introduction;
    private String hotel_policy;
    private String hotel_policy_filter;
    private String now;
    /**
     * Reuses the image type nested in RouteShow rather than declaring its own.
     */
    private List<RouteShow.ImagesBean> images;
    private List<String> subject;
    private List<FacilitiesBean> facilities;
    /**
     * Each of these lists may be null when absent, so check before iterating.
     */
    private List<RoomShow> roomlist;
    private List<GroupbuyShow> group_purchase;
    private List<SeckillShow> seckill;

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public String getAddress() {
        return address;
    }

    public String getGrade() {
        return grade;
    }

    public String getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getHotel_policy() {
        return hotel_policy;
    }

    public String getHotel_policy_filter() {
        return hotel_policy_filter;
    }

    public String getNow() {
        return now;
    }

    public List<RouteShow.ImagesBean> getImages() {
        return images;
    }

    public List<String> getSubject() {
        return subject;
    }

    public List<FacilitiesBean> getFacilities() {
        return facilities;
    }

    public List<RoomShow> getRoomlist() {
        return roomlist;
    }

    public List<GroupbuyShow> getGroup_purchase() {
        return group_purchase;
    }

    public List<SeckillShow> getSeckill() {
        return seckill;
    }

    /**
     * Maps a facility's id to its display name, both kept as strings.
     */
    public static class FacilitiesBean {
        private String facilities_id;
        private String facilities_name;

        public String getFacilities_id() {
            return facilities_id;
        }

        public String getFacilities_name() {
            return facilities_name;
        }
    }
}
