/*
 * Holds the outcome of one server reply: a caller creates an instance, calls the one parse method
 * that matches the reply's key layout, then reads the public fields. Replies use short keys in one
 * of three layouts: "z"/"b"/"c", "c"/"m"/"d", or "code"/"data"/"msg". Most methods turn a key that
 * is missing or JSON null into 0 or an empty string. Each method catches JSONException and only
 * prints it, so fields read before the failing key keep their new values and later fields keep
 * whatever they held before. Nothing is reset between calls, and the list parsers append to lists
 * created in the constructor.
 */
package com.sdk.ijzd.domain;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 登入 code
 */

public class ResultCode implements JsonParseInterface {
    /**
     * Set by parseJson and parseLoginJson from key "e"; it is 0 when that key is missing, null or
     * empty.
     */
    public long logintime;//登录的时间
    public String username;//名字
    public String password;
    public String sign;
    public String msg;
    public String qks;
    /**
     * Numeric result code, left at 0 when the parser's code key is missing or null;
     * parseWXH5payJson stores its code as text in Msg instead.
     */
    public int code;
    /**
     * Raw payload text, taken from whichever key the chosen parser maps to it ("d", "c", "b" or
     * "data").
     */
    public String data;

    /**
     * Filled by parseLoginJson from "h" and by parseTTBJson from "b".
     */
    public String orderid;

    public String now_page;//当前页码

    public String total_page;//总页码

    public String url;

    public String rz;

    public String must_certification;

    /**
     * Distinct from msg: parseWXH5payJson puts the reply's code text here, and parseSFTWXJson puts
     * the nested "MsgSender" value here.
     */
    public String Msg;

    /**
     * notiurl and md5 are filled only by parseSFTWXJson, from the object nested under "c".
     */
    public String notiurl;

    public String md5;
    /**
     * Set by parseDiscountJson, which falls back to 1.0 rather than 0 when "data" is missing or
     * null.
     */
    public double discount;
    public String forgetPasswordData;
    public String severid;
    /**
     * Set by parseLoginJson from "at"; it falls back to the string "2" rather than an empty
     * string.
     */
    public String mAtUrl;
    /**
     * Keeps the last "d" array read by phoneRegJson or applyProgressJson.
     */
    public JSONArray jsonArray;

    /**
     * Each list collects the items of one list parser: mApplyData from phoneRegJson,
     * progressBeanList from applyProgressJson and trumpetList from parseTrumpetJson.
     */
    public List<ApplyBean> mApplyData;
    public List<ProgressBean> progressBeanList;
    public List<TrumpetResult.DataBean> trumpetList;

    /**
     * Creates every list and the nested TrumpetResult up front, so the parsers can append or set
     * values without null checks. deductionList and trumpetResult are declared below but still
     * start non-null.
     */
    public ResultCode() {
        trumpetResult = new TrumpetResult();
        trumpetList = new ArrayList<>();
        deductionList = new ArrayList<>();
        mApplyData = new ArrayList<>();
        progressBeanList = new ArrayList<>();
    }

    /**
     * Filled by parseDeductionJson.
     */
    public List<DeductionInfo> deductionList;

    /**
     * Receives only code and msg from parseTrumpetJson; its own data list stays unset.
     */
    public TrumpetResult trumpetResult;

    @Override
    public void parseJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            username = json.isNull("b") ? "" : json.getString("b");
            password = json.isNull("c") ? "" : json.getString("c");
            sign = json.isNull("d") ? "" : json.getString("d");
            // A missing "e" reads as "" and gives a logintime of 0, so "f" is still read. An
            // empty string is checked first because getLong("") would throw.
            if ("".equals(json.optString("e"))) {
                logintime = 0;
            } else {
                logintime = json.isNull("e") ? 0 : json.getLong("e");
            }
            msg = json.isNull("f") ? "" : json.getString("f");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject buildJson(Context context) {
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }

    /**
     * commonJson, getMsgJson, userCenterJson and updatePwd all read the same "c"/"m"/"d" envelope
     * into code, msg and data, leaving every other field untouched.
     */
    public void commonJson(JSONObject json) {
        try {
            code = json.isNull("c") ? 0 : json.getInt("c");
            msg = json.isNull("m") ? "" : json.getString("m");
            data = json.isNull("d") ? "" : json.getString("d");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getMsgJson(JSONObject json) {
        try {
            code = json.isNull("c") ? 0 : json.getInt("c");
            msg = json.isNull("m") ? "" : json.getString("m");
            data = json.isNull("d") ? "" : json.getString("d");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void forgetPassword(JSONObject json) {
        try {
            code = json.isNull("c") ? 0 : json.getInt("c");
            msg = json.isNull("m") ? "" : json.getString("m");
            // The "d" payload goes into forgetPasswordData instead of data, so callers of this reply must read
            // forgetPasswordData.
            forgetPasswordData = json.isNull("d") ? "" : json.getString("d");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void userCenterJson(JSONObject json) {
        try {
            code = json.isNull("c") ? 0 : json.getInt("c");
            msg = json.isNull("m") ? "" : json.getString("m");
            data = json.isNull("d") ? "" : json.getString("d");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pay支付
     *
     * @param json
     */
    public void payJson(JSONObject json) {
        // Uses the "z" layout with the message under "b" and the payload under "c", the same
        // mapping parseAlipayJson uses.
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            msg = json.isNull("b") ? "" : json.getString("b");
            data = json.isNull("c") ? "" : json.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * registerJson
     *
     * @param json
     */
    public void regJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            username = json.isNull("b") ? "" : json.getString("b");
            password = json.isNull("c") ? "" : json.getString("c");
            msg = json.isNull("d") ? "" : json.getString("d");
            sign = json.isNull("d") ? "" : json.getString("d");
            json.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * oneClickRegistration
     *
     * @param json
     */
    public void oneregJson(JSONObject json) {
        // Here "c" holds the message rather than a password as in parseJson, so password keeps its
        // previous value.
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            username = json.isNull("b") ? "" : json.getString("b");
            msg = json.isNull("c") ? "" : json.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     *
     * @param json
     */
    public void loginoutJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            msg = json.isNull("b") ? "" : json.getString("b");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户中心页面的昵称修改
     *
     * @param json
     */
    public void updateName(JSONObject json) {
        // Reads only code and msg; data keeps its previous value.
        try {
            code = json.isNull("c") ? 0 : json.getInt("c");
            msg = json.isNull("m") ? "" : json.getString("m");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改密码
     *
     * @param json
     */
    public void updatePwd(JSONObject json) {
        try {
            code = json.isNull("c") ? 0 : json.getInt("c");
            msg = json.isNull("m") ? "" : json.getString("m");
            data = json.isNull("d") ? "" : json.getString("d");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录json解析
     *
     * @param json
     */
    public void parseLoginJson(JSONObject json) {
        // Reads the same keys as parseJson and several more before the message. A failure in any
        // earlier read therefore leaves msg at its previous value.
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            username = json.isNull("b") ? "" : json.getString("b");
            password = json.isNull("c") ? "" : json.getString("c");
            sign = json.isNull("d") ? "" : json.getString("d");
            orderid = json.isNull("h") ? "" : json.getString("h");
            rz = json.isNull("rz") ? "" : json.getString("rz");
            severid = json.isNull("sid") ? "" : json.getString("sid");
            qks = json.isNull("qks") ? "" : json.getString("qks");
            mAtUrl = json.isNull("at") ? "2" : json.getString("at");
            must_certification = json.isNull("must_certification") ? "" : json.getString("must_certification");
            // Same rule as in parseJson: a missing or empty "e" gives a logintime of 0.
            if ("".equals(json.optString("e"))) {
                logintime = 0;
            } else {
                logintime = json.isNull("e") ? 0 : json.getLong("e");
            }
            // The message key is "x" here, whereas parseJson uses "f".
            msg = json.isNull("x") ? "" : json.getString("x");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机号注册json解析
     *
     * @param json
     */
    public void phoneRegJson(JSONObject json) {
        // code and msg are set first. Then "d" must be an array, or getJSONArray throws and
        // mApplyData gets no items. Every element must carry all seven keys; a missing key stops
        // the loop, and the items already added stay in the list.
        try {
            code = json.isNull("c") ? 0 : json.getInt("c");
            msg = json.isNull("m") ? "" : json.getString("m");
            // getString coerces the array under "d" to its JSON text, so sign holds the whole
            // array as a string.
            sign = json.isNull("d") ? "" : json.getString("d");
            jsonArray = json.getJSONArray("d");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ApplyBean bean = new ApplyBean();
                bean.setDate(jsonObject.getString("date"));
                bean.setGame_limit(jsonObject.getString("game_limit"));
                bean.setGid(jsonObject.getString("gid"));
                bean.setAddition(jsonObject.getString("addition"));
                bean.setImage(jsonObject.getString("image"));
                bean.setGamename(jsonObject.getString("gamename"));
                bean.setUser_amount(jsonObject.getString("user_amount"));
                // Appends without clearing, so parsing a second reply into the same instance adds
                // its items after those of the first.
                mApplyData.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取申请数据数据
     *
     * @param jsonObject
     */
    public void applyProgressJson(JSONObject jsonObject) {
        // Follows the same pattern as phoneRegJson: code and msg come first, then every element of
        // "d" needs all thirteen keys, or the loop stops and the earlier beans stay in
        // progressBeanList.
        try {
            code = jsonObject.isNull("c") ? 0 : jsonObject.getInt("c");
            msg = jsonObject.isNull("m") ? "" : jsonObject.getString("m");
            jsonArray = jsonObject.getJSONArray("d");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ProgressBean bean = new ProgressBean();
                bean.setId(object.getString("id"));
                bean.setUsername(object.getString("username"));
                bean.setGid(object.getString("gid"));
                bean.setState(object.getString("state"));
                bean.setTime(object.getString("time"));
                bean.setUptime(object.getString("uptime"));
                bean.setActtime(object.getString("acttime"));
                bean.setMoney(object.getString("money"));
                bean.setExt(object.getString("ext"));
                bean.setExt_pt(object.getString("ext_pt"));
                bean.setGamename(object.getString("gamename"));
                bean.setImage(object.getString("image"));
                bean.setAddition(object.getString("addition"));
                progressBeanList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 手游小喇叭json解析
     *
     * @param json
     */
    public void parseTrumpetJson(JSONObject json) {
        try {
            // Unlike the other parsers, this fills the nested TrumpetResult, and the items go into
            // trumpetList, not trumpetResult.data. Missing "code" or "msg" throws before any item is read.
            trumpetResult.setCode(json.getString("code"));
            trumpetResult.setMsg(json.getString("msg"));

            // A missing or non-array "data" throws here, after code and msg have already been set
            // on trumpetResult.
            JSONArray jsonArray = json.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Only four of DataBean's fields are filled; addtime, gid, id and uid stay null.
                TrumpetResult.DataBean dataBean = new TrumpetResult.DataBean();
                dataBean.setUsername(jsonObject.getString("username"));
                dataBean.setNickname(jsonObject.getString("nickname"));
                dataBean.setSign(jsonObject.getString("sign"));
                dataBean.setLogin_time(jsonObject.getString("login_time"));
                trumpetList.add(dataBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游客绑定账号
     *
     * @param json
     */
    public void parseVisitorBindingJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            username = json.isNull("b") ? "" : json.getString("b");
            password = json.isNull("c") ? "" : json.getString("c");
            msg = json.isNull("d") ? "" : json.getString("d");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得公告
     */
    public void parseNoticeBoardJson(JSONObject json) {
        // Reads the "code"/"data"/"msg" layout. code is read first, so a non-numeric "code" skips
        // both data and msg.
        try {
            code = json.isNull("code") ? 0 : json.getInt("code");//返回码
            data = json.isNull("data") ? "" : json.getString("data");
            msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得打折数据
     */
    public void parseDiscountJson(JSONObject json) {
        try {
            code = json.isNull("code") ? 0 : json.getInt("code");//返回码
            // For example, a reply without "data" gives a discount of 1.0, while {"data":0.8}
            // gives 0.8. A non-numeric value throws, and msg is then not read.
            discount = json.isNull("data") ? 1.0 : json.getDouble("data");
            msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析扣金券
     *
     * @param json
     */
    public void parseDeductionJson(JSONObject json) {
        // Reads no code or msg, only the "data" array. Each element needs all eleven keys; a
        // missing key stops the loop, and the earlier items stay in deductionList.
        try {
            JSONArray jsonArray = json.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                DeductionInfo info = new DeductionInfo();
                info.setAgent(js.getString("agent"));
                info.setCoupon_money(js.getString("coupon_money"));
                info.setCoupon_name(js.getString("coupon_name"));
                info.setEnd_time(js.getString("end_time"));
                info.setGamename(js.getString("gamename"));
                info.setGid(js.getString("gid"));
                info.setId(js.getString("id"));
                info.setPay_money(js.getString("pay_money"));
                info.setStart_time(js.getString("start_time"));
                info.setStatus(js.getString("status"));
                info.setAv_time(js.getString("av_time"));
                deductionList.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析tt币json
     *
     * @param json
     */
    public void parseTTBJson(JSONObject json) {
        // Stores "b" as orderid, whereas parseTTBTwoJson stores "b" as data; both take the message
        // from "c".
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            orderid = json.isNull("b") ? "" : json.getString("b");
            msg = json.isNull("c") ? "" : json.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析tt币第二个接口json
     *
     * @param json
     */
    public void parseTTBTwoJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            data = json.isNull("b") ? "" : json.getString("b");
            msg = json.isNull("c") ? "" : json.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析支付宝json
     *
     * @param json
     */
    public void parseAlipayJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");
            msg = json.isNull("b") ? "" : json.getString("b");
            data = json.isNull("c") ? "" : json.getString("c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付json
     */
    public void parseWXJson(JSONObject json) {
        // parseWXJson, parseWXpayJson and parseGFWXJson read the same "code"/"data"/"msg" layout
        // as parseNoticeBoardJson.
        try {
            code = json.isNull("code") ? 0 : json.getInt("code");//返回码
            data = json.isNull("data") ? "" : json.getString("data");
            msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     */
    public void parseWXpayJson(JSONObject json) {
        try {
            code = json.isNull("code") ? 0 : json.getInt("code");//返回码
            data = json.isNull("data") ? "" : json.getString("data");
            msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信H5支付
     */
    public void parseWXH5payJson(JSONObject json) {
        try {
            // The code is stored as text in Msg, so the int field code keeps its previous value
            // after this parser runs.
            Msg = json.isNull("code") ? "" : json.getString("code");
            data = json.isNull("data") ? "" : json.getString("data");
            msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "c" twice: first as text into data, then as an object whose three keys fill Msg,
     * notiurl and md5. msg is read last, so it is never set if "c" is missing, is not an object or
     * lacks any of those keys.
     */
    public void parseSFTWXJson(JSONObject json) {
        try {
            code = json.isNull("z") ? 0 : json.getInt("z");//返回码
            data = json.isNull("c") ? "" : json.getString("c");

            JSONObject js = json.getJSONObject("c");

            Msg = js.getString("MsgSender");
            notiurl = js.getString("SHENGURLWX_NOTIFY_URL");
            md5 = js.getString("SHENGURL_MD5_KEY");
            msg = json.isNull("b") ? "" : json.getString("b");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseGFWXJson(JSONObject json) {
        try {
            code = json.isNull("code") ? 0 : json.getInt("code");
            data = json.isNull("data") ? "" : json.getString("data");
            msg = json.isNull("msg") ? "" : json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
