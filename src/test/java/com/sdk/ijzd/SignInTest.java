/*
 * Drives sign-in the way a player meets it, under Robolectric. Each test reaches the login screen
 * through openLogin, types into and clicks the fields the screens keep, and uses follow to start
 * whichever activity the code launched, because Robolectric only records started intents. The demo
 * SDKActivity is made once per test, and its listener is wrapped so that what the game receives
 * lands in gameGot and gameErrors. The shown field holds the controller of the last screen, which
 * tests destroy to close a screen while a request is still running. Answers arrive asynchronously
 * and are waited for with TestSupport.await; most logins finish in enterGame.
 */
package com.sdk.ijzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.floating.FloatWindow;
import app.login.LoginView;
import app.login2.LoginDatabase;
import app.net.LoadingDialog;
import app.net.PayloadCodec;
import app.net.SdkApiClient;
import app.net.SdkUtil;

import com.google.gson.Gson;
import com.sdk.ijzd.activity.Password_Activity;
import com.sdk.ijzd.activity.Quick_login;
import com.sdk.ijzd.activity.RealName_Activity;
import com.sdk.ijzd.activity.ServiceActivity;
import com.sdk.ijzd.activity.ServiceDetail;
import com.sdk.ijzd.activity.SDKLoginActivity;
import com.sdk.ijzd.activity.Trumpet_Activity;
import com.sdk.ijzd.domain.LoginErrorMsg;
import com.sdk.ijzd.domain.LoginFastBean;
import com.sdk.ijzd.domain.LogincallBack;
import com.sdk.ijzd.domain.OnLoginListener;
import com.sdk.ijzd.domain.TrumpetResult;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.fragment.LoginFragment;
import com.sdk.ijzd.fragment.LoginPasswordFragment;
import com.sdk.ijzd.fragment.RegFragment;
import com.sdk.ijzd.ui.Check_Login_Activity;
import com.sdk.ijzd.ui.HaveUserActivity;
import com.sdk.ijzd.util.MResource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in jobs as a player meets them: the demo's login button, SDKLoginActivity, LoginView's
 * tabs, Trumpet_Activity and, since the stand-in asks for it, RealName_Activity, against the
 * backend stand-in; the game's side is SDKActivity's own loginListener.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private Application app;
	private SDKActivity demo;
	/**
	 * Filled by the wrapper that openLogin installs. enterGame reads entry 0, so a test that logs
	 * in a second time clears it first.
	 */
	private final List<LogincallBack> gameGot = new ArrayList<>();
	/**
	 * Errors the SDK reports to the game, filled by the same wrapper.
	 */
	private final List<LoginErrorMsg> gameErrors = new ArrayList<>();
	/** The screen follow() started last. */
	private ActivityController<? extends Activity> shown;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		// Granted up front, so code that checks these permissions finds them held.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS);
	}

	@Test
	public void accountAndPasswordLogsInAfterAnEmptyFieldAndAWrongPassword() throws Exception {
		VHYXUserInfo user = registered();
		LoginView view = openLogin();
		// The tests rely on a fixed order of the tabs in view.fragments: 0 is LoginFragment, 1
		// RegFragment, 2 LoginPasswordFragment and 3 the phone tab.
		LoginPasswordFragment tab = (LoginPasswordFragment) view.fragments.get(2);
		view.loginPasswordRadio.performClick();

		tab.vhLogin.performClick();
		// The empty-field check happens before any request, so the toast is there at once without
		// waiting.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		tab.etUsername.setText(user.username);
		tab.etPassword.setText("wrong123");
		tab.vhLogin.performClick();
		TestSupport.await("the wrong password's answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// peek does not consume the intent; null here means the refusal started no screen.
		assertNull(shadowOf(app).peekNextStartedActivity());

		tab.etPassword.setText(user.password);
		tab.vhLogin.performClick();
		enterGame(trumpet(), 0, user.username);
	}

	@Test
	public void savedAccountsAreOfferedInThePopupsAndCheckLoginLogsOneIn() throws Exception {
		// Both accounts go into the local login database, first and then last.
		VHYXUserInfo first = registered(), last = registered();
		LoginDatabase.getInstance(app).insertUser(first.username, first.password, "");
		LoginDatabase.getInstance(app).insertUser(last.username, last.password, "");
		LoginView view = openLogin();
		LoginPasswordFragment tab = (LoginPasswordFragment) view.fragments.get(2);
		tab.ivAccountDropdown.performClick();
		assertEquals(2, tab.listView.getAdapter().getCount());
		// Row 1 holds the account inserted first, which puts the last-inserted account at row 0.
		tab.listView.performItemClick(null, 1, 1);
		assertEquals(first.username, tab.etUsername.getText().toString());

		((LoginFragment) view.fragments.get(0)).loginButton.performClick();
		// With no game box package installed, this button is expected to lead to
		// Check_Login_Activity.
		Check_Login_Activity check = follow(Check_Login_Activity.class);
		// The input is filled asynchronously with the account inserted last, so the test waits for
		// it.
		TestSupport.await("the last login filled in", () -> last.username.equals(check.usernameInput.getText().toString()));

		check.dropdownButton.performClick();
		assertEquals(first.username, check.accountList.get(1).username);
		// The popup's list has no field of its own, so it is found by resource name.
		ListView list = (ListView) view(check.accountPopup.getContentView(), "lv_pw");
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(first.password, check.passwordInput.getText().toString());
		check.loginButton.performClick();
		follow(Trumpet_Activity.class);
		assertEquals(first.username, XZSDKAppService.userInfo.username);
		// The account that logged in becomes the database's current login user.
		assertEquals(first.username, LoginDatabase.getInstance(app).getLoginUser().username);
	}

	@Test
	public void registrationRefusesATakenNameThenRegistersSavesAndLogsIn() throws Exception {
		VHYXUserInfo taken = registered();
		LoginView view = openLogin();
		RegFragment tab = (RegFragment) view.fragments.get(1);
		view.regRadio.performClick();
		tab.usernameInput.setText(taken.username);
		tab.passwordInput.setText("secret12");
		tab.registerButton.performClick();
		TestSupport.await("the refusal", () -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));

		// A new name; the password field still holds the one typed for the refused attempt.
		String name = TestSupport.unique("r");
		tab.usernameInput.setText(name);
		tab.registerButton.performClick();
		enterGame(trumpet(), 0, name);
		assertEquals(name, LoginDatabase.getInstance(app).getLoginUser().username);
	}

	@Test
	public void phoneGetsAnSmsCodeAndLogsInWithItButNotWithAWrongOne() throws Exception {
		LoginView view = openLogin();
		View tab = view.fragments.get(3).getView();
		view.phoneLoginRadio.performClick();
		// Prefix plus the first eight characters of unique("") gives an 11-character number, so
		// unique must return at least eight characters.
		String phone = "138" + TestSupport.unique("").substring(0, 8);
		((TextView) view(tab, "vh_name")).setText(phone);
		TextView send = (TextView) view(tab, "vh_send");
		send.performClick();
		// While the countdown runs, the send button's text ends with the retry suffix and the
		// button cannot be clicked.
		TestSupport.await("the timer", () -> send.getText().toString().endsWith(")重新获取"));
		assertFalse(send.isClickable());
		// The real code is read back from the backend's admin endpoint.
		String code = TestSupport.admin("sms?phone=" + phone).getString("code");

		TextView codeInput = (TextView) view(tab, "vh_edit_password");
		// A code that is surely wrong: 111111 if the real code is 000000, and 000000 otherwise.
		codeInput.setText(code.equals("000000") ? "111111" : "000000");
		view(tab, "vh_login").performClick();
		TestSupport.await("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).peekNextStartedActivity());

		codeInput.setText(code);
		view(tab, "vh_login").performClick();
		enterGame(trumpet(), 0, phone);
	}

	@Test
	public void savedQksLogsInWithoutTypingAndAStaleOneFallsBackToTheCommonLogin() throws Exception {
		VHYXUserInfo user = registered();
		// This first login saves the quick-login state that the next opening shows.
		passwordLogin(openLogin(), user);
		trumpet();

		LoginView quick = openLogin();
		assertEquals(View.VISIBLE, quick.quickLoginLayout.getVisibility());
		assertEquals(user.username, quick.quickUsername.getText().toString());
		enterGame(trumpet(), 0, user.username);

		// A further login of the same account made straight through SdkApiClient, outside the
		// screens, is what this test uses to leave the saved quick login stale.
		SdkApiClient.getInstance(app).doLogin(user.buildJson(app).toString());
		LoginView stale = openLogin();
		TestSupport.await("the game told", () -> !gameErrors.isEmpty());
		// -21 is the code the game is expected to receive for the stale quick login.
		assertEquals(-21, gameErrors.get(0).code);
		assertEquals(View.VISIBLE, stale.commonLoginLayout.getVisibility());
		assertEquals(View.GONE, stale.quickLoginLayout.getVisibility());
	}

	@Test
	public void theBoxsAccountsLogInFromQuickLoginAndHaveUser() throws Exception {
		VHYXUserInfo older = registered(), newer = registered();
		PackageInfo box = new PackageInfo();
		box.packageName = "com.ijzd.gamebox";
		box.applicationInfo = new ApplicationInfo();
		box.applicationInfo.packageName = box.packageName;
		// Installing a package by this name, together with the encoded file written below, is what
		// sends the login button to Quick_login.
		shadowOf(app.getPackageManager()).installPackage(box);
		LoginFastBean saved = new LoginFastBean();
		saved.setAccountList(new ArrayList<>(Arrays.asList(
				new LoginFastBean.LoginAccount("1", older.username, "旧", "1700000000", older.password),
				new LoginFastBean.LoginAccount("2", newer.username, "新", "1700000100", newer.password))));
		File file = new File(XZSDKAppService.LOGIN_FAST_PATH + XZSDKAppService.LOGIN_FAST_NAME);
		file.getParentFile().mkdirs();
		// The file holds the saved list as JSON encoded with PayloadCodec.
		Files.write(file.toPath(), PayloadCodec.encode(new Gson().toJson(saved)).getBytes(StandardCharsets.UTF_8));

		LoginView view = openLogin();
		((LoginFragment) view.fragments.get(0)).loginButton.performClick();
		// The intent is peeked before follow consumes it, so the same Quick_login can be built
		// again later on.
		Intent quickIntent = shadowOf(app).peekNextStartedActivity();
		Quick_login quick = follow(Quick_login.class);
		// The account listed second is the one Quick_login offers.
		assertEquals(newer.username, quick.nameText.getText().toString());
		quick.loginButton.performClick();
		follow(Trumpet_Activity.class);
		assertEquals(newer.username, XZSDKAppService.userInfo.username);

		Robolectric.buildActivity(Quick_login.class, quickIntent).setup().get().checkButton.performClick();
		HaveUserActivity choose = follow(HaveUserActivity.class);
		assertEquals(2, choose.accounts.size());
		// The row is looked up by username rather than assumed, since the test fixes no order of
		// HaveUserActivity's list.
		choose.onItemClick(null, null, indexOf(choose.accounts, LoginFastBean.LoginAccount::getUsername, older.username), 0);
		follow(Trumpet_Activity.class);
		assertEquals(older.username, XZSDKAppService.userInfo.username);
	}

	/** Quick login handed a saved list with no account: its login button asks the stand-in and reports the answer. */
	@Test
	public void quickLoginWithNoSavedAccountReportsTheLoginError() {
		// Called only so that demo and its wrapped listener exist before Quick_login runs.
		openLogin();
		LoginFastBean empty = new LoginFastBean();
		empty.setAccountList(new ArrayList<>());
		Intent intent = new Intent(app, Quick_login.class).putExtra("loginBean", empty);
		Robolectric.buildActivity(Quick_login.class, intent).setup().get().loginButton.performClick();
		TestSupport.await("the game's error", () -> !gameErrors.isEmpty());
		assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addedSubAccountIsListedAndARealNamedOneEntersStraightAway() throws Exception {
		VHYXUserInfo user = registered();
		passwordLogin(openLogin(), user);
		Trumpet_Activity trumpet = trumpet();
		// The first sub-account carries the default nickname ending in 1.
		assertEquals("小号1", trumpet.accounts.get(0).getNickname());
		trumpet.addView.performClick();
		trumpet.inputDialog.contentInput.setText("战士");
		trumpet.inputDialog.confirmButton.performClick();
		TestSupport.await("the added one", () -> trumpet.accountAdapter.getCount() == 2);
		assertEquals("战士", trumpet.accounts.get(1).getNickname());
		String added = trumpet.accounts.get(1).getUsername();
		enterGame(trumpet, 1, user.username);

		// Cleared so the wait below sees only the second login.
		gameGot.clear();
		openLogin();
		Trumpet_Activity again = trumpet();
		again.accountList.performItemClick(null, indexOf(again.accounts, TrumpetResult.DataBean::getUsername, added), 0);
		TestSupport.await("the game's login", () -> !gameGot.isEmpty());
		assertEquals(added, gameGot.get(0).username);
		assertTrue(again.isFinishing());
		// A sub-account that is already real-named enters without RealName_Activity, so nothing
		// else is started.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void forgottenPasswordIsResetBySmsAndTheServiceScreenAnswers() throws Exception {
		// Cleared so the later wait sees a value fetched during this test.
		XZSDKAppService.service_qq = null;
		SdkApiClient client = SdkApiClient.getInstance(app);
		VHYXUserInfo user = new VHYXUserInfo();
		user.phone = user.username = "139" + TestSupport.unique("").substring(0, 8);
		client.sendSmsCode(user.buildIdentifyLoginYZM().toString());
		user.identifycode = TestSupport.admin("sms?phone=" + user.phone).getString("code");
		// The account is registered by phone, and the password returned in the answer is kept to
		// be refused later.
		String old = client.registerByPhone(user.buildRegisterJsonYZM().toString()).password;

		LoginView view = openLogin();
		LoginPasswordFragment tab = (LoginPasswordFragment) view.fragments.get(2);
		tab.vhNoPassword.performClick();
		Password_Activity reset = follow(Password_Activity.class);
		reset.phoneInput.setText(user.phone);
		reset.sendCodeButton.performClick();
		TestSupport.await("the timer", () -> !reset.sendCodeButton.isClickable());
		reset.codeInput.setText(TestSupport.admin("sms?phone=" + user.phone).getString("code"));
		reset.passwordInput.setText("newpass1");
		reset.confirmPasswordInput.setText("newpass2");
		reset.submitButton.performClick();
		// The mismatch is checked locally, so the toast is there without waiting.
		assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
		reset.confirmPasswordInput.setText("newpass1");
		reset.submitButton.performClick();
		TestSupport.await("the new password", reset::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		tab.etUsername.setText(user.phone);
		tab.etPassword.setText(old);
		tab.vhLogin.performClick();
		TestSupport.await("the old password refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		tab.etPassword.setText("newpass1");
		tab.vhLogin.performClick();
		follow(Trumpet_Activity.class);
		assertEquals(user.phone, XZSDKAppService.userInfo.username);

		TestSupport.await("the contact fetched at start-up", () -> XZSDKAppService.service_qq != null);
		// The finished reset screen's link still starts ServiceActivity, which follow then opens.
		reset.serviceLink.performClick();
		ServiceActivity service = follow(ServiceActivity.class);
		assertEquals("客服QQ: 800000001", service.qqText.getText().toString());
		TestSupport.await("the FAQ", () -> service.categoryAdapter.getCount() == 2);
		assertEquals("忘记密码怎么办?", service.questionAdapter.getQuestions().get(0).getQuestion());
		// Row 1 opens ServiceDetail at position 1, whose title the next lines check.
		service.questionList.performItemClick(null, 1, 1);
		ServiceDetail detail = follow(ServiceDetail.class);
		assertEquals("账号", ((TextView) view(detail.getWindow().getDecorView(), "title")).getText().toString());
		assertEquals(1, detail.position);
	}

	@Test
	public void quickLoginFileThatDoesNotReadOpensTheCommonLogin() throws Exception {
		PackageInfo box = new PackageInfo();
		box.packageName = "com.ijzd.gamebox";
		box.applicationInfo = new ApplicationInfo();
		box.applicationInfo.packageName = box.packageName;
		shadowOf(app.getPackageManager()).installPackage(box);
		File file = new File(XZSDKAppService.LOGIN_FAST_PATH + XZSDKAppService.LOGIN_FAST_NAME);
		file.getParentFile().mkdirs();
		LoginView view = openLogin();
		// Three contents, each expected to fall back to Check_Login_Activity: plain text that is
		// not encoded, truncated JSON that is encoded, and an encoded blank. The same LoginView is
		// reused for each one.
		for (String saved : new String[] {"登录记录", PayloadCodec.encode("{\"accountList\":["), PayloadCodec.encode(" ")}) {
			Files.write(file.toPath(), saved.getBytes(StandardCharsets.UTF_8));
			((LoginFragment) view.fragments.get(0)).loginButton.performClick();
			follow(Check_Login_Activity.class);
		}
	}

	/** The login screen is closed, its tabs detached, while the login a tab started still runs. */
	@Test
	public void registrationsLoginThatEndsAfterTheLoginScreenClosedStillOpensTheSubAccounts() throws Exception {
		LoginView view = openLogin();
		RegFragment reg = (RegFragment) view.fragments.get(1);
		view.regRadio.performClick();
		String name = TestSupport.unique("r");
		reg.usernameInput.setText(name);
		reg.passwordInput.setText("secret12");
		reg.registerButton.performClick();
		// The loading message changes to the logging-in text once the registration has succeeded
		// and its login has begun; only then is the screen closed.
		TestSupport.await("the login after the registration",
				() -> LoadingDialog.isShowing() && "正在登录...".equals(shadowOf(LoadingDialog.dialog).getMessage().toString()));
		// Closing the screen detaches its tabs while the login is still in flight.
		shown.pause().stop().destroy();
		follow(Trumpet_Activity.class);
		assertEquals(name, XZSDKAppService.userInfo.username);
	}

	/** A registration that ends after the login screen closed leaves the account made, with no screen to log in on. */
	@Test
	public void registrationThatEndsAfterTheLoginScreenClosedEndsWithoutALogin() {
		LoginView view = openLogin();
		RegFragment reg = (RegFragment) view.fragments.get(1);
		view.regRadio.performClick();
		reg.usernameInput.setText(TestSupport.unique("r"));
		reg.passwordInput.setText("secret12");
		reg.registerButton.performClick();
		shown.pause().stop().destroy();
		// The loading dialog closing marks the registration's end; no screen may start after it.
		TestSupport.await("the registration", () -> !LoadingDialog.isShowing());
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void phoneLoginThatEndsAfterTheLoginScreenClosedStillOpensTheSubAccounts() throws Exception {
		VHYXUserInfo owner = new VHYXUserInfo();
		owner.phone = owner.username = "136" + TestSupport.unique("").substring(0, 8);
		SdkApiClient.getInstance(app).sendSmsCode(owner.buildIdentifyLoginYZM().toString());
		owner.identifycode = TestSupport.admin("sms?phone=" + owner.phone).getString("code");
		// 1 is the code a successful phone registration returns here.
		assertEquals(1, SdkApiClient.getInstance(app).registerByPhone(owner.buildRegisterJsonYZM().toString()).code);
		LoginView view = openLogin();
		View tab = view.fragments.get(3).getView();
		view.phoneLoginRadio.performClick();
		((TextView) view(tab, "vh_name")).setText(owner.phone);
		TextView send = (TextView) view(tab, "vh_send");
		send.performClick();
		TestSupport.await("the timer", () -> !send.isClickable());
		((TextView) view(tab, "vh_edit_password")).setText(TestSupport.admin("sms?phone=" + owner.phone).getString("code"));
		view(tab, "vh_login").performClick();
		// Destroyed after the click, while the phone login may still be running.
		shown.pause().stop().destroy();
		follow(Trumpet_Activity.class);
		assertEquals(owner.phone, XZSDKAppService.userInfo.username);
	}

	/** An account the stand-in knows, made as RegFragment makes one. */
	private VHYXUserInfo registered() {
		// Metadata and the device message are put in place before the registration request is
		// built.
		SdkUtil.loadMetaData(app);
		XZSDKAppService.dm = SdkUtil.buildDeviceMsg(app, 1);
		VHYXUserInfo user = new VHYXUserInfo();
		user.username = TestSupport.unique("p");
		user.password = "secret12";
		// Any code other than 1 fails the test at once.
		assertEquals(1, SdkApiClient.getInstance(app).register(user.buildRegisterJson().toString()).code);
		return user;
	}

	private void passwordLogin(LoginView view, VHYXUserInfo user) {
		LoginPasswordFragment tab = (LoginPasswordFragment) view.fragments.get(2);
		tab.etUsername.setText(user.username);
		tab.etPassword.setText(user.password);
		tab.vhLogin.performClick();
	}

	private static <T> int indexOf(List<T> list, Function<T, String> name, String wanted) {
		for (int i = 0; i < list.size(); i++) {
			if (wanted.equals(name.apply(list.get(i)))) {
				return i;
			}
		}
		// -1 when no element has the wanted name.
		return -1;
	}

	/**
	 * The demo's login button, up to the LoginView that SDKLoginActivity shows; the game's listener
	 * is SDKActivity's own, with what it gets noted on the way.
	 */
	private LoginView openLogin() {
		// JUnit makes a new instance for each test, so demo and the wrapper are set up once per
		// test; later calls only click login again.
		if (demo == null) {
			demo = Robolectric.buildActivity(SDKActivity.class).setup().get();
			// The original listener is kept, so the wrapper forwards each call and the demo still
			// does its own work.
			final OnLoginListener game = demo.loginListener;
			demo.loginListener = new OnLoginListener() {
				@Override
				public void loginSuccess(LogincallBack back) {
					gameGot.add(back);
					game.loginSuccess(back);
				}

				@Override
				public void loginError(LoginErrorMsg msg) {
					gameErrors.add(msg);
					game.loginError(msg);
				}
			};
		}
		demo.loginButton.performClick();
		SDKLoginActivity login = follow(SDKLoginActivity.class);
		// loginHelper is set asynchronously after the activity starts.
		TestSupport.await("the login view", () -> login.loginHelper != null);
		return login.loginHelper;
	}

	/** Starts the screen the code started last, as the system would. */
	private <T extends Activity> T follow(Class<T> type) {
		TestSupport.await(type.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent it returns, so each started screen is followed
		// once, and the class it names must be the one expected.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Kept so that tests can pause, stop and destroy the latest screen.
		shown = controller;
		return controller.get();
	}

	/** Trumpet_Activity, which a login opens, once it lists the stand-in's sub-accounts. */
	private Trumpet_Activity trumpet() {
		Trumpet_Activity trumpet = follow(Trumpet_Activity.class);
		// The list of sub-accounts arrives asynchronously; a list with at least one row means it
		// has loaded.
		TestSupport.await("the sub-accounts", () -> trumpet.accountAdapter.getCount() > 0);
		return trumpet;
	}

	/**
	 * Picks a sub-account, gives the real name the stand-in asks for (-99), and checks what the
	 * SDK and the game hold afterwards.
	 */
	private void enterGame(Trumpet_Activity trumpet, int row, String account) {
		// Before a sub-account is picked, the SDK already holds the main account.
		assertEquals(account, XZSDKAppService.userInfo.username);
		TrumpetResult.DataBean sub = trumpet.accounts.get(row);
		trumpet.accountList.performItemClick(null, row, row);

		RealName_Activity realName = follow(RealName_Activity.class);
		realName.nameInput.setText("张三");
		realName.idCardInput.setText("110101199003071234");
		realName.yesSubmitButton.performClick();
		TestSupport.await("the game's login", () -> !gameGot.isEmpty());

		// The game receives the sub-account's username and sign, not the main account's.
		assertEquals(sub.getUsername(), gameGot.get(0).username);
		assertEquals(sub.getSign(), gameGot.get(0).sign);
		assertTrue(XZSDKAppService.isLogin);
		assertEquals(account, XZSDKAppService.userInfo.username);
		assertEquals(sub.getUsername(), XZSDKAppService.userInfo.trumpetusername);
		// Started services are taken in order until one carries the login_success extra. Others
		// are dropped, and the result is null if none carries it, which fails the assertion.
		Intent service = shadowOf(app).getNextStartedService();
		while (service != null && service.getStringExtra("login_success") == null) {
			service = shadowOf(app).getNextStartedService();
		}
		assertNotNull(service);
		// A completed login leaves the float window with its layout.
		assertNotNull(FloatWindow.getInstance().floatLayout);
	}

	private View view(View root, String id) {
		// The id comes from MResource; a name absent from the resources gives 0, and findViewById
		// then returns null.
		return root.findViewById(MResource.getIdByName(app, "id", id));
	}
}
