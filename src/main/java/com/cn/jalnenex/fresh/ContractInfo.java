/*
 * Parcelable record of six strings: a type, a contract id, and a schedule's name, URL, content and
 * show URL. writeToParcel and the Parcel constructor walk the fields in the same order. CREATOR is
 * how Android rebuilds an instance from that stream.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

public class ContractInfo implements Parcelable {
    private String type;
    private String contract_id;
    private String schedule_name;
    private String schedule_url;
    private String schedule_content;
    private String schedule_show_url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public String getSchedule_name() {
        return schedule_name;
    }

    public void setSchedule_name(String schedule_name) {
        this.schedule_name = schedule_name;
    }

    public String getSchedule_url() {
        return schedule_url;
    }

    public void setSchedule_url(String schedule_url) {
        this.schedule_url = schedule_url;
    }

    public String getSchedule_content() {
        return schedule_content;
    }

    public void setSchedule_content(String schedule_content) {
        this.schedule_content = schedule_content;
    }

    public String getSchedule_show_url() {
        return schedule_show_url;
    }

    public void setSchedule_show_url(String schedule_show_url) {
        this.schedule_show_url = schedule_show_url;
    }


    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written, only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is type, contract_id, schedule_name, schedule_url, schedule_content,
        // schedule_show_url. The Parcel holds no field names, so the constructor below must read
        // in this exact order.
        dest.writeString(this.type);
        dest.writeString(this.contract_id);
        dest.writeString(this.schedule_name);
        dest.writeString(this.schedule_url);
        dest.writeString(this.schedule_content);
        dest.writeString(this.schedule_show_url);
    }

    /**
     * No-arg constructor for building instances through setters; only the Parcel constructor fills
     * the fields on creation.
     */
    public ContractInfo() {
    }

    protected ContractInfo(Parcel in) {
        this.type = in.readString();
        this.contract_id = in.readString();
        this.schedule_name = in.readString();
        this.schedule_url = in.readString();
        this.schedule_content = in.readString();
        this.schedule_show_url = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<ContractInfo> CREATOR = new Parcelable.Creator<ContractInfo>() {
        @Override
        public ContractInfo createFromParcel(Parcel source) {
            return new ContractInfo(source);
        }

        @Override
        public ContractInfo[] newArray(int size) {
            return new ContractInfo[size];
        }
    };
}
