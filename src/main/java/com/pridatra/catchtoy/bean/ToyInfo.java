/*
 * Goods item on the coin home screen, made Parcelable so it can be passed between components
 * through a Parcel. writeToParcel and the Parcel constructor must list the six fields in the same
 * order: four strings, then the two ints. A new field has to be added to both methods at the same
 * position.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页（金币）商品。Gson fills these public fields by name.
 */
public class ToyInfo implements Parcelable {

    public String id;
    public String name;
    /**
     * The price is kept as text, not a number, so a caller that computes with it has to parse it
     * first.
     */
    public String coin;
    public String image;
    public int totalRoomNumber;
    public int inuseRoomNumber;

    public ToyInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.coin);
        dest.writeString(this.image);
        dest.writeInt(this.totalRoomNumber);
        dest.writeInt(this.inuseRoomNumber);
    }

    protected ToyInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.coin = in.readString();
        this.image = in.readString();
        this.totalRoomNumber = in.readInt();
        this.inuseRoomNumber = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an array and
     * leaves every slot null.
     */
    public static final Parcelable.Creator<ToyInfo> CREATOR = new Parcelable.Creator<ToyInfo>() {
        @Override
        public ToyInfo createFromParcel(Parcel source) {
            return new ToyInfo(source);
        }

        @Override
        public ToyInfo[] newArray(int size) {
            return new ToyInfo[size];
        }
    };
}
