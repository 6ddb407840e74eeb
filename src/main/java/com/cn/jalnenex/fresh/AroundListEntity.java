/*
 * Groups a list of SubjectBean figure items with a list of channel entries. Only the nested
 * ChannelEntity is Parcelable. It writes its three lists into a Parcel in a fixed order, and its
 * Parcel constructor reads them back in that same order. CREATOR is the entry point Android uses
 * to rebuild instances from that stream.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Not Parcelable itself; only its ChannelEntity entries can travel through a Parcel individually.
 */
public class AroundListEntity {
    private List<SubjectBean> figure;
    private List<ChannelEntity> channel;

    public List<SubjectBean> getFigure() {
        return figure;
    }

    public void setFigure(List<SubjectBean> figure) {
        this.figure = figure;
    }

    public List<ChannelEntity> getChannel() {
        return channel;
    }

    public void setChannel(List<ChannelEntity> channel) {
        this.channel = channel;
    }

    public static class ChannelEntity implements Parcelable {

        private List<SubjectBean> subjectList;
        private List<SubjectBean> keywordList;
        private List<ProductList> productList;

        public List<SubjectBean> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(List<SubjectBean> subjectList) {
            this.subjectList = subjectList;
        }

        public List<SubjectBean> getKeywordList() {
            return keywordList;
        }

        public void setKeywordList(List<SubjectBean> keywordList) {
            this.keywordList = keywordList;
        }

        public List<ProductList> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductList> productList) {
            this.productList = productList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // subjectList and keywordList go through writeList, which stores each element together
            // with its type information. productList uses writeTypedList, which relies on
            // ProductList being Parcelable and is read back with ProductList.CREATOR.
            dest.writeList(this.subjectList);
            dest.writeList(this.keywordList);
            dest.writeTypedList(this.productList);
        }

        public ChannelEntity() {
        }

        protected ChannelEntity(Parcel in) {
            // Both lists are created before readList fills them, so a rebuilt ChannelEntity always
            // has non-null subject and keyword lists. readList needs SubjectBean's class loader to
            // resolve the stored element type.
            this.subjectList = new ArrayList<SubjectBean>();
            in.readList(this.subjectList, SubjectBean.class.getClassLoader());
            this.keywordList = new ArrayList<SubjectBean>();
            in.readList(this.keywordList, SubjectBean.class.getClassLoader());
            this.productList = in.createTypedArrayList(ProductList.CREATOR);
        }

        public static final Parcelable.Creator<ChannelEntity> CREATOR = new Parcelable.Creator<ChannelEntity>() {
            @Override
            public ChannelEntity createFromParcel(Parcel source) {
                return new ChannelEntity(source);
            }

            @Override
            public ChannelEntity[] newArray(int size) {
                return new ChannelEntity[size];
            }
        };
    }

}
