/*
 * Immutable event that carries a single debrisId from sender to subscribers and holds no other
 * state.
 */
package com.pridatra.catchtoy.bean;

/**
 * EventBus 事件：某个拼图的礼品兑换后刷新礼品列表
 */
public class GiftRefreshEvent {

    private String debrisId;

    public GiftRefreshEvent(String debrisId) {
        this.debrisId = debrisId;
    }

    public String getDebrisId() {
        return debrisId;
    }
}
