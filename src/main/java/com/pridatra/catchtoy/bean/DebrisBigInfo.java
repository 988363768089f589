/*
 * Parcelable record of eight string fields. Its only constructor reads from a Parcel, so an
 * instance comes from CREATOR, a subclass or same-package code, since the constructor is
 * protected, and is then adjusted with setters. writeToParcel writes the fields in exactly the
 * order the constructor reads them; any reordering or new field must change both places together,
 * or later values shift into the wrong fields.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单个碎片
 */
public class DebrisBigInfo implements Parcelable {

    private String id;
    private String type;
    private String account_id;
    private String user_id;
    private String pintu_id;
    private String pian_id;
    private String name;
    private String background;

    /**
     * Reads the eight strings by position; each readString returns the value or null that the
     * matching writeString stored.
     */
    protected DebrisBigInfo(Parcel in) {
        id = in.readString();
        type = in.readString();
        account_id = in.readString();
        user_id = in.readString();
        pintu_id = in.readString();
        pian_id = in.readString();
        name = in.readString();
        background = in.readString();

    }

    public String getAccount_id() {
        return account_id;
    }

    public String getBackground() {
        return background;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPian_id() {
        return pian_id;
    }

    public String getPintu_id() {
        return pintu_id;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPian_id(String pian_id) {
        this.pian_id = pian_id;
    }

    public void setPintu_id(String pintu_id) {
        this.pintu_id = pintu_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Android uses this to rebuild single instances and arrays when the object is read back from a
     * Parcel.
     */
    public static final Creator<DebrisBigInfo> CREATOR = new Creator<DebrisBigInfo>() {
        @Override
        public DebrisBigInfo createFromParcel(Parcel in) {
            return new DebrisBigInfo(in);
        }

        @Override
        public DebrisBigInfo[] newArray(int size) {
            return new DebrisBigInfo[size];
        }
    };

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.account_id);
        dest.writeString(this.user_id);
        dest.writeString(this.pintu_id);
        dest.writeString(this.pian_id);
        dest.writeString(this.name);
        dest.writeString(this.background);
    }

}
