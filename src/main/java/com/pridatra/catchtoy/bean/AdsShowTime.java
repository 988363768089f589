/*
 * Records a date value, a watched duration and a today total as plain fields, and toJson turns the
 * whole object into a JSON string with a fresh Gson instance.
 */
package com.pridatra.catchtoy.bean;

import com.google.gson.Gson;

public class AdsShowTime{
        private long date;//日期
        private int show_time;//观看时长
        private int todayTime;

        public long getDate() {
                return date;
        }

        public int getShow_time() {
                return show_time;
        }

        public int getTodayTime() {
                return todayTime;
        }

        public void setDate(long date) {
                this.date = date;
        }

        public void setShow_time(int show_time) {
                this.show_time = show_time;
        }

        public void setTodayTime(int todayTime) {
                this.todayTime = todayTime;
        }

        /**
         * Field names become keys unchanged; all three are primitives, so a fresh object gives
         * {"date":0,"show_time":0,"todayTime":0}.
         */
        public String toJson() {
                return new Gson().toJson(this);

        }
}
