/*
 * Drives SdkApiClient's account calls against the backend the build starts. One test registers a
 * username, registers it again, then signs in with the right and then a wrong password. The other
 * requests an SMS code for a phone, reads that code back from the backend's admin endpoint,
 * registers the phone with it, then signs in with a wrong and then the right code. setUp stores
 * the device message in the static XZSDKAppService.dm, and each test fills a fresh VHYXUserInfo.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.VHYXUserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in through SdkApiClient against the backend stand-in the build starts (stubs/backend).
 * Names are new each run, since a stand-in left by another build may answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkApiClientSignInTest {

    private Context context;
    private SdkApiClient client;
    private VHYXUserInfo user;
    /**
     * Eight digits taken from the current milliseconds modulo 100000000 and zero-padded. For
     * example, 1700000012345 ms leaves 12345, giving "00012345". That makes the username u00012345
     * and the phone 13900012345, which is eleven digits.
     */
    private final String id = String.format("%08d", System.currentTimeMillis() % 100000000);

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Mode 1 is the one SdkUtilTest shows reporting the device id and carrier when phone
        // permission is granted.
        XZSDKAppService.dm = SdkUtil.buildDeviceMsg(context, 1);
        client = SdkApiClient.getInstance(context);
        user = new VHYXUserInfo();
    }

    @Test
    public void registeredPasswordLogsInAndAWrongOneGetsItsMessage() {
        user.username = "u" + id;
        user.password = "secret12";
        // The first registration of a name answers 1, and the same JSON sent a second time answers
        // -2.
        ResultCode registered = client.register(user.buildRegisterJson().toString());
        assertEquals(1, registered.code);
        assertEquals(-2, client.register(user.buildRegisterJson().toString()).code);

        // Sign-in sends the JSON from buildJson, which takes the context, unlike the registration
        // JSON.
        ResultCode login = client.doLogin(user.buildJson(context).toString());
        assertEquals(1, login.code);
        assertEquals(user.username, login.username);
        // A successful sign-in must carry a non-empty qks besides the echoed username.
        assertFalse(login.qks.isEmpty());

        // Only the password changes, so the -6 and its message come from the password check alone.
        user.password = "wrong123";
        ResultCode wrong = client.doLogin(user.buildJson(context).toString());
        assertEquals(-6, wrong.code);
        assertEquals("密码错误", wrong.msg);
    }

    @Test
    public void smsCodeFromTheStandInLogsAPhoneInAndAWrongCodeDoesNot() throws Exception {
        user.phone = "139" + id;
        // The SMS request is built from the phone only; sign "2" is what the backend answers for
        // it.
        ResultCode sent = client.sendSmsCode(user.buildIdentifyLoginYZM().toString());
        assertEquals(1, sent.code);
        assertEquals("2", sent.sign);
        // The admin endpoint answers JSON whose "code" field holds the code just sent to this
        // phone, so the test never sees an SMS.
        String code = new JSONObject(client.postJson("https://api.gamesdk.example/admin/sms?phone=" + user.phone, "")).getString("code");

        // Phone registration uses the phone number as the username, and the later sign-in reports
        // it back as the username.
        user.username = user.phone;
        user.identifycode = code;
        assertEquals(1, client.registerByPhone(user.buildRegisterJsonYZM().toString()).code);

        // Picks a code certain to differ from the real one: 111111 if the sent code is 000000,
        // otherwise 000000.
        user.identifycode = code.equals("000000") ? "111111" : "000000";
        ResultCode wrong = client.loginByPhone(user.buildPhoneJson(context).toString());
        assertEquals(-4, wrong.code);
        assertEquals("验证码错误", wrong.msg);

        // Restoring the real code after the failed attempt shows that a wrong code does not use up
        // the right one.
        user.identifycode = code;
        ResultCode login = client.loginByPhone(user.buildPhoneJson(context).toString());
        assertEquals(1, login.code);
        assertEquals(user.phone, login.username);
    }
}
