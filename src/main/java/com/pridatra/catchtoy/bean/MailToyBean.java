/*
 * Represents a toy waiting to be mailed, with the attribute choices offered for it and the one the
 * user picked. Only selectInfo is settable, so the selection is the one piece of state callers
 * change after filling. The protected Parcel constructor is shared with subclasses, so their
 * instances read the same fields in the same order.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 待邮寄的娃娃及其可选属性（款式）。PostToyInfo.ListArrBean 继承自本类，
 * 以 ListArrBean 传入的对象可按 MailToyBean 读回。
 */
public class MailToyBean implements Parcelable {

    private String id;
    private String goodsName;
    private String goodsImage;
    /**
     * attribute is the list of offered choices. selectInfo is null until setSelectInfo is called,
     * and it need not be an element of that list.
     */
    private List<CategorySelectInfo> attribute;
    private CategorySelectInfo selectInfo;

    public MailToyBean() {
    }

    public List<CategorySelectInfo> getAttribute() {
        return attribute;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getId() {
        return id;
    }

    public CategorySelectInfo getSelectInfo() {
        return selectInfo;
    }

    public void setSelectInfo(CategorySelectInfo selectInfo) {
        this.selectInfo = selectInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, goodsName, goodsImage, attribute, selectInfo in that order; the Parcel
     * constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsImage);
        // writeTypedList writes a null list as a marker, and createTypedArrayList reads it back as
        // null. So a missing attribute list round-trips as null, not as an empty list.
        dest.writeTypedList(this.attribute);
        // writeParcelable stores the class name before the fields. That is why the read side needs
        // a class loader that can resolve CategorySelectInfo. A null selectInfo reads back as
        // null.
        dest.writeParcelable(this.selectInfo, flags);
    }

    protected MailToyBean(Parcel in) {
        this.id = in.readString();
        this.goodsName = in.readString();
        this.goodsImage = in.readString();
        this.attribute = in.createTypedArrayList(CategorySelectInfo.CREATOR);
        this.selectInfo = in.readParcelable(CategorySelectInfo.class.getClassLoader());
    }

    /**
     * This CREATOR always builds a plain MailToyBean. A subclass therefore needs its own CREATOR
     * to come back as its own type.
     */
    public static final Creator<MailToyBean> CREATOR = new Creator<MailToyBean>() {
        @Override
        public MailToyBean createFromParcel(Parcel source) {
            return new MailToyBean(source);
        }

        @Override
        public MailToyBean[] newArray(int size) {
            return new MailToyBean[size];
        }
    };
}
