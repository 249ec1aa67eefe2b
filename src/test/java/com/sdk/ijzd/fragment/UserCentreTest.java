/*
 * Drives the user centre (MainUserActivity) and the screens its tabs and buttons open, with a new
 * account signed in on top of a started SDKActivity before each test. Each screen is built from
 * the intent the previous one started, taken with next(), so every hop also checks the navigation.
 * Views are found by resource name, background work is waited out with TestSupport.await or
 * awaitLoads, and server-side effects are read from the admin state. Some tests swap
 * SdkApiClient.instance for an overriding subclass to make calls fail. reset() in setUp clears
 * that swap before the next test.
 */
package com.sdk.ijzd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.ClickThrottle;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import com.sdk.ijzd.SDKActivity;
import com.sdk.ijzd.TestSupport;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.ApplyActivity;
import com.sdk.ijzd.activity.BugMonthActivity;
import com.sdk.ijzd.activity.GoldActivity;
import com.sdk.ijzd.activity.MainUserActivity;
import com.sdk.ijzd.activity.Message_Activity;
import com.sdk.ijzd.activity.Particulars_Web;
import com.sdk.ijzd.activity.PtbActivity;
import com.sdk.ijzd.activity.Rebate_Activity;
import com.sdk.ijzd.activity.SaveMoney_Activity;
import com.sdk.ijzd.activity.ServiceActivity;
import com.sdk.ijzd.activity.Trumpet_list;
import com.sdk.ijzd.activity.Voucher_Activity;
import com.sdk.ijzd.domain.ActivityBean;
import com.sdk.ijzd.domain.ChannelMessage;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.floatwindow.FloatWebActivity;
import com.sdk.ijzd.ui.WXH5SYHPayActivity;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.view.LoadMoreListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user centre's tabs and the screens they open, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/**
	 * The started demo activity, used as the context for the API client and for sign-in.
	 */
	private SDKActivity demo;
	/**
	 * Set by openPanel. It stays null until a test opens the user centre, and panelFragment and
	 * next(panel) depend on it.
	 */
	private MainUserActivity panel;
	/**
	 * The account setUp signed in, holding the password it was registered with. Tests that change
	 * the password update it here.
	 */
	private VHYXUserInfo user;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		demo = Robolectric.buildActivity(SDKActivity.class).setup().get();
		user = TestSupport.signIn(demo, true);
	}

	@Test
	public void accountTabShowsTheAccountOpensTheOffersAndChangesThePassword() throws Exception {
		// Credited before the panel opens, so the values the panel loads include 50 coins and 3
		// vouchers.
		TestSupport.admin("credit?user=" + user.username + "&ttb=50&djq=3");
		openPanel();
		assertEquals("已实名 110101199003071234", text(panel, "attestation"));
		assertEquals("未绑定", text(panel, "phone_text"));
		assertEquals("50", text(panel, "sdk_cz"));
		assertEquals("3", text(panel, "sdk_djq"));

		// Each pair is a button id and the title its dialog must show. Confirming each dialog must
		// start a view of the same page.
		String[][] offers = {{"re_money", "任务赚金"}, {"re_game", "转区转游"}, {"re_deal", "账号交易"}, {"re_activity", "优惠活动"}};
		for (String[] offer : offers) {
			click(panel, offer[0]);
			assertEquals(offer[1], text(ShadowDialog.getLatestDialog(), "title"));
			// The dialog's buttons sit in the dialog's own window, not in the panel's view tree.
			click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "submit");
			// next() takes the intent off the queue, so each turn of the loop sees only the intent
			// its own click started.
			assertEquals("https://box.gamesdk.example/", next(panel).getDataString());
		}

		click(panel, "i_password");
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, "old", "wrong12");
		type(dialog, "new_password", "newpass1");
		type(dialog, "new_password1", "newpass1");
		// The wrong old password is sent first. The dialog stays open, so the same fields are
		// corrected and submitted again.
		submit(dialog, "原密码错误");
		type(dialog, "old", user.password);
		submit(dialog, "密码修改成功");
		assertFalse(dialog.isShowing());

		SdkApiClient client = SdkApiClient.getInstance(demo);
		// After the change, logging in with the old password must give code -6, and logging in
		// with the new one must give 1.
		assertEquals(-6, client.doLogin(user.buildJson(demo).toString()).code);
		user.password = "newpass1";
		assertEquals(1, client.doLogin(user.buildJson(demo).toString()).code);
	}

	@Test
	public void phoneAccountSetsItsPasswordBySmsAndUnbindsAndBindsItsPhone() throws Exception {
		SdkApiClient client = SdkApiClient.getInstance(demo);
		VHYXUserInfo phoneUser = new VHYXUserInfo();
		// unique("") is always 8 digits, so substring(0, 8) keeps all of them and 137 plus 8
		// digits makes an 11-digit phone. The username is set to the same value.
		phoneUser.phone = phoneUser.username = "137" + TestSupport.unique("").substring(0, 8);
		client.sendSmsCode(phoneUser.buildIdentifyLoginYZM().toString());
		// The code is read back from the admin sms path, since no real message is sent.
		phoneUser.identifycode = sms(phoneUser.phone);
		assertEquals(1, client.registerByPhone(phoneUser.buildRegisterJsonYZM().toString()).code);
		// Made the session's user, so the panel shows this phone account instead of the one setUp
		// signed in.
		XZSDKAppService.userInfo = phoneUser;
		openPanel();
		assertEquals(phoneUser.phone, text(panel, "phone_text"));

		click(panel, "i_password");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(phoneUser.phone, text(dialog, "phone"));
		sendCode(dialog);
		type(dialog, "m_yzm", sms(phoneUser.phone));
		type(dialog, "password", "bysms123");
		submit(dialog, "密码修改成功");
		phoneUser.password = "bysms123";
		assertEquals(1, client.doLogin(phoneUser.buildJson(demo).toString()).code);

		// With a phone bound, re_phone opens the unbind dialog. Once the phone is unbound, the
		// same button opens the bind dialog, as the steps below check.
		click(panel, "re_phone");
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("解绑手机", text(dialog, "title"));
		sendCode(dialog);
		type(dialog, "m_yzm", sms(phoneUser.phone));
		submit(dialog, "解绑成功");
		TestSupport.await("the phone gone", () -> text(panel, "phone_text").equals("未绑定"));

		// Replaces the 137 prefix with 138 and keeps the 8 unique digits.
		String phone = "138" + phoneUser.phone.substring(3);
		click(panel, "re_phone");
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("绑定新手机", text(dialog, "title"));
		type(dialog, "phone", phone);
		type(dialog, "password", "bysms123");
		sendCode(dialog);
		type(dialog, "m_yzm", sms(phone));
		submit(dialog, "绑定成功");
		TestSupport.await("the new phone", () -> text(panel, "phone_text").equals(phone));
	}

	/** The panel rebuilt from saved state, as after its process was killed, shows one tab and not its old ones under a new one. */
	@Test
	public void panelRebuiltFromSavedStateShowsOneTab() {
		ActivityController<MainUserActivity> rebuilt = Robolectric.buildActivity(MainUserActivity.class).setup();
		click(rebuilt.get(), "gift");
		rebuilt.recreate();
		// Runs the fragment work posted during the rebuild before the fragments are counted.
		shadowOf(Looper.getMainLooper()).idle();
		int shown = 0;
		for (Fragment f : rebuilt.get().getSupportFragmentManager().getFragments()) {
			// Only fragments that are not hidden are counted. Restored tabs plus a newly added one
			// would give more than one.
			shown += f.isHidden() ? 0 : 1;
		}
		assertEquals(1, shown);
	}

	@Test
	public void platformCoinsShowPricesAndBalanceAndPayUnpaidByAlipayOrOnTheWeChatPage() throws Exception {
		TestSupport.admin("credit?user=" + user.username + "&ttb=50");
		click(openPanel(), "sdk_cz_in");
		// Cleared so the await below passes only once this screen has loaded its channels, not on
		// a list a previous screen left in the static.
		PtbActivity.channelList = null;
		PtbActivity ptb = Robolectric.buildActivity(PtbActivity.class, next(panel)).setup().get();
		TestSupport.await("prices, balance and channels", () -> text(ptb, "twenty").equals("6元") && text(ptb, "ptb").equals("50")
				&& PtbActivity.channelList != null);
		// The price of 6 yuan shown in twenty converts to 60 coins, ten per yuan.
		assertEquals("可兑换成平台币: 60", text(ptb, "text_ptb"));

		click(ptb, "recharge");
		// reset() set PayTask.setPaid(false), so the Alipay step reports failure, and the order it
		// placed is then read back as unpaid.
		TestSupport.await("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject order = last("orders", "kind", "ptb");
		assertEquals("zfb", order.getString("channel"));
		assertEquals(6.0, order.getDouble("money"), 0);
		assertFalse(order.getBoolean("paid"));

		// Registers a package under WeChat's package name with the shadow package manager before
		// the WeChat channel is chosen.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(ptb.getPackageManager()).installPackage(weChat);
		click(ptb, "ll_recharge_pay_type_wx");
		for (ChannelMessage channel : PtbActivity.channelList) {
			if ("微信支付".equals(channel.channelDes)) {
				// Channel ids 4, 5 and 6 are tried in turn on the WeChat channel. Each must open
				// WXH5SYHPayActivity at the pay page of the newest coin order, and only id 4 sets
				// mType to H5.
				for (int flow : new int[] {4, 5, 6}) {
					channel.channelId = flow;
					// Clears the click throttle, so each turn's recharge click is not dropped for
					// following the last one too closely.
					ClickThrottle.lastClickTime = 0;
					click(ptb, "recharge");
					// peek leaves the intent in the queue for next() to take.
					TestSupport.await("the pay page", () -> shadowOf(ptb).peekNextStartedActivity() != null);
					Intent page = next(ptb);
					assertEquals(WXH5SYHPayActivity.class.getName(), page.getComponent().getClassName());
					assertEquals(flow == 4 ? "H5" : null, page.getStringExtra("mType"));
					assertEquals("https://api.gamesdk.example/pay/page?o=" + last("orders", "kind", "ptb").getString("id"), page.getStringExtra("mUrl"));
				}
			}
		}
	}

	/** A lone "." typed as the amount is no amount yet: the preview shows 0 and recharge asks for one. */
	@Test
	public void platformCoinAmountOfALonePointIsNoAmount() {
		PtbActivity ptb = Robolectric.buildActivity(PtbActivity.class).setup().get();
		View amount = find(ptb.getWindow().getDecorView(), "money");
		amount.requestFocus();
		type(ptb, "money", ".");
		// A lone "." gives no number, so the preview shows 0 coins instead of failing.
		assertEquals("可兑换成平台币: 0", text(ptb, "text_ptb"));
		click(ptb, "recharge");
		assertEquals("请输入金额!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savingCardIsBoughtItsGoldClaimedAndRecordedAndExchangedForVouchers() throws Exception {
		openPanel();
		click(panel, "i_save");
		Intent saving = next(panel);
		SaveMoney_Activity card = Robolectric.buildActivity(SaveMoney_Activity.class, saving).setup().get();
		TestSupport.await("the card", () -> text(card, "open_text").equals("立即开通") && text(card, "text_content").startsWith("1. 开通"));
		click(card, "open_text");
		// Cleared so the await below passes only once this screen has loaded its channels.
		BugMonthActivity.channelList = null;
		BugMonthActivity buy = Robolectric.buildActivity(BugMonthActivity.class, next(card)).setup().get();
		TestSupport.await("channels", () -> BugMonthActivity.channelList != null);
		click(buy, "btn_pay");
		TestSupport.await("Alipay's answer", () -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The client payment fails, so the month order is marked paid through the admin pay path
		// instead.
		TestSupport.admin("pay?order=" + last("orders", "kind", "month").getString("id"));

		// A new card screen built from the same intent loads the card again, which is now open and
		// claimable.
		SaveMoney_Activity open = Robolectric.buildActivity(SaveMoney_Activity.class, saving).setup().get();
		TestSupport.await("the open card", () -> text(open, "open_text").equals("点击领取"));
		click(open, "open_text");
		TestSupport.await("today's gold", () -> text(open, "open_text").equals("今日已领取"));
		assertEquals("你已累计获得330金币", text(open, "content"));
		click(open, "record");
		GoldActivity gold = Robolectric.buildActivity(GoldActivity.class, next(open)).setup().get();
		ListView golds = (ListView) find(gold.getWindow().getDecorView(), "mRecyclerView");
		// The record must hold two entries, with +30 gold in the first row.
		TestSupport.await("the gold record", () -> golds.getAdapter().getCount() == 2);
		assertEquals("+30金币", text(golds.getAdapter().getView(0, null, golds), "gold"));

		click(panel, "sdk_djq_in");
		Voucher_Activity voucher = Robolectric.buildActivity(Voucher_Activity.class, next(panel)).setup().get();
		TestSupport.await("the gold", () -> text(voucher, "money").equals("330"));
		type(voucher, "ed_voucher", "5");
		// 5 vouchers are priced at 50 gold, ten gold per voucher. After the exchange, 330 − 50 =
		// 280 gold remain and the voucher count shows 5.
		assertEquals("50", text(voucher, "gold"));
		click(voucher, "conversion");
		TestSupport.await("the exchange", () -> text(voucher, "money").equals("280") && text(voucher, "voucher").equals("5"));
	}

	/** Long voucher figures are priced in gold in full, and refused as more gold than the account has. */
	@Test
	public void voucherFigurePastIntRangeIsMoreGoldThanTheBalance() {
		Voucher_Activity voucher = Robolectric.buildActivity(Voucher_Activity.class).setup().get();
		TestSupport.await("the gold", () -> text(voucher, "money").equals("0"));
		// 300000000 vouchers cost 3000000000 gold, which is past int's maximum of 2147483647.
		// 99999999999 is past int even before pricing. Both must be priced in full, by appending a
		// 0, and refused against a balance of 0.
		for (String figure : new String[] {"300000000", "99999999999"}) {
			type(voucher, "ed_voucher", figure);
			assertEquals(figure + "0", text(voucher, "gold"));
			// Clears the latest toast and ToastUtil's last toast time, so the second turn's
			// refusal is not taken for a repeat of the first.
			ShadowToast.reset();
			ToastUtil.lastToastTime = 0;
			click(voucher, "conversion");
			assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void messagesPageAndOpenTheirText() {
		click(openPanel(), "message");
		Message_Activity messages = Robolectric.buildActivity(Message_Activity.class, next(panel)).setup().get();
		LoadMoreListView list = (LoadMoreListView) find(messages.getWindow().getDecorView(), "mListView");
		// Page 1 holds 10 messages and page 2 the last 2, 12 in all. A third scroll to the end
		// starts a load that finds nothing, and its footer must end within 500 ms with the count
		// unchanged.
		TestSupport.await("page 1", () -> list.getAdapter().getCount() == 10);
		scrollToEnd(list);
		TestSupport.await("page 2", () -> list.getAdapter().getCount() == 12 && !list.isLoading);
		scrollToEnd(list);
		assertTrue(list.isLoading);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(list.isLoading);
		assertEquals(12, list.getAdapter().getCount());

		// Position 11 is the last of the 12, so it comes from page 2.
		list.performItemClick(list, 11, 11);
		Particulars_Web text = Robolectric.buildActivity(Particulars_Web.class, next(messages)).setup().get();
		assertEquals("感谢支持", text(text, "post_title"));
		assertEquals("感谢您对示例游戏的支持!", text(text, "text"));
	}

	/** A load-more overtaken by a refresh keeps neither the list nor its footer; one that fails leaves its page to the next pull. */
	@Test
	public void messagesLoadMoreBesideARefreshOrFailedIsPagedAgain() throws Exception {
		Message_Activity messages = Robolectric.buildActivity(Message_Activity.class).setup().get();
		LoadMoreListView list = (LoadMoreListView) find(messages.getWindow().getDecorView(), "mListView");
		TestSupport.await("page 1", () -> list.getAdapter().getCount() == 10);
		// The scroll starts a load of page 2 and the refresh starts at once. The refresh must win:
		// the list keeps page 1's 10 items and the footer ends.
		scrollToEnd(list);
		refresh(find(messages.getWindow().getDecorView(), "smartRefresh"));
		awaitLoads();
		assertFalse(list.isLoading);
		assertEquals(10, list.getAdapter().getCount());

		// Every message request now gives an empty ResultCode. The load must end its footer
		// without moving past page 1.
		SdkApiClient.instance = new SdkApiClient(demo) {
			@Override
			public ResultCode getMessageList(String json) {
				return new ResultCode();
			}
		};
		scrollToEnd(list);
		awaitLoads();
		assertFalse(list.isLoading);
		// With the real client back, the next scroll must fetch page 2, which shows that the
		// failed load did not count that page as loaded.
		SdkApiClient.instance = null;
		scrollToEnd(list);
		TestSupport.await("page 2", () -> list.getAdapter().getCount() == 12 && !list.isLoading);
	}

	/** A help page whose questions the server does not answer says so and lists nothing. */
	@Test
	public void serviceQuestionsThatGetNoReplyShowTheServerError() {
		// Every request gets null back, as if the server never answered.
		SdkApiClient.instance = new SdkApiClient(demo) {
			@Override
			public String postJson(String url, String jsonBodystring) {
				return null;
			}
		};
		ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		// Waits for the screen's question load to end and its result to reach the screen.
		awaitLoads();
		assertEquals("服务器内部错误，请您联系客服", ShadowToast.getTextOfLatestToast());
		assertEquals(0, service.categoryAdapter.getCount());
	}

	/** A gold record load that the server does not answer ends its spinner or its footer. */
	@Test
	public void goldRecordLoadThatFailsEndsItsSpinnerAndFooter() throws Exception {
		GoldActivity gold = Robolectric.buildActivity(GoldActivity.class).setup().get();
		LoadMoreListView list = (LoadMoreListView) find(gold.getWindow().getDecorView(), "mRecyclerView");
		SwipeRefreshLayout spinner = (SwipeRefreshLayout) find(gold.getWindow().getDecorView(), "smartRefresh");
		// The first load ends before the client is swapped, so only the refresh and the scroll see
		// the failure.
		awaitLoads();
		SdkApiClient.instance = new SdkApiClient(demo) {
			@Override
			public ResultCode getShqGoldInfo(String json) {
				return new ResultCode();
			}
		};
		// The spinner is turned on by hand, as a pull would show it, so the check can see the
		// failed load turn it off.
		spinner.setRefreshing(true);
		refresh(spinner);
		awaitLoads();
		assertFalse(spinner.isRefreshing());
		scrollToEnd(list);
		awaitLoads();
		assertFalse(list.isLoading);
	}

	@Test
	public void subAccountIsRenamedAndAnotherAdded() {
		click(openPanel(), "trmp");
		Trumpet_list subs = Robolectric.buildActivity(Trumpet_list.class, next(panel)).setup().get();
		// setUp's sign-in leaves exactly one sub-account.
		TestSupport.await("the sub-accounts", () -> subs.dataList.size() == 1);
		ListView list = (ListView) find(subs.getWindow().getDecorView(), "mListView");
		list.performItemClick(list, 0, 0);
		type(ShadowDialog.getLatestDialog(), "content", "大号");
		submit(ShadowDialog.getLatestDialog(), "修改成功");
		TestSupport.await("the new name", () -> subs.dataList.get(0).getNickname().equals("大号"));

		click(subs, "add");
		type(ShadowDialog.getLatestDialog(), "content", "小号2");
		submit(ShadowDialog.getLatestDialog(), "添加成功");
		TestSupport.await("the new sub-account", () -> subs.dataList.size() == 2);
	}

	@Test
	public void rebateOfAPaidDayIsAppliedForAndShownInProgress() throws Exception {
		TestSupport.admin("credit?user=" + user.username + "&ttb=1000");
		// A coin payment for this user's sub-account and role, so that the rebate screen has
		// today's paid amount to list as 100.
		SdkApiClient.getInstance(demo).submitTtbPay("ptb", 1000, 1, 100, "", XZSDKAppService.appid, XZSDKAppService.agentid,
				user.username, user.trumpetusername, "r1", "s1", XZSDKAppService.gameid, "元宝", "", "", "", "", null);
		View tab = openTab("rebate", RebateFragment.class);
		TestSupport.await("the rebate rules", () -> text(tab, "content").startsWith("单日充值满100元"));

		click(tab, "apply");
		Rebate_Activity rebate = Robolectric.buildActivity(Rebate_Activity.class, next(panel)).setup().get();
		// fragments holds the apply list at index 0 and the progress list at index 1.
		View apply = rebate.fragments.get(0).getView();
		ListView days = (ListView) find(apply, "mListView");
		TestSupport.await("the paid day", () -> days.getAdapter().getCount() == 1);
		assertEquals("游戏名:示例游戏", text(apply, "game_name"));
		View day = days.getAdapter().getView(0, null, days);
		assertEquals("今日充值", text(day, "time"));
		assertEquals("100", text(day, "money"));

		days.performItemClick(day, 0, 0);
		// The form is started for a result, so its intent comes from the started-for-result queue
		// and not from next().
		ApplyActivity form = Robolectric.buildActivity(ApplyActivity.class, shadowOf(rebate).getNextStartedActivityForResult().intent)
				.setup().get();
		type(form, "dress", "1区");
		type(form, "name", "草霸王");
		type(form, "roleID", "r1");
		click(form, "submit");
		TestSupport.await("the application", () -> form.isFinishing());
		// The form must finish with result code 200 once the application is accepted.
		assertEquals(200, shadowOf(form).getResultCode());

		click(rebate, "progress");
		ListView rows = (ListView) find(rebate.fragments.get(1).getView(), "mListView");
		TestSupport.await("the progress", () -> rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("审核中", text(row, "state"));
		assertEquals("100", text(row, "money"));
	}

	@Test
	public void giftIsTakenForItsCodeWhichATapAgainCopies() throws Exception {
		View tab = openTab("gift", GiftFragment.class);
		ListView gifts = (ListView) find(tab, "mListView");
		TestSupport.await("the gifts", () -> gifts.getAdapter().getCount() == 2);
		gifts.performItemClick(gifts, 0, 0);
		assertEquals("有效期至:2030-12-31", text(ShadowDialog.getLatestDialog(), "game_time"));
		assertEquals("在游戏设置-兑换码中输入", text(ShadowDialog.getLatestDialog(), "user_explain"));

		click(gifts.getAdapter().getView(0, null, gifts), "mClickText");
		// The gift text is a 4-character prefix followed by the code, so a length above 4 means a
		// code has arrived.
		TestSupport.await("the code", () -> text(gifts.getAdapter().getView(0, null, gifts), "gift_text").length() > 4);
		JSONObject account = last("accounts", "username", user.username);
		// The code the server stored for this account under key 1 must be the one shown.
		String code = account.getJSONObject("giftCodes").getString("1");
		assertEquals("礼包码:" + code, text(gifts.getAdapter().getView(0, null, gifts), "gift_text"));

		// A second tap on a gift that already has a code copies that code instead of taking a new
		// one.
		click(gifts.getAdapter().getView(0, null, gifts), "mClickText");
		assertEquals("复制成功，请尽快使用", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) demo.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void claimedCouponMovesToMyCouponsAndTheRulesOpen() {
		View tab = openTab("coupon", CouponFragment.class);
		// Opens the claimable coupons list, which must show three coupons.
		click(tab, "account");
		ListView coupons = (ListView) find(tab, "mListView");
		TestSupport.await("the coupons", () -> coupons.getAdapter().getCount() == 3);
		coupons.performItemClick(coupons, 0, 0);
		TestSupport.await("the claim", () -> text(coupons.getAdapter().getView(0, null, coupons), "use").equals("已领取"));

		// Switches to the coupon fragment's second list, the user's own coupons, where the claimed
		// one must appear.
		click(tab, "rebate");
		ListView mine = (ListView) find(((CouponFragment) panelFragment(CouponFragment.class)).fragments.get(1).getView(), "mListView");
		TestSupport.await("my coupon", () -> mine.getAdapter().getCount() == 1);
		assertEquals("未使用", text(mine.getAdapter().getView(0, null, mine), "use"));
		assertEquals("满6可用", text(mine.getAdapter().getView(0, null, mine), "user"));

		click(tab, "sdk_discount_matter");
		FloatWebActivity rules = Robolectric.buildActivity(FloatWebActivity.class, next(panel)).setup().get();
		assertEquals("https://portal.example/sdkapiv2/agreement/deduction_gz", shadowOf(rules.webView).getLastLoadedUrl());
		assertEquals("抵扣券常见问题", text(rules, "tv_charge_title"));
	}

	@Test
	public void withNoUserACouponOrGiftTapIsRefusedAndProgressListsNothing() {
		View tab = openTab("coupon", CouponFragment.class);
		click(tab, "account");
		ListView coupons = (ListView) find(tab, "mListView");
		TestSupport.await("the coupons", () -> coupons.getAdapter().getCount() == 3);
		click(panel, "gift");
		TestSupport.await("the gift tab", () -> panelFragment(GiftFragment.class) != null);
		ListView gifts = (ListView) find(panelFragment(GiftFragment.class).getView(), "mListView");
		TestSupport.await("the gifts", () -> gifts.getAdapter().getCount() == 2);

		// Both lists are loaded first and the user is cleared afterwards, so the taps reach their
		// handlers with no user.
		XZSDKAppService.userInfo = null;
		coupons.performItemClick(coupons, 0, 0);
		TestSupport.await("the coupon refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		ToastUtil.lastToastTime = 0;
		click(gifts.getAdapter().getView(0, null, gifts), "mClickText");
		TestSupport.await("the gift refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh rebate screen with no user must show the empty view in its progress list.
		Rebate_Activity rebate = Robolectric.buildActivity(Rebate_Activity.class).setup().get();
		click(rebate, "progress");
		TestSupport.await("no progress", () -> find(rebate.fragments.get(1).getView(), "sdk_sky").getVisibility() == View.VISIBLE);
	}

	@Test
	public void activitiesPageRefreshAndOpenTheirPage() throws Exception {
		View tab = openTab("my", MyFragment.class);
		LoadMoreListView list = (LoadMoreListView) find(tab, "mListView");
		TestSupport.await("page 1", () -> list.getAdapter().getCount() == 10);
		scrollToEnd(list);
		TestSupport.await("page 2", () -> list.getAdapter().getCount() == 12 && !list.isLoading);
		scrollToEnd(list);
		TestSupport.await("no page 3", () -> !list.isLoading);
		assertEquals(12, list.getAdapter().getCount());

		// mListener is read by reflection so the refresh runs without a pull gesture, as in
		// refresh().
		Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
		refresh.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) refresh.get(find(tab, "smartRefresh"))).onRefresh();
		TestSupport.await("page 1 again", () -> list.getAdapter().getCount() == 10);

		// Position 2 of page 1 is the activity whose page is checked below.
		list.performItemClick(list, 2, 2);
		Particulars_Web page = Robolectric.buildActivity(Particulars_Web.class, next(panel)).setup().get();
		TestSupport.await("the activity", () -> text(page, "post_title").equals("周末返利"));
		assertEquals("2024-05-04", text(page, "time"));
		assertEquals("<p>周末单日充值满100元可在返利页申请返利。</p>", shadowOf((WebView) find(page.getWindow().getDecorView(), "web_view")).getLastLoadDataWithBaseURL().data);
	}

	/** A refused or missing answer, as a pull or a scroll to the end gets it from a failing server. */
	@Test
	public void failedActivitiesLoadStopsTheSpinnerAndAsksAgainForItsPage() {
		View tab = openTab("my", MyFragment.class);
		MyFragment my = (MyFragment) panelFragment(MyFragment.class);
		LoadMoreListView list = (LoadMoreListView) find(tab, "mListView");
		TestSupport.await("page 1", () -> list.getAdapter().getCount() == 10);
		// Code "0" is a refusal. The null passed below is a missing answer.
		ActivityBean refused = new ActivityBean();
		refused.code = "0";
		refused.msg = "系统繁忙";

		SwipeRefreshLayout spinner = (SwipeRefreshLayout) find(tab, "smartRefresh");
		spinner.setRefreshing(true);
		// refreshing and page are set to the state a pull for page 1 leaves. onPostExecute is then
		// called directly with the prepared result, so no request is made.
		my.refreshing = true;
		my.page = 1;
		my.new ActivityLoadTask().onPostExecute(refused);
		assertFalse(spinner.isRefreshing());

		// The state of a load-more for page 2 that got no answer. The scroll after it must ask for
		// page 2 again and reach 12 items.
		list.isLoading = true;
		my.refreshing = false;
		my.page = 2;
		my.new ActivityLoadTask().onPostExecute(null);
		scrollToEnd(list);
		TestSupport.await("page 2", () -> list.getAdapter().getCount() == 12 && !list.isLoading);
	}

	private View openTab(String name, Class<? extends Fragment> type) {
		click(openPanel(), name);
		// Waits until the fragment is attached, since the tab is added through the fragment
		// manager.
		TestSupport.await("the tab", () -> panelFragment(type) != null);
		return panelFragment(type).getView();
	}

	private Fragment panelFragment(Class<? extends Fragment> type) {
		// Returns the first fragment of the given type, or null while it is not yet added.
		for (Fragment f : panel.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	private MainUserActivity openPanel() {
		// Builds a new panel on each call. It waits until the name field shows the session user's
		// name, so callers get a loaded panel. XZSDKAppService.userInfo must be set.
		panel = Robolectric.buildActivity(MainUserActivity.class).setup().get();
		TestSupport.await("the user centre", () -> text(panel, "name").equals("账号:" + XZSDKAppService.userInfo.username));
		return panel;
	}

	/** The last entry of the stand-in's state list (accounts, orders) of this user with key = value. */
	private JSONObject last(String list, String key, String value) throws Exception {
		JSONArray entries = TestSupport.admin("state").getJSONArray(list);
		JSONObject last = null;
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			// getString throws when an entry lacks username or the key, so every entry in the list
			// must carry both.
			if (entry.getString("username").equals(user.username) && entry.getString(key).equals(value)) {
				// Later matches overwrite earlier ones, so the match nearest the end wins, and the
				// result is null when none matches.
				last = entry;
			}
		}
		return last;
	}

	/** Scrolls a list to its end and lets it settle there, as a player's fling does. */
	private static void scrollToEnd(LoadMoreListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Called directly with the idle state once the last row is selected and laid out. The
		// tests rely on this call to start loading the next page.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls the swipe layout's refresh, as a player's pull does. */
	private static void refresh(View layout) throws Exception {
		// mListener is SwipeRefreshLayout's private listener, read by reflection. Calling it runs
		// the refresh but does not turn the spinner on.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	/** Lets the background loads started so far end and their results reach the screen. */
	private static void awaitLoads() {
		AtomicBoolean done = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// task queued on it earlier has finished. Work on other executors is not waited for.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		TestSupport.await("the loads", done::get);
		// Delivers the finished tasks' onPostExecute results posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String sms(String phone) throws Exception {
		// Reads the code for this phone from the admin sms path.
		return TestSupport.admin("sms?phone=" + phone).getString("code");
	}

	private static void sendCode(Dialog dialog) {
		click(dialog.getWindow().getDecorView(), "send_msg");
		// Waits for the success toast, so a send that fails times out after 20 seconds.
		TestSupport.await("the SMS code", () -> "获取验证码成功,请查看手机!".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void submit(Dialog dialog, String toast) {
		// Waits for the exact toast given, so any other toast, such as an error, fails the test
		// after 20 seconds.
		click(dialog.getWindow().getDecorView(), "yes_submit");
		TestSupport.await(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void type(Dialog dialog, String id, String text) {
		((TextView) find(dialog.getWindow().getDecorView(), id)).setText(text);
	}

	private static void type(Activity activity, String id, String text) {
		((TextView) find(activity.getWindow().getDecorView(), id)).setText(text);
	}

	private static String text(Dialog dialog, String id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	private static String text(Activity activity, String id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, String id) {
		return ((TextView) find(root, id)).getText().toString();
	}

	private static void click(Activity activity, String id) {
		click(activity.getWindow().getDecorView(), id);
	}

	private static void click(View root, String id) {
		find(root, id).performClick();
	}

	private static View find(View root, String id) {
		// Looks the id up by name on the view's own context. findViewById gives null when no view
		// under root has it.
		return root.findViewById(MResource.getIdByName(root.getContext(), "id", id));
	}

	private static Intent next(Activity activity) {
		// Takes the intent off the queue, so a second call returns the next intent started, or
		// null.
		return shadowOf(activity).getNextStartedActivity();
	}
}
