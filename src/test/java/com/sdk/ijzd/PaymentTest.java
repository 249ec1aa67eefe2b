/*
 * Exercises payment from the demo SDKActivity through ChargeActivity and its channel list to the
 * game's OnPaymentListener, against the backend the build starts. Most tests sign in with
 * TestSupport.signIn, open the charge screen with showPay, pick a channel row by index, tap pay,
 * and wait for the first result the listener adds to game. The backend's admin state gives the
 * signed-in user's balances, orders and coupons to check. Row 0 pays from the voucher balance, row
 * 1 from platform coins, row 2 by Alipay ("zfb") and rows 3 to 5 by WeChat.
 */
package com.sdk.ijzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.ui.dialog.RealNameDialog;

import com.alipay.sdk.app.PayTask;
import com.sdk.ijzd.activity.ChargeActivity;
import com.sdk.ijzd.activity.Pay_List;
import com.sdk.ijzd.domain.OnPaymentListener;
import com.sdk.ijzd.domain.PaymentCallbackInfo;
import com.sdk.ijzd.domain.PaymentErrorMsg;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.fragment.PayListFragment;
import com.sdk.ijzd.ui.WXH5SYHPayActivity;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The payment jobs after login: the demo's charge button and Pay_Dialog, showPay, the charge
 * screen and each channel's fragment, against the backend stand-in and the billing stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * Every success or error the listener receives, in order, so success() and error() read the
	 * first one.
	 */
	private final List<Object> game = new ArrayList<>();
	private final OnPaymentListener listener = new OnPaymentListener() {
		@Override
		public void paymentSuccess(PaymentCallbackInfo info) {
			game.add(info);
		}

		@Override
		public void paymentError(PaymentErrorMsg msg) {
			game.add(msg);
		}
	};
	private Application app;
	private SDKActivity demo;
	private VHYXUserInfo user;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		demo = Robolectric.buildActivity(SDKActivity.class).setup().get();
	}

	@Test
	public void demoChargeChecksLoginAndAmountThenShowsTheDiscountedPrice() throws Exception {
		// Without a sign-in the charge button only toasts and never creates payDialog.
		demo.chargeButton.performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertNull(demo.payDialog);
		// true signs in an account that has passed real-name verification, as the test that uses
		// false shows.
		user = TestSupport.signIn(app, true);
		// A non-number amount toasts and starts no activity.
		enterAmount("abc");
		assertEquals("请输入金额,金额为数字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		enterAmount("100");
		ChargeActivity charge = open(started(ChargeActivity.class));
		assertEquals("方天画戟削苹果", text(charge, "PropName"));
		assertEquals("100.0元", text(charge, "price"));
		// Row 2 gives 9.0折, so 100 yuan costs 100 × 0.9 = 90.00 yuan.
		pick(charge, 2);
		assertEquals("9.0折", text(charge, "discount"));
		assertEquals("90.00元", text(charge, "values"));
	}

	@Test
	public void platformCoinAndVoucherPayFromTheBalanceOnTheStandIn() throws Exception {
		user = TestSupport.signIn(app, true);
		// With no balances yet, the voucher channel toasts its shortage and no order is stored.
		ChargeActivity charge = pay("6", 0);
		assertEquals("代金券余额不足，请前往盒子获取", ShadowToast.getTextOfLatestToast());
		pick(charge, 1);
		pay(charge);
		assertEquals("平台币余额不足，请前往盒子充值", ShadowToast.getTextOfLatestToast());
		assertEquals(0, orders().length());

		// Credits 100 platform coins and 10 yuan of voucher balance through the admin endpoint.
		TestSupport.admin("credit?user=" + user.username + "&ttb=100&djq=10");
		// The voucher channel pays the full 6 yuan and closes the screen, leaving 10 - 6 = 4 of
		// voucher balance.
		charge = pay("6", 0);
		assertEquals(6.0, success().money, 0);
		assertTrue(charge.isFinishing());
		// The coin channel charges 6 yuan as 60 coins at 9.0折, so 60 × 0.9 = 54 coins, leaving 100
		// - 54 = 46.
		pay("6", 1);
		assertEquals(54.0, success().money, 0);
		JSONObject account = account();
		assertEquals(4, account.getInt("djq"));
		assertEquals(46, account.getInt("ttb"));
		assertEquals(2, orders().length());
	}

	@Test
	public void alipayOrderGoesToThePayTaskWhichAnswersUnpaidUnlessPaid() throws Exception {
		user = TestSupport.signIn(app, true);
		// 6 × 0.9 = 5.4 yuan goes to PayTask, which reports unpaid until setPaid(true), so the
		// game first gets an error.
		ChargeActivity charge = pay("6", 2);
		assertEquals(5.4, error().money, 0);
		assertTrue(charge.isFinishing());
		assertEquals("zfb", orders().getJSONObject(0).getString("channel"));

		PayTask.setPaid(true);
		pay("6", 2);
		assertEquals(5.4, success().money, 0);
		assertEquals(2, orders().length());
	}

	@Test
	public void weChatChannelsOpenThePayUrlAndTheirPayResponseIsShown() throws Exception {
		user = TestSupport.signIn(app, true);
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weChat);
		ChargeActivity charge = null;
		Intent page = null;
		// Each WeChat row opens the pay page for its own order, and back on that page returns
		// result code 300.
		for (int row = 3; row <= 5; row++) {
			charge = pay("6", row);
			page = started(WXH5SYHPayActivity.class);
			WXH5SYHPayActivity web = Robolectric.buildActivity(WXH5SYHPayActivity.class, page).setup().get();
			String order = orders().getJSONObject(row - 3).getString("id");
			// The page URL carries the id of the order this row just created, in creation order.
			assertEquals("https://api.gamesdk.example/pay/page?o=" + order, shadowOf(web.webView).getLastLoadedUrl());
			web.backButton.performClick();
			assertEquals(300, shadowOf(web).getResultCode());
		}
		// Handing code 300 back to the last charge screen reports an error to the game and closes
		// the screen.
		shadowOf(charge).receiveResult(page, 300, null);
		error();
		assertTrue(charge.isFinishing());

		// A PayResp with errCode 0 delivered to WXPayEntryActivity shows the success toast and
		// sets result code 600.
		Intent answer = new Intent(app, WXPayEntryActivity.class).putExtra(IWXAPI.EXTRA_MESSAGE, new PayResp(0));
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(600, shadowOf(entry).getResultCode());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void voucherFromPayListLowersThePriceToZeroAndTheZeroOrderCompletes() throws Exception {
		user = TestSupport.signIn(app, true);
		// Gives the user coupon 3 directly, so the voucher list has a row to pick.
		SdkApiClient.getInstance(app).receiveDeduction(new JSONObject().put("username", user.username)
				.put("gid", XZSDKAppService.gameid).put("appid", XZSDKAppService.appid).put("deduction_id", "3").toString());
		ChargeActivity charge = charge("6");
		pick(charge, 2);
		find(charge, "tv_deduction").performClick();
		Intent listIntent = started(Pay_List.class);
		Pay_List list = Robolectric.buildActivity(Pay_List.class, listIntent).setup().get();
		ListView coupons = ((PayListFragment) list.fragments.get(0)).listView;
		TestSupport.await("the usable coupons", () -> coupons.getChildCount() > 0);
		// Tapping a coupon closes Pay_List, and its result is handed back to the charge screen by
		// hand.
		coupons.performItemClick(coupons.getChildAt(0), 0, 0);
		assertTrue(list.isFinishing());
		shadowOf(charge).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// The voucher covers the whole 6 yuan, so even after 9.0折 the price is 0.00 yuan.
		assertEquals("-6元", text(charge, "tv_deduction"));
		assertEquals("0.00元", text(charge, "values"));
		// A zero order is stored under channel "nm" as paid, and the coupon it used is marked
		// is_use "2".
		pay(charge);
		assertEquals(0.0, success().money, 0);
		JSONObject order = orders().getJSONObject(0);
		assertEquals("nm", order.getString("channel"));
		assertTrue(order.getBoolean("paid"));
		assertEquals("2", account().getJSONArray("coupons").getJSONObject(0).getString("is_use"));
	}

	@Test
	public void unnamedAccountsOrderOpensTheRealNameDialogWhichVerifies() throws Exception {
		// false signs in an account that has not passed real-name verification.
		user = TestSupport.signIn(app, false);
		pay("6", 2);
		TestSupport.await("the real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
		RealNameDialog dialog = (RealNameDialog) ShadowDialog.getLatestDialog();
		dialog.nameInput.setText("李四");
		// The field named phoneInput is where the dialog takes the id number.
		dialog.phoneInput.setText("11010119900307123X");
		dialog.yesButton.performClick();
		TestSupport.await("the verification", () -> !dialog.isShowing());
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李四", account().getString("realname"));
		// Verification creates no order, so this attempt charges nothing.
		assertEquals(0, orders().length());
	}

	@Test
	public void closingTheChargeScreenReportsAnErrorToTheGame() throws Exception {
		user = TestSupport.signIn(app, true);
		ChargeActivity charge = charge("6");
		// The close button reports a PaymentErrorMsg to the game as it finishes the screen.
		find(charge, "clear").performClick();
		assertTrue(game.get(0) instanceof PaymentErrorMsg);
		assertTrue(charge.isFinishing());
	}

	/** Channel 1 takes the whole amount, channel 2 the discounted coins, the others the discounted yuan, rounded. */
	@Test
	public void chargeScreenPricesEachChannelDiscountedAndRounded() throws Exception {
		user = TestSupport.signIn(app, true);
		// Before a row is tapped the screen shows the plain amount.
		ChargeActivity charge = charge("9.99");
		assertEquals("9.99元", text(charge, "values"));
		pick(charge, 0);
		assertEquals("9.99元", text(charge, "values"));
		assertEquals("无折扣", text(charge, "discount"));
		// The first channel offers no voucher, so tv_deduction is disabled.
		assertEquals("抵扣券不可用", text(charge, "tv_deduction"));
		assertFalse(find(charge, "tv_deduction").isEnabled());
		pick(charge, 1);
		// 9.99 yuan is 99.9 coins, and 99.9 × 0.9 = 89.91 is shown rounded to 90.0.
		assertEquals("99.9平台币", text(charge, "price"));
		assertEquals("90.0平台币", text(charge, "values"));
		assertEquals("(9.0折)", text(charge, "discount"));
		assertTrue(find(charge, "tv_deduction").isEnabled());
		assertEquals("money_no_select", mark(charge, 0));
		// Only the picked row shows the select mark.
		assertEquals("xz_select", mark(charge, 1));
		pick(charge, 2);
		assertEquals("9.99元", text(charge, "price"));
		// 9.99 × 0.9 = 8.991 yuan shows as 8.99, and the same 8.99 reaches the game.
		assertEquals("8.99元", text(charge, "values"));
		assertEquals("9.0折", text(charge, "discount"));
		pay(charge);
		assertEquals(8.99, error().money, 0);
	}

	/** Untapped, the first row's channel prices the order; an empty voucher from the picker takes the voucher off again. */
	@Test
	public void untappedFirstChannelAndAnEmptyVoucherPayTheirOwnPrice() throws Exception {
		user = TestSupport.signIn(app, true);
		TestSupport.admin("credit?user=" + user.username + "&djq=10");
		// With no row tapped, the voucher channel of row 0 prices and pays the full 6 yuan.
		ChargeActivity charge = charge("6");
		assertEquals("6.00元", text(charge, "values"));
		pay(charge);
		assertEquals(6.0, success().money, 0);

		charge = charge("6");
		pick(charge, 2);
		voucher(charge, "3");
		// The voucher comes off before the discount: (6 - 3) × 0.9 = 2.70 yuan.
		assertEquals("2.70元", text(charge, "values"));
		// An empty voucher answer takes the voucher off again: 6 × 0.9 = 5.40 yuan.
		voucher(charge, "");
		assertEquals("5.40元", text(charge, "values"));
		pay(charge);
		assertEquals(5.4, error().money, 0);
	}

	/** A tap on pay or a voucher picked while the channels still load (a slow network) pays nothing and does not crash. */
	@Test
	public void payAndVoucherBeforeTheChannelsLoadPayNothing() throws Exception {
		user = TestSupport.signIn(app, true);
		demo.sdkManager.showPay(demo, "r1", "6", "s1", "元宝", "60元宝", "a1", listener);
		Intent opened = started(ChargeActivity.class);
		// SERIAL_EXECUTOR runs one task at a time, so this waiting task holds back every AsyncTask
		// queued after it until the latch opens.
		CountDownLatch slowNetwork = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				slowNetwork.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// The charge screen opens while that executor is blocked, and a voucher plus a pay tap
		// must give the game nothing.
		try {
			ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, opened).setup().get();
			voucher(charge, "3");
			pay(charge);
			assertTrue(game.isEmpty());
		} finally {
			// Opening the latch in finally frees the executor, even when an assertion fails, so no
			// later work stays blocked.
			slowNetwork.countDown();
		}
		assertEquals(0, orders().length());
	}

	@Test
	public void showPayOpensNothingWithoutLoginOrForAnAmountThatIsNotANumber() throws Exception {
		demo.sdkManager.showPay(demo, "r1", "6", "s1", "元宝", "60元宝", "a1", listener);
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		user = TestSupport.signIn(app, true);
		// A negative amount, two decimal points, or a lone point each count as not a number.
		for (String amount : new String[] {"abc", "-6", "1.2.3", "."}) {
			ShadowToast.reset();
			// Each round clears ShadowToast and ToastUtil.lastToastTime, so the assertion sees
			// this round's toast.
			ToastUtil.lastToastTime = 0;
			demo.sdkManager.showPay(demo, "r1", amount, "s1", "元宝", "60元宝", "a1", listener);
			assertEquals(amount, "请输入金额,金额为数字", ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void alipayAndWeChatH5OrderWhereTheLocaleWritesADecimalComma() throws Exception {
		user = TestSupport.signIn(app, true);
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weChat);
		Locale locale = Locale.getDefault();
		// In the German locale the decimal separator is a comma, and the Alipay order must still
		// be 5.4 while the WeChat page still opens.
		Locale.setDefault(Locale.GERMANY);
		try {
			pay("6", 2);
			assertEquals(5.4, error().money, 0);
			pay("6", 3);
			started(WXH5SYHPayActivity.class);
		} finally {
			// The default locale is restored in finally so later tests format numbers as before.
			Locale.setDefault(locale);
		}
		assertEquals("zfb", orders().getJSONObject(0).getString("channel"));
		assertEquals(2, orders().length());
	}

	/** The pay page as a failed first load leaves it, with no URL in its WebView. */
	@Test
	public void weChatPayPageStaysForOtherKeysAndAPageEndingWithNoUrl() {
		WXH5SYHPayActivity web = Robolectric.buildActivity(WXH5SYHPayActivity.class, new Intent(app, WXH5SYHPayActivity.class)).setup().get();
		// A finished load of about:blank leaves the page with no URL of its own.
		shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, "about:blank");
		web.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(web.isFinishing());
		web.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
		assertEquals(300, shadowOf(web).getResultCode());
	}

	@Test
	public void payListEmptiesWhenAReloadFindsItsVoucherSpent() throws Exception {
		user = TestSupport.signIn(app, true);
		SdkApiClient client = SdkApiClient.getInstance(app);
		client.receiveDeduction(new JSONObject().put("username", user.username)
				.put("gid", XZSDKAppService.gameid).put("appid", XZSDKAppService.appid).put("deduction_id", "3").toString());
		Pay_List list = Robolectric.buildActivity(Pay_List.class, new Intent(app, Pay_List.class).putExtra("money", "6.0")).setup().get();
		PayListFragment tab = (PayListFragment) list.fragments.get(0);
		// The loaded list must first hold exactly the one voucher before it is spent.
		TestSupport.await("the voucher", () -> tab.listView.getChildCount() == 1);
		// The coupon's id is read from the admin state, so the zero payment spends that exact
		// coupon.
		String voucher = account().getJSONArray("coupons").getJSONObject(0).getString("id");
		// Spends the voucher directly on the backend with a zero payment, bypassing the list.
		client.submitZeroPay("nm", 0.0, "", XZSDKAppService.appid, XZSDKAppService.agentid, user.username, "r1", "s1",
				XZSDKAppService.gameid, 1.0, 6.0, user.trumpetusername, "元宝", "60元宝", "a1", voucher);
		// The reload sees the voucher as spent and shows the empty view.
		tab.fetchCoupons();
		TestSupport.await("the empty view", () -> tab.emptyView.getVisibility() == View.VISIBLE);
		// Advancing the main looper by 100 ms runs work posted with up to that delay before the
		// rows are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, tab.listView.getChildCount());
	}

	/** WeChat's answer to a payment (type 5). */
	static class PayResp extends BaseResp {
		/**
		 * errCode 0 is the code that WXPayEntryActivity answers with the success toast.
		 */
		PayResp(int code) {
			errCode = code;
		}

		@Override
		public int getType() {
			return 5;
		}
	}

	/**
	 * Goes through the demo's charge button and payDialog, the way a player enters an amount.
	 */
	private void enterAmount(String amount) {
		demo.chargeButton.performClick();
		demo.payDialog.amountInput.setText(amount);
		demo.payDialog.mYes.performClick();
	}

	/** The charge screen the game's showPay opens, with the stand-in's channels listed. */
	private ChargeActivity charge(String amount) {
		// Clearing game first makes index 0 this payment's result.
		game.clear();
		demo.sdkManager.showPay(demo, "r1", amount, "s1", "元宝", "60元宝", "a1", listener);
		return open(started(ChargeActivity.class));
	}

	private ChargeActivity open(Intent intent) {
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
		ListView channels = find(charge, "lv_pay");
		// The channels load asynchronously, so pick and pay wait until lv_pay has rows.
		TestSupport.await("the pay channels", () -> channels.getChildCount() > 0);
		return charge;
	}

	private Intent started(Class<? extends Activity> type) {
		Intent[] found = new Intent[1];
		TestSupport.await(type.getSimpleName(), () -> {
			// Drains every started intent and keeps the last one of the asked class. Intents of
			// other classes are dropped.
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
				if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private void pick(ChargeActivity charge, int row) {
		ListView channels = find(charge, "lv_pay");
		// The child view, position and id all use the row index.
		channels.performItemClick(channels.getChildAt(row), row, row);
	}

	/** The name of the drawable in a channel row's "select" mark. */
	private String mark(ChargeActivity charge, int row) {
		ListView channels = find(charge, "lv_pay");
		ImageView select = channels.getChildAt(row).findViewById(MResource.getIdByName(charge, "id", "select"));
		// The ShadowDrawable remembers which resource created the image, and its entry name is
		// returned.
		return charge.getResources().getResourceEntryName(shadowOf(select.getDrawable()).getCreatedFromResId());
	}

	/** The charge screen for the amount, paying by the channel of the row. */
	private ChargeActivity pay(String amount, int row) {
		ChargeActivity charge = charge(amount);
		pick(charge, row);
		pay(charge);
		return charge;
	}

	/** The voucher picker's answer: a voucher of so many yuan, or an empty one. */
	private void voucher(ChargeActivity charge, String yuan) {
		find(charge, "tv_deduction").performClick();
		// Result code 200 with a "reduce_money" extra answers the picker, and an empty value means
		// no voucher.
		shadowOf(charge).receiveResult(started(Pay_List.class), 200, new Intent().putExtra("reduce_money", yuan));
	}

	private void pay(ChargeActivity charge) {
		find(charge, "btn_pay").performClick();
		// Idling the main looper runs the work the pay tap posted before the test checks results.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private PaymentCallbackInfo success() {
		// Waits for the listener's first result and casts it, so a result of the wrong kind fails
		// with a ClassCastException.
		TestSupport.await("the game's result", () -> !game.isEmpty());
		return (PaymentCallbackInfo) game.get(0);
	}

	private PaymentErrorMsg error() {
		TestSupport.await("the game's result", () -> !game.isEmpty());
		return (PaymentErrorMsg) game.get(0);
	}

	/**
	 * Finds this user's record in the admin state by username, or returns null if there is none.
	 */
	private JSONObject account() throws Exception {
		JSONArray accounts = TestSupport.admin("state").getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (user.username.equals(accounts.getJSONObject(i).getString("username"))) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Keeps only this user's orders, in the order the admin state lists them.
	 */
	private JSONArray orders() throws Exception {
		JSONArray all = TestSupport.admin("state").getJSONArray("orders"), mine = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (user.username.equals(all.getJSONObject(i).getString("username"))) {
				mine.put(all.getJSONObject(i));
			}
		}
		return mine;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(Activity activity, String id) {
		return (T) activity.findViewById(MResource.getIdByName(activity, "id", id));
	}

	private static String text(Activity activity, String id) {
		return ((TextView) find(activity, id)).getText().toString();
	}
}
