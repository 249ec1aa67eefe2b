/*
 * Carries one page of ListBean entries together with a page number and a page count. Both the
 * outer class and ListBean expose public fields alongside matching getters and setters, so values
 * can be read or changed either way, with no checks or copying. Nothing ties page to page_count,
 * or either of them to the list size.
 */
package com.sdk.ijzd.domain;

import java.util.List;

public class MessageBean {

    /**
     * No range is enforced: page is not checked against page_count, and both read 0 when never
     * set.
     */
    public int page;
    public int page_count;
    /**
     * Stays null until setList runs; setList stores the caller's list reference, so later changes
     * made through that reference show up here too.
     */
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    /**
     * One entry of the list, where every value is text except is_read.
     */
    public static class ListBean {

        public String addtime;
        public String adduser;
        public String content;
        public String cpsid;
        public String gid;
        public String id;
        /**
         * The only int in ListBean, so an unset entry reads 0 here while each String field reads
         * null.
         */
        public int is_read;
        public String name;
        public String releasetime;
        public String state;

        public String getAddtime() {
            return addtime;
        }

        public String getAdduser() {
            return adduser;
        }

        public String getContent() {
            return content;
        }

        public String getCpsid() {
            return cpsid;
        }

        public String getGid() {
            return gid;
        }

        public String getId() {
            return id;
        }

        public int getIs_read() {
            return is_read;
        }

        public String getName() {
            return name;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public String getState() {
            return state;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setAdduser(String adduser) {
            this.adduser = adduser;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCpsid(String cpsid) {
            this.cpsid = cpsid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
