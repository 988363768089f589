/*
 * Mailing reply made of one address block and a list of toys to send. ExpressArrBean is fully
 * mutable through setters, so an address can be edited in place. ListArrBean adds nothing to
 * MailToyBean except its own constructors and CREATOR, so both share one Parcel layout.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;

import java.util.List;

/**
 * 邮寄娃娃：收货地址 + 待邮寄列表
 */
public class PostToyInfo {

    /**
     * Both parts have no default and are null when the reply omits them; listArr is never turned
     * into an empty list here.
     */
    private ExpressArrBean expressArr;
    private List<ListArrBean> listArr;

    public ExpressArrBean getExpressArr() {
        return expressArr;
    }

    public List<ListArrBean> getListArr() {
        return listArr;
    }

    /**
     * 收货地址
     */
    public static class ExpressArrBean {

        /**
         * contact_person sits alongside separate firstName and lastName fields. Nothing here
         * derives one from the others or keeps them consistent, so a caller editing one must set
         * the others itself.
         */
        private String contact_person;
        private String tel;
        private String firstName;
        private String lastName;
        private String city_code;
        private String province;
        private String city;
        private String country;
        private String email;
        private String address;
        private String remark;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getCity_code() {
            return city_code;
        }

        public String getContact_person() {
            return contact_person;
        }

        public String getCountry() {
            return country;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getProvince() {
            return province;
        }

        public String getRemark() {
            return remark;
        }

        public String getTel() {
            return tel;
        }

        /**
         * Each setter replaces one field only, with no validation or formatting. Empty or null
         * values are stored as given.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public void setContact_person(String contact_person) {
            this.contact_person = contact_person;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }

    /**
     * 待邮寄的娃娃，字段与 Parcel 读写都在 MailToyBean 中
     */
    public static class ListArrBean extends MailToyBean {

        /**
         * The no-arg constructor lets list items be created without a Parcel, for example by a
         * JSON parser filling the inherited fields.
         */
        public ListArrBean() {
        }

        /**
         * Every field read is delegated to MailToyBean, so the field order is defined in one
         * place. A change there changes this layout too.
         */
        protected ListArrBean(Parcel in) {
            super(in);
        }

        /**
         * ListArrBean needs its own CREATOR because MailToyBean.CREATOR would rebuild a plain
         * MailToyBean. Both write the same bytes, but only reading through this CREATOR returns
         * ListArrBean instances.
         */
        public static final Creator<ListArrBean> CREATOR = new Creator<ListArrBean>() {
            @Override
            public ListArrBean createFromParcel(Parcel source) {
                return new ListArrBean(source);
            }

            @Override
            public ListArrBean[] newArray(int size) {
                return new ListArrBean[size];
            }
        };
    }
}
