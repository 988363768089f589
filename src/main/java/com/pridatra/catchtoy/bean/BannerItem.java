/*
 * Carousel entry whose eight public string fields are filled either from JSON by the two Gson
 * factory methods or from a Parcel through CREATOR. writeToParcel and the Parcel constructor must
 * list the fields in the same order, because a Parcel is read back by position; adding a field
 * means adding it at the same position in both.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播对象
 */
public class BannerItem implements Parcelable {

    public String id;
    public String banner_name;
    public String banner_img;
    public String banner_url;
    public String banner_order;
    public String rec_status;
    public String created_at;
    public String updated_at;

    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds BannerItem
     * objects rather than untyped maps; a null or empty string gives null, and malformed JSON
     * throws.
     */
    public static List<BannerItem> arrayBannerItemFromData(String str) {

        Type listType = new TypeToken<ArrayList<BannerItem>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public static BannerItem objectFromData(String str) {

        Type itemType = new TypeToken<BannerItem>() {
        }.getType();
        return new Gson().fromJson(str, itemType);
    }

    /**
     * Public no-arg constructor so Gson and callers can create an instance with every field null.
     */
    public BannerItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.banner_name);
        dest.writeString(this.banner_img);
        dest.writeString(this.banner_url);
        dest.writeString(this.banner_order);
        dest.writeString(this.rec_status);
        dest.writeString(this.created_at);
        // Last write here must match the last read in the Parcel constructor; each writeString
        // stores null as well, and readString gives it back.
        dest.writeString(this.updated_at);
    }

    protected BannerItem(Parcel in) {
        this.id = in.readString();
        this.banner_name = in.readString();
        this.banner_img = in.readString();
        this.banner_url = in.readString();
        this.banner_order = in.readString();
        this.rec_status = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
    }

    public static final Parcelable.Creator<BannerItem> CREATOR = new Parcelable.Creator<BannerItem>() {
        @Override
        public BannerItem createFromParcel(Parcel source) {
            return new BannerItem(source);
        }

        @Override
        public BannerItem[] newArray(int size) {
            return new BannerItem[size];
        }
    };

}
