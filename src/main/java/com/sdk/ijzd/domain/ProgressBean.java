/*
 * Holds one flat record of thirteen values, all kept as String in public fields, each with a
 * getter and setter that store or return it unchanged. No conversion or validation happens here,
 * so every field starts null and any parsing is left to the code that reads it.
 */
package com.sdk.ijzd.domain;

public class ProgressBean {

    public String id;
    public String state;
    public String image;
    /**
     * The amount is text, so arithmetic must parse it first. For example, Double.parseDouble
     * throws NumberFormatException on empty or non-numeric text and NullPointerException on null.
     */
    public String money;
    public String ext_pt;
    public String ext;
    public String gid;
    public String gamename;
    /**
     * uptime, time and acttime are three separate text fields; nothing here relates them to each
     * other or orders one before another.
     */
    public String uptime;
    public String time;
    public String acttime;
    public String addition;
    public String username;

    public String getActtime() {
        return acttime;
    }

    public String getAddition() {
        return addition;
    }

    public String getExt() {
        return ext;
    }

    public String getExt_pt() {
        return ext_pt;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGid() {
        return gid;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMoney() {
        return money;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getUptime() {
        return uptime;
    }

    public String getUsername() {
        return username;
    }

    public void setActtime(String acttime) {
        this.acttime = acttime;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setExt_pt(String ext_pt) {
        this.ext_pt = ext_pt;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
