/*
 * Holds a total coin value as a String together with a list of coin entries, each with an id, a
 * creation time, an info text and an int coin amount. The total is stored separately; nothing here
 * sums the list, so the two can disagree if the source sends different values.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

public class CoinRecord {

    private String total_coin;
    private List<ConinListBean> coninList;

    public List<ConinListBean> getConinList() {
        return coninList;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public void setConinList(List<ConinListBean> coninList) {
        this.coninList = coninList;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }

    public static class ConinListBean {

        private String id;
        private String created_at;
        private String info;
        /**
         * An int, unlike the String total, so entry amounts can be added directly.
         */
        private int coin;

        public int getCoin() {
            return coin;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
