/*
 * Holds a reply with a string code, a message, two values typed Object and a list of DataBean
 * entries, each keeping account and login details as strings. ResultCode.parseTrumpetJson fills
 * only code and msg here and puts the entries in its own trumpetList. After that parser runs,
 * data, ttb and djq are still null.
 */
package com.sdk.ijzd.domain;

import java.util.List;

/**
 * @描述 小喇叭Result
 */
public class TrumpetResult {

    public String code;
    public String msg;
    /**
     * ttb and djq are typed Object, so callers must check the type of whatever they hold and cast
     * it.
     */
    public Object ttb;
    public Object djq;
    public List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public Object getDjq() {
        return djq;
    }

    public String getMsg() {
        return msg;
    }

    public Object getTtb() {
        return ttb;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDjq(Object djq) {
        this.djq = djq;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTtb(Object ttb) {
        this.ttb = ttb;
    }

    /**
     * Entries built by parseTrumpetJson get only username, nickname, sign and login_time; addtime,
     * gid, id and uid remain null.
     */
    public static class DataBean {

        public String addtime;
        public String gid;
        public String id;
        public String login_time;
        public String nickname;
        public String sign;
        public String username;
        public String uid;


        public String getAddtime() {
            return addtime;
        }

        public String getGid() {
            return gid;
        }

        public String getId() {
            return id;
        }

        /**
         * login_time is kept as text, unlike ResultCode.logintime, which is a long.
         */
        public String getLogin_time() {
            return login_time;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSign() {
            return sign;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
