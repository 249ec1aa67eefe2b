/*
 * Starts WXPayEntryActivity and WXEntryActivity through Robolectric with a WeChat response placed
 * under IWXAPI.EXTRA_MESSAGE, then checks the latest toast and that the activity is finishing. The
 * first test covers payment results and sign-in results for cancel and refusal. The second covers
 * a successful sign-in whose token cannot be fetched, which is handled on the activity's
 * workThread and must leave the static BaseSdkApplication.wxLoginStatus at 401.
 */
package com.sdk.ijzd.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sdk.ijzd.BaseSdkApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The WeChat entry activities as WeChat starts them, with its answer in the intent. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** WeChat's answer to a payment. */
	static class PayResp extends BaseResp {
		PayResp(int errCode) {
			this.errCode = errCode;
		}

		@Override
		public int getType() {
			return 5;
		}
	}

	/**
	 * Builds and fully starts the activity with the response in its intent, so the toast and the
	 * finish must both happen during setup.
	 */
	private static void assertShowsAndFinishes(Class<? extends Activity> type, BaseResp resp, String message) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(IWXAPI.EXTRA_MESSAGE, resp);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// getTextOfLatestToast reads only the last toast shown, so each call checks the message of
		// the activity just built.
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	private static SendAuth.Resp auth(int errCode) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		return resp;
	}

	@Test
	public void showTheMessageForSuccessCancelAndRefusalAndFinish() {
		assertShowsAndFinishes(WXPayEntryActivity.class, new PayResp(BaseResp.ErrCode.ERR_OK), "支付成功!");
		assertShowsAndFinishes(WXPayEntryActivity.class, new PayResp(BaseResp.ErrCode.ERR_USER_CANCEL), "您取消了支付!");
		// A payment refused by the user maps to the general failure message; it has no message of
		// its own.
		assertShowsAndFinishes(WXPayEntryActivity.class, new PayResp(BaseResp.ErrCode.ERR_AUTH_DENIED), "支付失败!");
		assertShowsAndFinishes(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_USER_CANCEL), "发送取消");
		assertShowsAndFinishes(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_AUTH_DENIED), "发送被拒绝");
	}

	@Test
	public void aSignInWhoseTokenCannotBeFetchedFailsAndFinishes() throws Exception {
		// The static status is reset first because it outlives each test's activity, so the 401
		// checked below can only come from this run.
		BaseSdkApplication.wxLoginStatus = 0;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(IWXAPI.EXTRA_MESSAGE, auth(BaseResp.ErrCode.ERR_OK));
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
		// Joining workThread waits for the token request to end; the main looper is then idled so
		// any work posted to it runs before the assertions.
		activity.workThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals(401, BaseSdkApplication.wxLoginStatus);
		assertTrue(activity.isFinishing());
	}
}
