/*
 * Price table holding a currency, a type, an iapKey, two payment flags and a list of PayItem rows.
 * All of it comes in read-only. The only mutable state is each PayItem's select flag, which marks
 * a chosen row.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

/**
 * 充值价目表。paypal / googlePay 为 1 时显示对应的支付按钮
 */
public class PayTab {

    private int type;
    private String currency;
    private int iapKey;
    private int paypal;
    private int googlePay;
    private List<PayItem> list;

    public String getCurrency() {
        return currency;
    }

    public int getGooglePay() {
        return googlePay;
    }

    public int getIapKey() {
        return iapKey;
    }

    public List<PayItem> getList() {
        return list;
    }

    public int getPaypal() {
        return paypal;
    }

    public int getType() {
        return type;
    }

    /**
     * 价目项。select 只在本地记录选中状态
     */
    public static class PayItem {

        private String tab_id;
        /**
         * cid is numeric while tab_id is text, so the two identifiers cannot be compared directly.
         */
        private int cid;
        private String money;
        private String coin;
        /**
         * select starts false on every new item. setSelect changes one item only, and nothing here
         * clears the other rows.
         */
        private boolean select;

        public int getCid() {
            return cid;
        }

        public String getCoin() {
            return coin;
        }

        public String getMoney() {
            return money;
        }

        public String getTab_id() {
            return tab_id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

    }
}
