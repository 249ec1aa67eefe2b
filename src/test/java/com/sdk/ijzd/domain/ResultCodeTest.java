/*
 * Feeds hand-built JSON replies to each of ResultCode's parsers and checks the fields they fill.
 * parseLoginJson maps single-letter keys to fields and falls back when keys are absent or empty:
 * username becomes "", mAtUrl becomes "2" and logintime becomes 0. parseJson reads the message
 * from f, and payJson reads code, msg and data from z, b and c. commonJson keeps d as JSON text
 * whether it is an object or an array, and leaves msg as "" when m is absent.
 */
package com.sdk.ijzd.domain;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply parsers every backend call goes through. */
@RunWith(RobolectricTestRunner.class)
public class ResultCodeTest {

    @Test
    public void parseLoginJsonReadsTheLetterKeys() throws Exception {
        ResultCode rc = new ResultCode();
        rc.parseLoginJson(new JSONObject("{\"z\":1,\"b\":\"tom\",\"c\":\"pw\",\"d\":\"s1\",\"qks\":\"q\","
                + "\"at\":\"http://a\",\"rz\":\"0\",\"e\":\"1700000000\",\"x\":\"ok\"}"));
        assertEquals(1, rc.code);
        assertEquals("tom", rc.username);
        assertEquals("s1", rc.sign);
        assertEquals("q", rc.qks);
        assertEquals("http://a", rc.mAtUrl);
        assertEquals(1700000000L, rc.logintime);
        assertEquals("ok", rc.msg);
    }

    @Test
    public void parseLoginJsonFallsBackForAbsentKeys() throws Exception {
        ResultCode rc = new ResultCode();
        // e is present but empty, so no time can be parsed and logintime stays 0, while the
        // message under x is still read.
        rc.parseLoginJson(new JSONObject("{\"z\":-1,\"e\":\"\",\"x\":\"密码错误\"}"));
        assertEquals(-1, rc.code);
        assertEquals("", rc.username);
        assertEquals("2", rc.mAtUrl);
        assertEquals(0L, rc.logintime);
        assertEquals("密码错误", rc.msg);

        // without "e" the message is still read
        ResultCode noTime = new ResultCode();
        noTime.parseLoginJson(new JSONObject("{\"z\":-1,\"x\":\"lost\"}"));
        assertEquals("lost", noTime.msg);
        assertEquals(0L, noTime.logintime);

        ResultCode parsed = new ResultCode();
        parsed.parseJson(new JSONObject("{\"z\":-1,\"f\":\"密码错误\"}"));
        assertEquals("密码错误", parsed.msg);
        assertEquals(0L, parsed.logintime);
    }

    @Test
    public void payJsonAndCommonJson() throws Exception {
        ResultCode pay = new ResultCode();
        pay.payJson(new JSONObject("{\"z\":1,\"b\":\"paid\",\"c\":\"order=1\"}"));
        assertEquals(1, pay.code);
        assertEquals("paid", pay.msg);
        assertEquals("order=1", pay.data);

        ResultCode obj = new ResultCode();
        obj.commonJson(new JSONObject("{\"c\":1,\"m\":\"ok\",\"d\":{\"k\":2}}"));
        // data holds JSON text, so it is parsed back to read k.
        assertEquals(2, new JSONObject(obj.data).getInt("k"));

        ResultCode arr = new ResultCode();
        arr.commonJson(new JSONObject("{\"c\":0,\"d\":[1,2]}"));
        assertEquals("[1,2]", arr.data);
        assertEquals("", arr.msg);
    }
}
