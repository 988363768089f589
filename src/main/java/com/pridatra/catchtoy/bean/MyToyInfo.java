/*
 * Read-only list reply holding tips text, rules text and toy items. Each WawaListBean item can be
 * handed on in two independent ways: as a Parcelable, or as JSON text from toJson. The outer class
 * is not Parcelable, so only single items cross component boundaries that way.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 我的娃娃列表页：顶部提示、邮寄规则和娃娃列表
 */
public class MyToyInfo {

    private String tips;
    private String rules;
    private List<WawaListBean> wawaList;

    public String getRules() {
        return rules;
    }

    public String getTips() {
        return tips;
    }

    public List<WawaListBean> getWawaList() {
        return wawaList;
    }

    /**
     * Gson fills these public fields by name. createdAt is in seconds; expressStatus runs from -1
     * (exchanged) to 5; sf is 1 for items that cannot be opened.
     */
    public static class WawaListBean implements Parcelable {

        public String id;
        public String goodsImage;
        public String goodsName;
        public String createdAt;
        public int expressStatus;
        public String expressStatusText;
        public int sf;

        /**
         * The no-arg constructor sits beside the Parcel one, so items can also be created empty
         * and filled field by field.
         */
        public WawaListBean() {
        }

        /**
         * Serializes the public instance fields with a new Gson on each call. Null strings are
         * left out, as Gson skips nulls by default, while ints always appear. For example, an item
         * with only id "7" set gives {"id":"7","expressStatus":0,"sf":0}.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven values are written in field order, with strings and ints interleaved. Parcel
            // keeps no names or types, so the constructor must read a string where a string was
            // written and an int where an int was; a mismatch corrupts every later field.
            dest.writeString(this.id);
            dest.writeString(this.goodsImage);
            dest.writeString(this.goodsName);
            dest.writeString(this.createdAt);
            dest.writeInt(this.expressStatus);
            dest.writeString(this.expressStatusText);
            dest.writeInt(this.sf);
        }

        protected WawaListBean(Parcel in) {
            this.id = in.readString();
            this.goodsImage = in.readString();
            this.goodsName = in.readString();
            this.createdAt = in.readString();
            this.expressStatus = in.readInt();
            this.expressStatusText = in.readString();
            this.sf = in.readInt();
        }

        /**
         * Android finds CREATOR by name; it rebuilds items through the protected Parcel
         * constructor.
         */
        public static final Parcelable.Creator<WawaListBean> CREATOR = new Parcelable.Creator<WawaListBean>() {
            @Override
            public WawaListBean createFromParcel(Parcel source) {
                return new WawaListBean(source);
            }

            @Override
            public WawaListBean[] newArray(int size) {
                return new WawaListBean[size];
            }
        };
    }
}
