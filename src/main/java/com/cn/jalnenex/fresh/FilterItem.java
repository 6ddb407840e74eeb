/*
 * Groups the filter options for each product kind into one object. Each kind has its own nested
 * class holding its option lists and day choices. For routes and scenic-hotel packages, that class
 * also holds a city bean split into inland, surround and abroad lists. Every nested class is an
 * inner (non-static) class, so an instance can only be made through an enclosing object, and
 * RouteCityBean and ScenicHotelCityBean need a FilterRoute or a FilterScenicHotel respectively.
 * Setters store the given reference and getters hand that same reference back, so editing a
 * returned list or array edits the stored one.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

/**
 * Holds one filter group per product type. The fields have no accessors and package access, so
 * only code in com.cn.jalnenex.fresh can read or set them. Any group left unset stays null.
 */
public class FilterItem {
    /**
     * Six groups, one named after each FilterType constant except ALL; nothing here ties a group
     * to the enum, so the pairing rests on the names alone.
     */
    FilterHotel filterHotel;
    FilterScenic filterScenic;
    FilterScenicHotel filterScenicHotel;
    FilterRoute filterRoute;
    FilterPC filterPC;
    FilterSelfDrive filterSelfDrive;

    /**
     * Built with itemInstance.new FilterSelfDrive() because the class is not static; the new
     * object keeps a reference to that FilterItem.
     */
    public class FilterSelfDrive {
        private List<ButtonBean> self_drive_product_type;
        /**
         * Days come as a String array here and in FilterPC and FilterRoute, but FilterScenicHotel
         * keeps them as List<String>, so code handling all kinds must treat the two shapes
         * separately.
         */
        private String[] self_drive_play_day;
        private List<ButtonBean> self_drive_theme;

        public List<ButtonBean> getSelf_drive_product_type() {
            return self_drive_product_type;
        }

        public void setSelf_drive_product_type(List<ButtonBean> self_drive_product_type) {
            this.self_drive_product_type = self_drive_product_type;
        }

        public String[] getSelf_drive_play_day() {
            return self_drive_play_day;
        }

        public void setSelf_drive_play_day(String[] self_drive_play_day) {
            this.self_drive_play_day = self_drive_play_day;
        }

        public List<ButtonBean> getSelf_drive_theme() {
            return self_drive_theme;
        }

        public void setSelf_drive_theme(List<ButtonBean> self_drive_theme) {
            this.self_drive_theme = self_drive_theme;
        }
    }

    /**
     * Same layout as FilterSelfDrive, but with a location list in place of a product-type list.
     */
    public class FilterPC {
        private String[] pc_play_day;
        private List<ButtonBean> pc_locate;
        private List<ButtonBean> pc_theme;

        public String[] getPc_play_day() {
            return pc_play_day;
        }

        public void setPc_play_day(String[] pc_play_day) {
            this.pc_play_day = pc_play_day;
        }

        public List<ButtonBean> getPc_locate() {
            return pc_locate;
        }

        public void setPc_locate(List<ButtonBean> pc_locate) {
            this.pc_locate = pc_locate;
        }

        public List<ButtonBean> getPc_theme() {
            return pc_theme;
        }

        public void setPc_theme(List<ButtonBean> pc_theme) {
            this.pc_theme = pc_theme;
        }

    }

    public class FilterRoute {
        private String[] route_play_day;
        /**
         * A single RouteCityBean rather than a list; it is null until setRoute_city is called, and
         * making a new one needs an existing FilterRoute.
         */
        private RouteCityBean route_city;
        private List<ButtonBean> route_theme;

        public String[] getRoute_play_day() {
            return route_play_day;
        }

        public void setRoute_play_day(String[] route_play_day) {
            this.route_play_day = route_play_day;
        }

        public RouteCityBean getRoute_city() {
            return route_city;
        }

        public void setRoute_city(RouteCityBean route_city) {
            this.route_city = route_city;
        }

        public List<ButtonBean> getRoute_theme() {
            return route_theme;
        }

        public void setRoute_theme(List<ButtonBean> route_theme) {
            this.route_theme = route_theme;
        }

        /**
         * Has the same three lists as ScenicHotelCityBean but is a separate type, so one cannot be
         * assigned to a field of the other, and code that reads both must handle each type.
         */
        public class RouteCityBean {
            private List<ButtonBean> inland;
            private List<ButtonBean> surround;
            private List<ButtonBean> abroad;

            public List<ButtonBean> getInland() {
                return inland;
            }

            public void setInland(List<ButtonBean> inland) {
                this.inland = inland;
            }

            public List<ButtonBean> getSurround() {
                return surround;
            }

            public void setSurround(List<ButtonBean> surround) {
                this.surround = surround;
            }

            public List<ButtonBean> getAbroad() {
                return abroad;
            }

            public void setAbroad(List<ButtonBean> abroad) {
                this.abroad = abroad;
            }
        }
    }

    public class FilterScenicHotel {
        private List<String> scenic_hotel_play_day;
        private ScenicHotelCityBean scenic_hotel_city;
        private List<ButtonBean> scenic_hotel_theme;

        public List<String> getScenic_hotel_play_day() {
            return scenic_hotel_play_day;
        }

        public void setScenic_hotel_play_day(List<String> scenic_hotel_play_day) {
            this.scenic_hotel_play_day = scenic_hotel_play_day;
        }

        public ScenicHotelCityBean getScenic_hotel_city() {
            return scenic_hotel_city;
        }

        public void setScenic_hotel_city(ScenicHotelCityBean scenic_hotel_city) {
            this.scenic_hotel_city = scenic_hotel_city;
        }

        public List<ButtonBean> getScenic_hotel_theme() {
            return scenic_hotel_theme;
        }

        public void setScenic_hotel_theme(List<ButtonBean> scenic_hotel_theme) {
            this.scenic_hotel_theme = scenic_hotel_theme;
        }

        /**
         * Mirror of FilterRoute.RouteCityBean; a change to one class's fields is not carried over
         * to the other.
         */
        public class ScenicHotelCityBean {

            private List<ButtonBean> inland;
            private List<ButtonBean> surround;
            private List<ButtonBean> abroad;

            public List<ButtonBean> getInland() {
                return inland;
            }

            public void setInland(List<ButtonBean> inland) {
                this.inland = inland;
            }

            public List<ButtonBean> getSurround() {
                return surround;
            }

            public void setSurround(List<ButtonBean> surround) {
                this.surround = surround;
            }

            public List<ButtonBean> getAbroad() {
                return abroad;
            }

            public void setAbroad(List<ButtonBean> abroad) {
                this.abroad = abroad;
            }
        }

    }


    /**
     * Like FilterScenic, has no play-day field, unlike the other four groups.
     */
    public class FilterHotel {
        /**
         * Elements here are HotelLocateBean, while every other option list in this file holds
         * ButtonBean, and HotelLocate keeps its own hotel_locate as ButtonBean.
         */
        private List<HotelLocateBean> hotel_locate;
        private List<ButtonBean> hotel_theme;

        public List<HotelLocateBean> getHotel_locate() {
            return hotel_locate;
        }

        public void setHotel_locate(List<HotelLocateBean> hotel_locate) {
            this.hotel_locate = hotel_locate;
        }

        public List<ButtonBean> getHotel_theme() {
            return hotel_theme;
        }

        public void setHotel_theme(List<ButtonBean> hotel_theme) {
            this.hotel_theme = hotel_theme;
        }
    }

    public class FilterScenic {
        private List<ButtonBean> scenic_theme;
        private List<ButtonBean> scenic_locate;

        public List<ButtonBean> getScenic_locate() {
            return scenic_locate;
        }

        public void setScenic_locate(List<ButtonBean> scenic_locate) {
            this.scenic_locate = scenic_locate;
        }

        public List<ButtonBean> getScenic_theme() {
            return scenic_theme;
        }

        public void setScenic_theme(List<ButtonBean> scenic_theme) {
            this.scenic_theme = scenic_theme;
        }
    }
}
