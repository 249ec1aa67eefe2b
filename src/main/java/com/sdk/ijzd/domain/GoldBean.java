/*
 * Holds a page of earning records. Each ListBean holds a source, an amount and a time as strings.
 */
package com.sdk.ijzd.domain;

import java.util.List;

public class GoldBean {

    /**
     * total_page is an int but now_page is a String. Checking for more pages needs parsing first,
     * for example Integer.parseInt("2") < 3.
     */
    public int total_page;// 最大页数
    public String now_page;// 当前页数
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNow_page(String now_page) {
        this.now_page = now_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public static class ListBean {
        public String from;
        /**
         * The amount is text, so sum records only after parsing.
         */
        public String number;// 获得多少点仔
        public String time;

        public String getFrom() {
            return from;
        }

        public String getNumber() {
            return number;
        }

        public String getTime() {
            return time;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
