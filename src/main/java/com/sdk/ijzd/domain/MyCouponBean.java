/*
 * Groups IsUseBean records into two lists, is_use and un_use, each reachable through a public
 * field or a getter and setter that stores the given list reference as is. An IsUseBean holds one
 * record: mostly text values, three values typed Object and two int amounts. Its only constructor
 * fills the two ints, so every instance needs them at creation, while all other fields start null.
 */
package com.sdk.ijzd.domain;

import java.util.List;

public class MyCouponBean {

    /**
     * This list shares its name with the String field is_use inside IsUseBean; they are separate
     * members of different types.
     */
    public List<IsUseBean> is_use;

    public List<IsUseBean> un_use;

    public List<IsUseBean> getIs_use() {
        return is_use;
    }

    public List<IsUseBean> getUn_use() {
        return un_use;
    }

    public void setIs_use(List<IsUseBean> is_use) {
        this.is_use = is_use;
    }

    public void setUn_use(List<IsUseBean> un_use) {
        this.un_use = un_use;
    }

    public static class IsUseBean {

        public String channel;
        /**
         * cps_cost, order_id and use_time are typed Object, so they can hold a value of any type;
         * code reading them must check the runtime type before casting, or a ClassCastException
         * follows.
         */
        public Object cps_cost;
        public String deduction_id;
        public String effective_end;
        public String effective_start;
        public String gamename;
        public String get_time;
        public String gid;
        public String id;

        public String is_use;
        public Object order_id;


        public String remark;
        public Object use_time;
        public String username;


        /**
         * The only int fields in IsUseBean, and the only ones set by its constructor.
         */
        public int reduce_number;
        public int fit_number;


        /**
         * For example, new IsUseBean(5, 50) sets reduce_number to 5 and fit_number to 50. Every
         * String and Object field stays null until its setter runs, since there is no no-argument
         * constructor.
         */
        public IsUseBean(int reduce_number, int fit_number) {
            this.reduce_number = reduce_number;
            this.fit_number = fit_number;
        }

        public String getChannel() {
            return channel;
        }

        public Object getCps_cost() {
            return cps_cost;
        }

        public String getDeduction_id() {
            return deduction_id;
        }

        public String getEffective_end() {
            return effective_end;
        }

        public String getEffective_start() {
            return effective_start;
        }

        public int getFit_number() {
            return fit_number;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGet_time() {
            return get_time;
        }

        public String getGid() {
            return gid;
        }

        public String getId() {
            return id;
        }

        public String getIs_use() {
            return is_use;
        }

        public Object getOrder_id() {
            return order_id;
        }

        public int getReduce_number() {
            return reduce_number;
        }

        public String getRemark() {
            return remark;
        }

        public Object getUse_time() {
            return use_time;
        }

        public String getUsername() {
            return username;
        }


        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCps_cost(Object cps_cost) {
            this.cps_cost = cps_cost;
        }

        public void setDeduction_id(String deduction_id) {
            this.deduction_id = deduction_id;
        }

        public void setEffective_end(String effective_end) {
            this.effective_end = effective_end;
        }

        public void setEffective_start(String effective_start) {
            this.effective_start = effective_start;
        }

        public void setFit_number(int fit_number) {
            this.fit_number = fit_number;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public void setGet_time(String get_time) {
            this.get_time = get_time;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_use(String is_use) {
            this.is_use = is_use;
        }

        public void setOrder_id(Object order_id) {
            this.order_id = order_id;
        }

        public void setReduce_number(int reduce_number) {
            this.reduce_number = reduce_number;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUse_time(Object use_time) {
            this.use_time = use_time;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
