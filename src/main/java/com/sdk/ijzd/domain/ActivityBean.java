/*
 * Holds a paged list of posts inside a response envelope. The top level carries code and msg as
 * strings. DataBean carries total_page, now_page and a list of ListsBean posts. Every field is
 * public and also has a getter and setter, and no constructor fills anything in. Object fields
 * start as null and the page numbers start as 0 until something assigns them.
 */
package com.sdk.ijzd.domain;

import java.util.List;

public class ActivityBean {

    /**
     * code is a String, not a number, so any comparison against it must be done as text.
     */
    public String code;
    public DataBean data;
    public String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This is the same paging shape as GiftBean, but the list element is this file's own ListsBean
     * type.
     */
    public static class DataBean {

        public int total_page;
        public int now_page;
        /**
         * Nothing here creates the list, so it stays null until set. Callers iterating it must
         * handle null.
         */
        public List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public int getNow_page() {
            return now_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        public void setNow_page(int now_page) {
            this.now_page = now_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        /**
         * Every post field, including id and post_date, is kept as an unparsed string.
         */
        public static class ListsBean {

            public String id;
            public String post_title;
            public String post_date;
            public String post_content;
            public String post_excerpt;
            public String post_keywords;

            public String getId() {
                return id;
            }

            public String getPost_content() {
                return post_content;
            }

            public String getPost_date() {
                return post_date;
            }

            public String getPost_excerpt() {
                return post_excerpt;
            }

            public String getPost_keywords() {
                return post_keywords;
            }

            public String getPost_title() {
                return post_title;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPost_content(String post_content) {
                this.post_content = post_content;
            }

            public void setPost_date(String post_date) {
                this.post_date = post_date;
            }

            public void setPost_excerpt(String post_excerpt) {
                this.post_excerpt = post_excerpt;
            }

            public void setPost_keywords(String post_keywords) {
                this.post_keywords = post_keywords;
            }

            public void setPost_title(String post_title) {
                this.post_title = post_title;
            }
        }
    }
}
