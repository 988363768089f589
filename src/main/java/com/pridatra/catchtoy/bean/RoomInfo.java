/*
 * Room snapshot made of four nested Parcelable parts: goods, machine, room and game timing. It
 * travels between screens as one Parcel and can also be dumped to JSON through toJson. Each part
 * is written with writeParcelable, so the outer Parcel stores each part's class name before its
 * fields and resolves it with that part's class loader on reading. Only RoomInfoBean's roomStat
 * and the RoomStatBean fields have setters, so queue state is the only thing changed after the
 * object is built.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 房间完整信息：商品、机台（直播流）、房间（排队状态）和游戏时长
 */
public class RoomInfo implements Parcelable {

    /**
     * Each part may be null. writeParcelable writes a null marker and readParcelable returns null
     * for it, so a partly filled room still round-trips.
     */
    private GoodsInfoBean goodsInfo;
    private MachineInfoBean machineInfo;
    private RoomInfoBean roomInfo;
    private GameInfoBean gameInfo;

    /**
     * The no-arg constructors here and in every nested part let instances be created empty, for
     * example by Gson, alongside the Parcel constructors.
     */
    public RoomInfo() {
    }

    /**
     * Serializes the whole nested tree with a new Gson on each call. Null parts and strings are
     * omitted, so a room with only roomInfo set gives just {"roomInfo":{...}}.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public MachineInfoBean getMachineInfo() {
        return machineInfo;
    }

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    @Override
    public int describeContents() {
        // No part holds a file descriptor, so every describeContents in this class returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parts are written in the fixed order goods, machine, room, game, and the Parcel
        // constructor reads them in the same order. Swapping lines on one side only would hand a
        // field an object of the wrong part type and fail on the cast.
        dest.writeParcelable(this.goodsInfo, flags);
        dest.writeParcelable(this.machineInfo, flags);
        dest.writeParcelable(this.roomInfo, flags);
        dest.writeParcelable(this.gameInfo, flags);
    }

    protected RoomInfo(Parcel in) {
        // Each read passes the part's own class loader, so the class name stored by
        // writeParcelable resolves to the app's nested class.
        this.goodsInfo = in.readParcelable(GoodsInfoBean.class.getClassLoader());
        this.machineInfo = in.readParcelable(MachineInfoBean.class.getClassLoader());
        this.roomInfo = in.readParcelable(RoomInfoBean.class.getClassLoader());
        this.gameInfo = in.readParcelable(GameInfoBean.class.getClassLoader());
    }

    /**
     * Android finds CREATOR by name; this one always rebuilds a whole RoomInfo, nested parts
     * included.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            return new RoomInfo(source);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    /**
     * 商品信息，coin 为数字字符串
     */
    public static class GoodsInfoBean implements Parcelable {

        /**
         * Goods id, name, coin price, poster and preview strings, plus a list of image strings. No
         * field is converted, so getCoin returns the raw text.
         */
        private String id;
        private String name;
        private String coin;
        private String poster;
        private String preview;
        private List<String> images;

        public GoodsInfoBean() {
        }

        public String getCoin() {
            return coin;
        }

        public String getId() {
            return id;
        }

        public List<String> getImages() {
            return images;
        }

        public String getName() {
            return name;
        }

        public String getPoster() {
            return poster;
        }

        public String getPreview() {
            return preview;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.coin);
            dest.writeString(this.poster);
            dest.writeString(this.preview);
            // writeStringList writes a null list as a marker and createStringArrayList reads it
            // back as null, so a null images list and an empty one stay distinct. Strings come
            // first and the list last, on both sides.
            dest.writeStringList(this.images);
        }

        protected GoodsInfoBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.coin = in.readString();
            this.poster = in.readString();
            this.preview = in.readString();
            this.images = in.createStringArrayList();
        }

        public static final Creator<GoodsInfoBean> CREATOR = new Creator<GoodsInfoBean>() {
            @Override
            public GoodsInfoBean createFromParcel(Parcel source) {
                return new GoodsInfoBean(source);
            }

            @Override
            public GoodsInfoBean[] newArray(int size) {
                return new GoodsInfoBean[size];
            }
        };
    }

    /**
     * 机台信息：code 以 Z 开头的为两键机台；lives 为主、侧摄像头的直播流
     */
    public static class MachineInfoBean implements Parcelable {

        /**
         * code and lives are the only state. Nothing here checks the code's form, so any prefix
         * test is left to the reader of getCode.
         */
        private String code;
        private LivesBean lives;

        public MachineInfoBean() {
        }

        public String getCode() {
            return code;
        }

        public LivesBean getLives() {
            return lives;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            // lives nests through writeParcelable, so LivesBean's class name is stored and read
            // back with LivesBean's class loader.
            dest.writeParcelable(this.lives, flags);
        }

        protected MachineInfoBean(Parcel in) {
            this.code = in.readString();
            this.lives = in.readParcelable(LivesBean.class.getClassLoader());
        }

        public static final Creator<MachineInfoBean> CREATOR = new Creator<MachineInfoBean>() {
            @Override
            public MachineInfoBean createFromParcel(Parcel source) {
                return new MachineInfoBean(source);
            }

            @Override
            public MachineInfoBean[] newArray(int size) {
                return new MachineInfoBean[size];
            }
        };

        /**
         * Holds two lists of LiveInfo streams, main and sub. Either list may be null when absent,
         * and nothing here picks a stream from them.
         */
        public static class LivesBean implements Parcelable {

            private List<LiveInfo> main;
            private List<LiveInfo> sub;

            public LivesBean() {
            }

            public List<LiveInfo> getMain() {
                return main;
            }

            public List<LiveInfo> getSub() {
                return sub;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeTypedList stores no class names per item, so the read side must rebuild
                // each item through LiveInfo.CREATOR. main is written before sub, and reading must
                // keep that order.
                dest.writeTypedList(this.main);
                dest.writeTypedList(this.sub);
            }

            protected LivesBean(Parcel in) {
                // A null list round-trips as null, because createTypedArrayList returns null for
                // the marker writeTypedList writes.
                this.main = in.createTypedArrayList(LiveInfo.CREATOR);
                this.sub = in.createTypedArrayList(LiveInfo.CREATOR);
            }

            public static final Creator<LivesBean> CREATOR = new Creator<LivesBean>() {
                @Override
                public LivesBean createFromParcel(Parcel source) {
                    return new LivesBean(source);
                }

                @Override
                public LivesBean[] newArray(int size) {
                    return new LivesBean[size];
                }
            };
        }

        /**
         * 直播流：type 为 rtmp、flv 或其他（WebRTC）
         */
        public static class LiveInfo implements Parcelable {

            private String type;
            private String url;

            public LiveInfo() {
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // type is written before url, mirrored by the Parcel constructor; both are
                // strings, so an absent value is null.
                dest.writeString(this.type);
                dest.writeString(this.url);
            }

            protected LiveInfo(Parcel in) {
                this.type = in.readString();
                this.url = in.readString();
            }

            public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
                @Override
                public LiveInfo createFromParcel(Parcel source) {
                    return new LiveInfo(source);
                }

                @Override
                public LiveInfo[] newArray(int size) {
                    return new LiveInfo[size];
                }
            };
        }
    }

    /**
     * 房间信息，id 为数字字符串
     */
    public static class RoomInfoBean implements Parcelable {

        /**
         * id stays a string here, and roomStat holds the changeable queue block. setRoomStat swaps
         * the whole block at once.
         */
        private String id;
        private RoomStatBean roomStat;

        public RoomInfoBean() {
        }

        public String getId() {
            return id;
        }

        public RoomStatBean getRoomStat() {
            return roomStat;
        }

        /**
         * The enclosing RoomInfo sees the new block because it holds this same RoomInfoBean
         * reference; nothing is copied.
         */
        public void setRoomStat(RoomStatBean roomStat) {
            this.roomStat = roomStat;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            // id is written before roomStat; roomStat nests through writeParcelable, so its class
            // name is stored and resolved with RoomStatBean's loader.
            dest.writeParcelable(this.roomStat, flags);
        }

        protected RoomInfoBean(Parcel in) {
            this.id = in.readString();
            this.roomStat = in.readParcelable(RoomStatBean.class.getClassLoader());
        }

        public static final Creator<RoomInfoBean> CREATOR = new Creator<RoomInfoBean>() {
            @Override
            public RoomInfoBean createFromParcel(Parcel source) {
                return new RoomInfoBean(source);
            }

            @Override
            public RoomInfoBean[] newArray(int size) {
                return new RoomInfoBean[size];
            }
        };

        /**
         * 房间状态：status 0 空闲、1 游戏中、-1 停用；myQueuingIndex 为 -1 表示未排队
         */
        public static class RoomStatBean implements Parcelable {

            /**
             * Three ints are written and read in the order status, myQueuingIndex, queuingNumber.
             * An absent value reads as 0, which for myQueuingIndex is not the -1 not-queued value,
             * so a missing field looks like index 0.
             */
            private int status;
            private int myQueuingIndex;
            private int queuingNumber;

            public RoomStatBean() {
            }

            public int getMyQueuingIndex() {
                return myQueuingIndex;
            }

            public int getQueuingNumber() {
                return queuingNumber;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Setters let queue state be updated in place without rebuilding the room object. They
             * store any int, with no range check against the values listed for status.
             */
            public void setMyQueuingIndex(int myQueuingIndex) {
                this.myQueuingIndex = myQueuingIndex;
            }

            public void setQueuingNumber(int queuingNumber) {
                this.queuingNumber = queuingNumber;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.status);
                dest.writeInt(this.myQueuingIndex);
                dest.writeInt(this.queuingNumber);
            }

            protected RoomStatBean(Parcel in) {
                this.status = in.readInt();
                this.myQueuingIndex = in.readInt();
                this.queuingNumber = in.readInt();
            }

            public static final Creator<RoomStatBean> CREATOR = new Creator<RoomStatBean>() {
                @Override
                public RoomStatBean createFromParcel(Parcel source) {
                    return new RoomStatBean(source);
                }

                @Override
                public RoomStatBean[] newArray(int size) {
                    return new RoomStatBean[size];
                }
            };
        }
    }

    /**
     * 游戏时长（秒，字符串）：game_end 为一局的倒计时，wait_user 为结果弹窗的等待时间
     */
    public static class GameInfoBean implements Parcelable {

        /**
         * Both durations stay strings, so a reader must parse them, for example "30" into 30
         * seconds. Either may be null, as nothing here supplies a default.
         */
        private String game_end;
        private String wait_user;

        public GameInfoBean() {
        }

        public String getGame_end() {
            return game_end;
        }

        public String getWait_user() {
            return wait_user;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // game_end is written before wait_user, mirrored by the Parcel constructor.
            dest.writeString(this.game_end);
            dest.writeString(this.wait_user);
        }

        protected GameInfoBean(Parcel in) {
            this.game_end = in.readString();
            this.wait_user = in.readString();
        }

        /**
         * Android finds CREATOR by name; it rebuilds the timing part through the protected Parcel
         * constructor.
         */
        public static final Creator<GameInfoBean> CREATOR = new Creator<GameInfoBean>() {
            @Override
            public GameInfoBean createFromParcel(Parcel source) {
                return new GameInfoBean(source);
            }

            @Override
            public GameInfoBean[] newArray(int size) {
                return new GameInfoBean[size];
            }
        };
    }
}
