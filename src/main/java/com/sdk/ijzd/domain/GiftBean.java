/*
 * Holds one page of gift packs. total_page and now_page are ints, and lists holds ListsBean
 * entries. This is the same paging shape as ActivityBean.DataBean, but here it sits at the top
 * level with no code and msg envelope around it. Each ListsBean stores one pack entirely as
 * strings, including counts, flags, times and ids. Nothing is parsed or checked here, so every
 * conversion happens in the caller. Fields are public with matching getters and setters, and with
 * no constructors, everything starts null or 0.
 */
package com.sdk.ijzd.domain;

import java.util.List;

/**
 * 礼包列表
 *
 *
 */
public class GiftBean {

    /**
     * Both page numbers default to 0 until assigned, so a page holder built but never filled reads
     * as page 0 of 0.
     */
    public int total_page;
    public int now_page;
    /**
     * The list is never created here, so it is null until set, and callers iterating it must check
     * for that.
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
     * Every field of ListsBean is a String, even those holding counts, flags and times. This keeps
     * any value the producer sends, but it pushes all parsing to the caller.
     */
    public static class ListsBean {

        public String id;
        public String gid;
        public String sid;
        public String card_general;
        public String name;
        /**
         * The two image fields are independent strings, and nothing here picks one over the other.
         */
        public String card_image;
        public String card_image2;
        public String status;
        public String part_num;
        public String addtime;
        public String lastid;
        public String vip;
        /**
         * The three cps fields are raw strings, and no code here reads them together or enforces
         * any link between them.
         */
        public String is_cps;
        public String cps_status;
        public String cps_uid;
        /**
         * Start and end times stay unparsed text. Checking whether a pack is currently valid needs
         * them converted first, and nothing here confirms that start comes before end.
         */
        public String start_time;
        public String end_time;
        public String excerpt;
        public String card_info;
        public String card_context;
        /**
         * card_num and remain_num must be parsed before comparing. For example, with remain_num
         * "12" and card_num "100", Integer.parseInt gives 12 of 100 left. A null or empty value
         * makes parseInt throw NumberFormatException.
         */
        public String card_num;
        public String remain_num;//剩余数量
        public String sort;
        public String card_type_id;
        /**
         * The flag is kept as raw text, so callers must compare against the exact string the
         * producer sends.
         */
        public String is_jk;//是否是激活码

        public String getId() {
            return id;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getCard_context() {
            return card_context;
        }

        public String getCard_general() {
            return card_general;
        }

        public String getCard_image() {
            return card_image;
        }

        public String getCard_image2() {
            return card_image2;
        }

        public String getCard_info() {
            return card_info;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getCard_type_id() {
            return card_type_id;
        }

        public String getCps_status() {
            return cps_status;
        }

        public String getCps_uid() {
            return cps_uid;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public String getGid() {
            return gid;
        }

        public String getIs_cps() {
            return is_cps;
        }

        public String getIs_jk() {
            return is_jk;
        }

        public String getLastid() {
            return lastid;
        }

        public String getName() {
            return name;
        }

        public String getPart_num() {
            return part_num;
        }

        public String getRemain_num() {
            return remain_num;
        }

        public String getSid() {
            return sid;
        }

        public String getSort() {
            return sort;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStatus() {
            return status;
        }

        public String getVip() {
            return vip;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setCard_context(String card_context) {
            this.card_context = card_context;
        }

        public void setCard_general(String card_general) {
            this.card_general = card_general;
        }

        public void setCard_image(String card_image) {
            this.card_image = card_image;
        }

        public void setCard_image2(String card_image2) {
            this.card_image2 = card_image2;
        }

        public void setCard_info(String card_info) {
            this.card_info = card_info;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public void setCard_type_id(String card_type_id) {
            this.card_type_id = card_type_id;
        }

        public void setCps_status(String cps_status) {
            this.cps_status = cps_status;
        }

        public void setCps_uid(String cps_uid) {
            this.cps_uid = cps_uid;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setExcerpt(String excerpt) {
            this.excerpt = excerpt;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_cps(String is_cps) {
            this.is_cps = is_cps;
        }

        public void setIs_jk(String is_jk) {
            this.is_jk = is_jk;
        }

        public void setLastid(String lastid) {
            this.lastid = lastid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPart_num(String part_num) {
            this.part_num = part_num;
        }

        public void setRemain_num(String remain_num) {
            this.remain_num = remain_num;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }
    }
}
