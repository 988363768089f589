/*
 * Option for a single-choice dialog that can be passed between components through Android's
 * Parcel. writeToParcel and the Parcel constructor must use the same field order, showinfo then
 * realinfo. CREATOR is the entry point Android uses to rebuild instances from a Parcel.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单选对话框的选项：showinfo 用于显示，realinfo 为选中后回传的值
 */
public class SelectInfo implements Parcelable {

    private String showinfo;
    private String realinfo;

    public SelectInfo() {
    }

    public String getRealinfo() {
        return realinfo;
    }

    public String getShowinfo() {
        return showinfo;
    }

    public void setRealinfo(String realinfo) {
        this.realinfo = realinfo;
    }

    public void setShowinfo(String showinfo) {
        this.showinfo = showinfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.showinfo);
        dest.writeString(this.realinfo);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Both fields are strings and
     * nothing checks the order, so swapping these lines would silently swap the display text and
     * the returned value.
     */
    protected SelectInfo(Parcel in) {
        this.showinfo = in.readString();
        this.realinfo = in.readString();
    }

    public static final Creator<SelectInfo> CREATOR = new Creator<SelectInfo>() {
        @Override
        public SelectInfo createFromParcel(Parcel source) {
            return new SelectInfo(source);
        }

        @Override
        public SelectInfo[] newArray(int size) {
            return new SelectInfo[size];
        }
    };
}
