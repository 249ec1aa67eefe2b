/*
 * Plain holder for a user's details, kept as strings with getters and setters and no logic of its
 * own. These include game name, avatar, login, mobile, certification and id_card values, along
 * with djq and money. Because every field is a string, any numeric or yes/no meaning must be
 * parsed by the caller.
 */
package com.sdk.ijzd.domain;

public class UserCenterBean {

    public String gamename;//游戏名字
    public String avatar;//头像
    public String phone_pass;
    public String user_login;
    public String mobile;//手机号
    public String downing_box_url;
    /**
     * certification is a string, so any check on it is a text comparison rather than a boolean
     * test.
     */
    public String certification;
    public String id_card;
    public String djq;
    /**
     * money is kept as text, so any arithmetic on it needs parsing first.
     */
    public String money;

    public String getAvatar() {
        return avatar;
    }

    public String getCertification() {
        return certification;
    }

    public String getDjq() {
        return djq;
    }

    public String getDowning_box_url() {
        return downing_box_url;
    }

    public String getGamename() {
        return gamename;
    }

    public String getId_card() {
        return id_card;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getPhone_pass() {
        return phone_pass;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public void setDjq(String djq) {
        this.djq = djq;
    }

    public void setDowning_box_url(String downing_box_url) {
        this.downing_box_url = downing_box_url;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPhone_pass(String phone_pass) {
        this.phone_pass = phone_pass;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }
}
