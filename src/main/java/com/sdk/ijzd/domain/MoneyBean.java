/*
 * Holds four public values, three as String and ptb as int, each with a plain getter and setter.
 */
package com.sdk.ijzd.domain;

public class MoneyBean {

    public String gold;
    public String djq;
    public String score;
    /**
     * Defaults to 0 when never set, while the String fields default to null.
     */
    public int ptb;

    public String getDjq() {
        return djq;
    }

    public String getGold() {
        return gold;
    }

    public int getPtb() {
        return ptb;
    }

    public String getScore() {
        return score;
    }

    public void setDjq(String djq) {
        this.djq = djq;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setPtb(int ptb) {
        this.ptb = ptb;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
