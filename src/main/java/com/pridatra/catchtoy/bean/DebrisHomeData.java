/*
 * Serializable holder for a description string and a list of DebrisJigsawInfo entries; Java
 * serialization also requires each list element to be Serializable, which DebrisJigsawInfo is.
 */
package com.pridatra.catchtoy.bean;

import java.io.Serializable;
import java.util.List;

public class DebrisHomeData implements Serializable  {

    private String desc;
    private List<DebrisJigsawInfo> pintuList;

    public String getDesc() {
        return desc;
    }

    public List<DebrisJigsawInfo> getPintuList() {
        return pintuList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPintuList(List<DebrisJigsawInfo> pintuList) {
        this.pintuList = pintuList;
    }

}
