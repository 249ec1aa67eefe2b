/*
 * Splits UsableBean records into usable and unusable lists, each held in a public field with a
 * getter and setter that store the given list reference. UsableBean keeps every value as a String,
 * including reduce_number and fit_number. It can only be built by passing is_use.
 */
package com.sdk.ijzd.domain;

import java.util.List;

public class PayListBean {


    public List<UsableBean> unusable;

    /**
     * Both lists stay null until set, and nothing here checks that an entry's is_use value matches
     * the list it sits in.
     */
    public List<UsableBean> usable;

    public List<UsableBean> getUnusable() {
        return unusable;
    }

    public List<UsableBean> getUsable() {
        return usable;
    }

    public void setUnusable(List<UsableBean> unusable) {
        this.unusable = unusable;
    }

    public void setUsable(List<UsableBean> usable) {
        this.usable = usable;
    }

    public static class UsableBean {

        public String id;
        /**
         * Unlike the int fields of the same names in MyCouponBean.IsUseBean, reduce_number and
         * fit_number are Strings here. Numeric use needs Integer.parseInt or similar, which throws
         * NumberFormatException on empty or non-numeric text.
         */
        public String reduce_number;
        public String is_use;
        public String effective_end;
        public String effective_start;
        public String fit_number;
        public String gamename;

        /**
         * The only constructor: new UsableBean("1") sets is_use to "1" and leaves the other six
         * fields null until their setters run.
         */
        public UsableBean(String is_use) {
            this.is_use = is_use;
        }

        public String getEffective_end() {
            return effective_end;
        }

        public String getEffective_start() {
            return effective_start;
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

        public String getIs_use() {
            return is_use;
        }

        public String getReduce_number() {
            return reduce_number;
        }

        public void setEffective_end(String effective_end) {
            this.effective_end = effective_end;
        }

        public void setEffective_start(String effective_start) {
            this.effective_start = effective_start;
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

        public void setIs_use(String is_use) {
            this.is_use = is_use;
        }

        public void setReduce_number(String reduce_number) {
            this.reduce_number = reduce_number;
        }
    }
}
