/*
 * A selectable category entry (title, id, image, stock count and a selected flag) that can be
 * passed through a Parcel. Callers build it with the five-argument constructor and toggle the flag
 * with setSelect; CREATOR rebuilds it via the protected Parcel constructor, which must read in the
 * same order writeToParcel writes.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CategorySelectInfo implements Parcelable {
    private String title;
    private String id;
    private boolean isSelect;
    private String image;
    private int stock;

    /**
     * Argument order differs from field order: title, isSelect, id, image, stock; swapping the
     * string arguments still compiles, so callers must keep the order right.
     */
    public CategorySelectInfo(String title, boolean isSelect, String id,String image,int stock) {
        this.title = title;
        this.isSelect = isSelect;
        this.id = id;
        this.image = image;
        this.stock= stock;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getStock() {
        return stock;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.image);
        dest.writeInt(this.stock);
    }

    protected CategorySelectInfo(Parcel in) {
        this.title = in.readString();
        this.isSelect = in.readByte() != 0;
        this.id = in.readString();
        this.image = in.readString();
        this.stock = in.readInt();
    }

    public static final Creator<CategorySelectInfo> CREATOR = new Creator<CategorySelectInfo>() {
        @Override
        public CategorySelectInfo createFromParcel(Parcel source) {
            return new CategorySelectInfo(source);
        }

        @Override
        public CategorySelectInfo[] newArray(int size) {
            return new CategorySelectInfo[size];
        }
    };
}
