/*
 * Holds two int values and three String values, each a public field with a getter and setter that
 * store or return it unchanged and check nothing.
 */
package com.sdk.ijzd.domain;

public class Month_UserInfo {

    /**
     * Unset int fields read 0 and unset String fields read null, so a fresh instance reports 0 for
     * is_have and open_monthcard.
     */
    public int is_have;
    public int open_monthcard;
    public String jinbi;
    public String monthcard_end;
    public String gold_count;

    public String getGold_count() {
        return gold_count;
    }

    public int getIs_have() {
        return is_have;
    }

    public String getJinbi() {
        return jinbi;
    }

    public String getMonthcard_end() {
        return monthcard_end;
    }

    public int getOpen_monthcard() {
        return open_monthcard;
    }

    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    public void setIs_have(int is_have) {
        this.is_have = is_have;
    }

    public void setJinbi(String jinbi) {
        this.jinbi = jinbi;
    }

    public void setMonthcard_end(String monthcard_end) {
        this.monthcard_end = monthcard_end;
    }

    public void setOpen_monthcard(int open_monthcard) {
        this.open_monthcard = open_monthcard;
    }
}
