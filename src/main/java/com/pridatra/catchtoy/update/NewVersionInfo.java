/*
 * Holds the latest-version record that UpdateHelper reads through PrefsHelper: version code,
 * description, download URL, download flag, MD5 and must-update flag. It can be serialized to JSON
 * with Gson or passed between components as a Parcelable. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, and both must change together.
 */
package com.pridatra.catchtoy.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class NewVersionInfo implements Parcelable {

    //最新版本
    public int mVersionCode;
    //更新描述
    public String mDescription;
    //最新版本下载链接
    public String mDownloadUrl;
    //是否需要下载
    public boolean mNeedDownload;
    //最新版本md5
    public String mMD5Key;
    //是否需要强制升级
    public boolean mMustUpdate;

    public NewVersionInfo() {
    }

    /**
     * Default Gson uses the field names, so the JSON keys carry the m prefix, as in
     * "mVersionCode".
     */
    public String toJson() {
        return new Gson().toJson(this);
    }


    public static final Parcelable.Creator<NewVersionInfo> CREATOR = new Parcelable.Creator<NewVersionInfo>() {
        @Override
        public NewVersionInfo createFromParcel(Parcel source) {
            return new NewVersionInfo(source);
        }

        @Override
        public NewVersionInfo[] newArray(int size) {
            return new NewVersionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, string, string, byte, string, byte; the Parcel constructor below
        // must mirror it exactly or the fields are misread.
        dest.writeInt(this.mVersionCode);
        dest.writeString(this.mDescription);
        dest.writeString(this.mDownloadUrl);
        dest.writeByte(this.mNeedDownload ? (byte) 1 : (byte) 0);
        dest.writeString(this.mMD5Key);
        dest.writeByte(this.mMustUpdate ? (byte) 1 : (byte) 0);
    }

    protected NewVersionInfo(Parcel in) {
        this.mVersionCode = in.readInt();
        this.mDescription = in.readString();
        this.mDownloadUrl = in.readString();
        // Any nonzero byte reads as true, matching the 1 and 0 written for the two boolean flags.
        this.mNeedDownload = in.readByte() != 0;
        this.mMD5Key = in.readString();
        this.mMustUpdate = in.readByte() != 0;
    }
}
