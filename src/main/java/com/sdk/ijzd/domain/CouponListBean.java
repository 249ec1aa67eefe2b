/*
 * Holds a list response. The fields c and m are strings, and d is a list of DBean coupon entries.
 * Each DBean stores its id, game name, start and end times, fit_number, reduce_number and is_have,
 * all as strings. No outer constructor exists, so d stays null until set.
 */
package com.sdk.ijzd.domain;

import java.util.List;

public class CouponListBean {

    public String c;
    public String m;
    public List<DBean> d;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public List<DBean> getD() {
        return d;
    }

    public void setD(List<DBean> d) {
        this.d = d;
    }

    public static class DBean {

        /**
         * Because this constructor is declared, DBean has no no-argument constructor. Every
         * instance must supply all seven strings in exactly this order, and since they share one
         * type, a swapped pair still compiles.
         */
        public DBean(String id, String gamename, String start_time, String end_time, String fit_number, String reduce_number, String is_have) {
            this.id = id;
            this.gamename = gamename;
            this.start_time = start_time;
            this.end_time = end_time;
            this.fit_number = fit_number;
            this.reduce_number = reduce_number;
            this.is_have = is_have;
        }

        public String id;
        public String gamename;
        public String start_time;
        public String end_time;
        /**
         * fit_number and reduce_number are strings. For example, "100" and "10" must be parsed
         * before any arithmetic, and parsing null or empty text throws NumberFormatException.
         */
        public String fit_number;
        public String reduce_number;
        /**
         * is_have is kept as a raw string flag, and nothing here interprets its value.
         */
        public String is_have;

        public String getEnd_time() {
            return end_time;
        }

        public String getFit_number() {
            return fit_number;
        }

        public String getGamename() {
            return gamename;
        }

        public String getId() {
            return id;
        }

        public String getIs_have() {
            return is_have;
        }

        public String getReduce_number() {
            return reduce_number;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setFit_number(String fit_number) {
            this.fit_number = fit_number;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_have(String is_have) {
            this.is_have = is_have;
        }

        public void setReduce_number(String reduce_number) {
            this.reduce_number = reduce_number;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }
}
