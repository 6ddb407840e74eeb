/*
 * A Parcelable data holder of strings, six typed lists of Parcelable items and one nested notice
 * object, which Android can pass between components and rebuild on the other side. Objects are
 * filled either through the no-arg constructor and setters, or by CREATOR, which rebuilds them
 * from a Parcel through the protected constructor. writeToParcel and that constructor must handle
 * the same fields in the same order. The nested imageUrl and BookNotice classes follow the same
 * write-then-read contract inside the outer parcel.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Every field is a String, a List of Parcelable items or a BookNotice, and nothing here checks for
 * null, so any getter may return null when that field was never set.
 */
public class ScenicShow implements Parcelable {
    //景点介绍
    private String name;//名称
    private String thumb;//封面图
    private String position;//位置
    private String map;//地图
    private String description;//简介
    private String now;//现场价
    private String feature;//特色
    private String scenic_type;//景区类型
    private String grade;//景区等级
    /**
     * The element type is the nested imageUrl class below, so the parcel constructor rebuilds this
     * list with imageUrl.CREATOR; each other list is rebuilt with its own element type's CREATOR.
     */
    private List<ScenicShow.imageUrl> image;//img
    private List<SeckillShow> seckill;//秒杀
    private List<BuyGiftsShow> buy_gifts;//买赠
    private List<TicketShow> ticket;//门票
    private List<GroupTicketShow> group_ticket;//团体票
    private List<PackageTicketShow> package_ticket;//套票
    /**
     * Sent with writeParcelable rather than writeTypedList, so the parcel also records its class
     * name, and reading it back needs a class loader that can find BookNotice.
     */
    private BookNotice booking_notice;
    /**
     * Declared before the two URL fields below but written last in writeToParcel; a field's place
     * in the parcel follows the write order, not the declaration order.
     */
    private String traffic_info_url;

    private String scenic_detail_url;
    private String scenic_notice_url;

    public String getScenic_detail_url() {
        return scenic_detail_url;
    }

    public void setScenic_detail_url(String scenic_detail_url) {
        this.scenic_detail_url = scenic_detail_url;
    }

    public String getScenic_notice_url() {
        return scenic_notice_url;
    }

    public void setScenic_notice_url(String scenic_notice_url) {
        this.scenic_notice_url = scenic_notice_url;
    }

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public ScenicShow() {
    }


    public String getTraffic_info_url() {
        return traffic_info_url;
    }

    public void setTraffic_info_url(String traffic_info_url) {
        this.traffic_info_url = traffic_info_url;
    }

    public BookNotice getBooking_notice() {
        return booking_notice;
    }

    public void setBooking_notice(BookNotice booking_notice) {
        this.booking_notice = booking_notice;
    }

    public String getScenic_type() {
        return scenic_type;
    }

    public void setScenic_type(String scenic_type) {
        this.scenic_type = scenic_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }




    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ScenicShow.imageUrl> getImage() {
        return image;
    }

    public void setImage(List<ScenicShow.imageUrl> image) {
        this.image = image;
    }

    public List<SeckillShow> getSeckill() {
        return seckill;
    }

    public void setSeckill(List<com.cn.jalnenex.fresh.SeckillShow> seckill) {
        this.seckill = seckill;
    }

    public List<TicketShow> getTicket() {
        return ticket;
    }

    public void setTicket(List<TicketShow> ticket) {
        this.ticket = ticket;
    }

    public List<BuyGiftsShow> getBuy_gifts() {
        return buy_gifts;
    }

    public void setBuy_gifts(List<BuyGiftsShow> buy_gifts) {
        this.buy_gifts = buy_gifts;
    }

    public List<GroupTicketShow> getGroup_ticket() {
        return group_ticket;
    }

    public void setGroup_ticket(List<GroupTicketShow> group_ticket) {
        this.group_ticket = group_ticket;
    }

    public List<PackageTicketShow> getPackage_ticket() {
        return package_ticket;
    }

    public void setPackage_ticket(List<PackageTicketShow> package_ticket) {
        this.package_ticket = package_ticket;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    //获取图片地址
    public static class imageUrl implements Parcelable{
        /**
         * The only field this class parcels, so the parcel holds one string per image.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public imageUrl() {
        }


        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        /**
         * Must read exactly what writeToParcel wrote, which is one string, or the read of the
         * outer image list falls out of step.
         */
        protected imageUrl(Parcel in) {
            this.url = in.readString();
        }

        /**
         * Android expects this public static field to be named CREATOR; here it is passed straight
         * to createTypedArrayList when the outer image list is rebuilt.
         */
        public static final Parcelable.Creator<ScenicShow.imageUrl> CREATOR = new Parcelable.Creator<ScenicShow.imageUrl>() {
            @Override
            public ScenicShow.imageUrl createFromParcel(Parcel source) {
                return new ScenicShow.imageUrl(source);
            }

            @Override
            public ScenicShow.imageUrl[] newArray(int size) {
                return new ScenicShow.imageUrl[size];
            }
        };
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. The protected constructor reads them in
        // the same order, so reordering, adding or removing a write here without the same change
        // there shifts every later value into the wrong field.
        dest.writeString(this.name);
        dest.writeString(this.thumb);
        dest.writeString(this.position);
        dest.writeString(this.map);
        dest.writeString(this.description);
        dest.writeString(this.now);
        dest.writeString(this.feature);
        dest.writeString(this.scenic_type);
        dest.writeString(this.grade);
        dest.writeString(this.scenic_detail_url);
        dest.writeString(this.scenic_notice_url);
        // A null list is written as a count of -1 and comes back null, while an empty list comes
        // back as an empty ArrayList, so null and empty stay distinct across the parcel.
        dest.writeTypedList(this.image);
        dest.writeTypedList(this.seckill);
        dest.writeTypedList(this.buy_gifts);
        dest.writeTypedList(this.ticket);
        dest.writeTypedList(this.group_ticket);
        dest.writeTypedList(this.package_ticket);
        // Writes BookNotice's class name before its three strings; a null booking_notice is
        // written as a null marker and read back as null.
        dest.writeParcelable(this.booking_notice, flags);
        dest.writeString(this.traffic_info_url);
    }

    /**
     * Mirrors writeToParcel read for read: eleven strings, six typed lists, the notice, then the
     * traffic URL.
     */
    protected ScenicShow(Parcel in) {
        this.name = in.readString();
        this.thumb = in.readString();
        this.position = in.readString();
        this.map = in.readString();
        this.description = in.readString();
        this.now = in.readString();
        this.feature = in.readString();
        this.scenic_type = in.readString();
        this.grade = in.readString();
        this.scenic_detail_url = in.readString();
        this.scenic_notice_url = in.readString();
        // Each call returns a new ArrayList built by the element CREATOR, or null when the
        // matching list was written as null.
        this.image = in.createTypedArrayList(imageUrl.CREATOR);
        this.seckill = in.createTypedArrayList(SeckillShow.CREATOR);
        this.buy_gifts = in.createTypedArrayList(BuyGiftsShow.CREATOR);
        this.ticket = in.createTypedArrayList(TicketShow.CREATOR);
        this.group_ticket = in.createTypedArrayList(GroupTicketShow.CREATOR);
        this.package_ticket = in.createTypedArrayList(PackageTicketShow.CREATOR);
        // BookNotice's own class loader resolves the class name that writeParcelable recorded.
        this.booking_notice = in.readParcelable(BookNotice.class.getClassLoader());
        this.traffic_info_url = in.readString();
    }

    /**
     * Android uses this to rebuild a ScenicShow from a Parcel, for example when it is read back
     * from an Intent extra.
     */
    public static final Parcelable.Creator<ScenicShow> CREATOR = new Parcelable.Creator<ScenicShow>() {
        @Override
        public ScenicShow createFromParcel(Parcel source) {
            return new ScenicShow(source);
        }

        @Override
        public ScenicShow[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ScenicShow[size];
        }
    };

    //预订须知
    public static class BookNotice implements Parcelable {
        /**
         * The three strings are parcelled in declaration order, and the constructor below reads
         * them back in that same order.
         */
        private String scenic_notice;
        private String tips;
        private String special_groups_policy;

        public String getScenic_notice() {
            return scenic_notice;
        }

        public void setScenic_notice(String scenic_notice) {
            this.scenic_notice = scenic_notice;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getSpecial_groups_policy() {
            return special_groups_policy;
        }

        public void setSpecial_groups_policy(String special_groups_policy) {
            this.special_groups_policy = special_groups_policy;
        }

        public BookNotice() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.scenic_notice);
            dest.writeString(this.tips);
            dest.writeString(this.special_groups_policy);
        }

        protected BookNotice(Parcel in) {
            this.scenic_notice = in.readString();
            this.tips = in.readString();
            this.special_groups_policy = in.readString();
        }

        /**
         * Looked up when the outer constructor calls readParcelable for booking_notice.
         */
        public static final Parcelable.Creator<BookNotice> CREATOR = new Parcelable.Creator<BookNotice>() {
            @Override
            public BookNotice createFromParcel(Parcel source) {
                return new BookNotice(source);
            }

            @Override
            public BookNotice[] newArray(int size) {
                return new BookNotice[size];
            }
        };
    }
}
