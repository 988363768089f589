/*
 * Serializable description of one puzzle: id, status, background, sort, prize type and name
 * strings, two int counts (amount and merge), and two lists, prizeGoods of Goodsinfo and pianList
 * of Debrisinfo. Java serialization walks both lists, so Goodsinfo and Debrisinfo elements must be
 * Serializable too; Debrisinfo is. The class only stores values and never checks that amount
 * matches the size of either list.
 */
package com.pridatra.catchtoy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 碎片 拼图 兑换信息
 */
public class  DebrisJigsawInfo implements Serializable   {

    private String id;
    private String status;
    private String background;
    /**
     * A String, so ordering by it is lexicographic: "10" sorts before "9" unless it is parsed
     * first.
     */
    private String sort;
    private String prize_type;
    //拼图名称
    private String name;
    /**
     * Held as an int here, while Debrisinfo keeps its amount as a String.
     */
    private int amount;
    private int merge;

    private List<Goodsinfo> prizeGoods;//奖品

    private List<Debrisinfo> pianList;//碎片

    public int getAmount() {
        return amount;
    }

    public String getBackground() {
        return background;
    }

    public String getId() {
        return id;
    }

    public int getMerge() {
        return merge;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getStatus() {
        return status;
    }

    public List<Debrisinfo> getPianList() {
        return pianList;
    }

    public List<Goodsinfo> getPrizeGoods() {
        return prizeGoods;
    }
    public String getPrize_type() {
        return prize_type;
    }
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMerge(int merge) {
        this.merge = merge;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPianList(List<Debrisinfo> pianList) {
        this.pianList = pianList;
    }

    public void setPrizeGoods(List<Goodsinfo> prizeGoods) {
        this.prizeGoods = prizeGoods;
    }

    public void setPrize_type(String prize_type) {
        this.prize_type = prize_type;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
