/*
 * Exchangeable gift whose public String fields callers set directly. It travels between Android
 * components as a Parcelable.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可兑换礼品
 */
public class GiftInfo implements Parcelable {

    public String id;
    public String name;
    public String image;
    public String cost_money;

    public GiftInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are strings, written in the order id, name, image, cost_money, and the
        // Parcel constructor reads them back in that order. cost_money stays text, so no number
        // parsing happens here.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.cost_money);
    }

    protected GiftInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.cost_money = in.readString();
    }

    /**
     * Android finds CREATOR by name; it rebuilds a GiftInfo through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GiftInfo> CREATOR = new Parcelable.Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel source) {
            return new GiftInfo(source);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };
}
