/*
 * Carries one promotional item's title, image and jump target (toCode with toData) between Android
 * components as a Parcelable. Setters let code build an instance by hand. The protected Parcel
 * constructor and CREATOR rebuild it on the receiving side.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动信息（弹窗、轮播、推送）：图片 + 跳转代码 + 跳转数据
 */
public class ActivityInfo implements Parcelable {

    private String title;
    private String image;
    private int toCode;
    private String toData;

    public ActivityInfo() {
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getToCode() {
        return toCode;
    }

    public String getToData() {
        return toData;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToCode(int toCode) {
        this.toCode = toCode;
    }

    public void setToData(String toData) {
        this.toData = toData;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in the order title, image, toCode, toData. Parcel stores no field
        // names, so the Parcel constructor must read the same types in exactly this order, or
        // every later field shifts.
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeInt(this.toCode);
        dest.writeString(this.toData);
    }

    /**
     * Mirrors writeToParcel one-for-one. Adding a field means adding it at the same position in
     * both methods.
     */
    protected ActivityInfo(Parcel in) {
        this.title = in.readString();
        this.image = in.readString();
        this.toCode = in.readInt();
        this.toData = in.readString();
    }

    /**
     * Android finds CREATOR by this exact name to rebuild instances; newArray backs reads of typed
     * arrays.
     */
    public static final Creator<ActivityInfo> CREATOR = new Creator<ActivityInfo>() {
        @Override
        public ActivityInfo createFromParcel(Parcel source) {
            return new ActivityInfo(source);
        }

        @Override
        public ActivityInfo[] newArray(int size) {
            return new ActivityInfo[size];
        }
    };
}
