/*
 * Read-only machine snapshot: a code, my queue position and queue count, a status, the current
 * player and the users in the room. Nothing is settable, so instances are filled reflectively.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

/**
 * websocket machine.user 推送的机台状态：排队信息、当前玩家和房间内用户
 */
public class RoomArrInfo {

    private String code;
    /**
     * These are plain ints with no default, so an absent value reads as 0 rather than as a missing
     * marker.
     */
    private int myQueue;
    private int queueCount;
    private int status;
    private GameUserBean gameUser;
    /**
     * gameUser and userList share the GameUserBean type. Nothing here relates the two, so a caller
     * must compare uid values itself to find the player among the users.
     */
    private List<GameUserBean> userList;

    public String getCode() {
        return code;
    }

    public GameUserBean getGameUser() {
        return gameUser;
    }

    public int getMyQueue() {
        return myQueue;
    }

    public int getQueueCount() {
        return queueCount;
    }

    public int getStatus() {
        return status;
    }

    public List<GameUserBean> getUserList() {
        return userList;
    }

    /**
     * uid 为 0 表示当前没有玩家
     */
    public static class GameUserBean {

        /**
         * uid is an int, so an absent value also reads as 0, the same as the no-player case.
         */
        private int uid;
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

    }
}
