/*
 * Opens the SDK's screens under Robolectric and checks that each one inflates, that every View
 * field it keeps was found, and that every resource name it looks up through MResource exists. A
 * shadow of MResource.getIdByName and the helpers check and where all write into one static
 * failures set. setUp clears that set before each test. Each test collects the failures of every
 * screen rather than stopping at the first, then asserts the set is empty, so one run reports
 * every problem. Activities start from a table of extras; dialogs are shown on a new
 * FragmentActivity, and fragments are added to one before the main looper is idled.
 */
package com.sdk.ijzd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.dialog.NoticeDialog;
import app.floating.FloatWindow;
import app.floating.FloatWindowManager;
import app.ui.dialog.ActivityPromoDialog;
import app.ui.dialog.ChangePasswordDialog;
import app.ui.dialog.GiftDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.PasswordDialog;
import app.ui.dialog.RealNameDialog;
import app.ui.dialog.UnbindPhoneDialog;

import com.google.gson.Gson;
import com.sdk.ijzd.activity.*;
import com.sdk.ijzd.dialog.Pay_Dialog;
import com.sdk.ijzd.domain.ApplyBean;
import com.sdk.ijzd.domain.LoginFastBean;
import com.sdk.ijzd.domain.SaveMoneyBean;
import com.sdk.ijzd.domain.ServiceBean;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.floatwindow.FloatWebActivity;
import com.sdk.ijzd.fragment.*;
import com.sdk.ijzd.ui.Check_Login_Activity;
import com.sdk.ijzd.ui.HaveUserActivity;
import com.sdk.ijzd.ui.WXH5SYHPayActivity;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.wxapi.WXEntryActivity;
import com.sdk.ijzd.wxapi.WXPayEntryActivity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Every activity of the manifest, opened once with the extras its callers pass, and every dialog,
 * fragment and the float window of the tree: each inflates its layout, finds each view it keeps, and every
 * resource name it asks MResource for is in the app's resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.NamesAskedFor.class, instrumentedPackages = "com.sdk.ijzd.util")
public class ScreensTest {

	/**
	 * Static because the shadow's static method must reach it. A LinkedHashSet keeps the order in
	 * which failures were first seen and drops repeats, so a missing name that is asked for many
	 * times is reported once.
	 */
	private static final Set<String> failures = new LinkedHashSet<>();

	/** MResource.getIdByName as written, noting each name the app's resources lack. */
	@Implements(MResource.class)
	public static class NamesAskedFor {
		@Implementation
		public static int getIdByName(Context context, String type, String name) {
			// getIdentifier returns 0 when the package has no resource of that type and name.
			int id = context.getResources().getIdentifier(name, type, context.getPackageName());
			if (id == 0) {
				// The 0 is still returned, so the screen behaves as it would with the real lookup;
				// the missing name is only recorded.
				failures.add("no " + type + " " + name);
			}
			return id;
		}
	}

	@Before
	public void setUp() {
		// The set is static and outlives a test, so without clearing it one test's failures would
		// also fail the next.
		failures.clear();
		TestSupport.reset();
		// Each test opens its screens only after an SDKActivity has been created, started and
		// resumed.
		Robolectric.buildActivity(SDKActivity.class).setup();
	}

	@Test
	public void everyActivityOpens() throws Exception {
		// The signed-in user supplies the username, password and sub-account name that several
		// rows of extras carry.
		VHYXUserInfo user = TestSupport.signIn(RuntimeEnvironment.getApplication(), true);
		LoginFastBean saved = new LoginFastBean();
		saved.accountList = new ArrayList<>();
		// This one saved account becomes the loginBean extra of both Quick_login and
		// HaveUserActivity.
		saved.accountList.add(new LoginFastBean.LoginAccount("1", user.username, "", "1700000000", user.password));
		ArrayList<SaveMoneyBean.CBean> cards = new ArrayList<>();
		// Gson's fromJson reads leniently, so the single-quoted, unquoted-key JSON parses into one
		// card for BugMonthActivity's mList.
		cards.add(new Gson().fromJson("{id:'1',card_name:'月卡',price:'30',old_price:'60',worth:'90',"
				+ "first_jinbi:'300',second_jinbi:'30',days:'30'}", SaveMoneyBean.CBean.class));
		ArrayList<ServiceBean.DataBean.QuestionBean> questions = new ArrayList<>();
		// One empty question keeps ServiceDetail's position 0 inside its list.
		questions.add(new ServiceBean.DataBean.QuestionBean());
		// Each row is an activity class followed by key and value pairs for its extras. A row with
		// an odd number of entries after the class throws while the intent is built, before the
		// try, and that ends the whole test.
		Object[][] screens = {
				{SDKLoginActivity.class, "isShowQuickLogin", false},
				{Quick_login.class, "loginBean", saved}, {HaveUserActivity.class, "loginBean", saved},
				{Check_Login_Activity.class}, {Trumpet_Activity.class, "userUrl", ""}, {Trumpet_list.class},
				{RealName_Activity.class, "trumpet", user.trumpetusername}, {Password_Activity.class},
				{MainUserActivity.class},
				{ChargeActivity.class, "discount", 1.0, "roleid", "r1", "money", 6.0, "serverid", "2",
						"productname", "金币", "productdesc", "金币", "fcallbackurl", "", "attach", "a"},
				{Pay_List.class, "money", "6.0"}, {PtbActivity.class},
				{Voucher_Activity.class, "gameName", "游戏", "userName", user.username},
				{SaveMoney_Activity.class, "nickName", "", "name", user.username, "url", ""},
				{BugMonthActivity.class, "mList", cards, "nickName", "",
						"name", user.username, "url", ""},
				{GoldActivity.class}, {Message_Activity.class},
				{Particulars_Web.class, "title", "公告", "time", "2024-01-01", "content", "内容"},
				{Rebate_Activity.class, "gameName", "游戏"},
				{ApplyActivity.class, "data", new Gson().toJson(new ApplyBean())}, {ServiceActivity.class},
				{ServiceDetail.class, "mList", questions, "position", 0, "name", "充值"},
				{FloatWebActivity.class, "url", "https://sdk.example/sdkapiv2/Agreement/xieyi", "title", "用户协议"},
				{WXH5SYHPayActivity.class, "mUrl", "https://sdk.example/pay"},
				{WXEntryActivity.class}, {WXPayEntryActivity.class}};
		for (Object[] screen : screens) {
			Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
			for (int i = 1; i < screen.length; i += 2) {
				Bundle extra = new Bundle();
				// Every value goes in as a Serializable, so each must be one (String, Boolean,
				// Double, Integer, ArrayList or a bean). Otherwise the cast throws outside the
				// try.
				extra.putSerializable((String) screen[i], (Serializable) screen[i + 1]);
				// putExtras merges into the intent, so ChargeActivity's row, for example, leaves
				// nine extras on one intent.
				intent.putExtras(extra);
			}
			try {
				// setup() runs create, start, resume and visible before check reads the activity's
				// view fields.
				check(type.getSimpleName(), Robolectric.buildActivity(type, intent).setup().get());
			} catch (Throwable e) {
				// Any Throwable, including one thrown during setup, is recorded with the SDK frame
				// it passed through, and the loop goes on to the next screen.
				failures.add(type.getSimpleName() + ": " + where(e));
			}
		}
		assertTrue(failures.toString(), failures.isEmpty());
	}

	@Test
	public void everyDialogFragmentAndTheFloatWindowInflate() throws Exception {
		TestSupport.signIn(RuntimeEnvironment.getApplication(), true);
		// Each factory takes the host activity, so each dialog is built on its own activity.
		List<Function<Activity, Dialog>> dialogs = List.of(a -> new NoticeDialog(a, "公告"),
				a -> new ActivityPromoDialog(a, "game", ""), ChangePasswordDialog::new, GiftDialog::new,
				InputDialog::new, a -> new app.ui.dialog.NoticeDialog(a, 0), a -> new PasswordDialog(a, "13800000000"),
				RealNameDialog::new, a -> new UnbindPhoneDialog(a, "绑定新手机", "13800000000"), Pay_Dialog::new);
		Fragment[] fragments = {new AccountFragment(), new ApplyFragment(), new CouponFragment(),
				new CouponListFragment(), new GiftFragment(), new LoginFragment(), new LoginPasswordFragment(),
				new LoginPhoneFragment(), new MyCouponFragment(), new MyFragment(), PayListFragment.newInstance("6.0"),
				new ProgressFragment(), new RebateFragment(), new RegFragment()};
		for (Function<Activity, Dialog> make : dialogs) {
			Dialog dialog = null;
			try {
				// A new FragmentActivity per dialog keeps one dialog's failure or leftovers from
				// reaching the next.
				dialog = make.apply(Robolectric.buildActivity(FragmentActivity.class).setup().get());
				// show() runs the dialog's onCreate if it has not run yet, which is where content
				// is normally set, so fields are checked after it.
				dialog.show();
				check(dialog.getClass().getName(), dialog);
			} catch (Throwable e) {
				// The dialog is still null when the host or the factory threw, and the entry then
				// begins with ": ".
				failures.add((dialog == null ? "" : dialog.getClass().getName()) + ": " + where(e));
			}
		}
		// The manager is initialised with the SDK's context first, so the FloatWindow singleton
		// checked next has been set up.
		FloatWindowManager.getInstance().init(XZSDKManager.mContext);
		check("FloatWindow", FloatWindow.getInstance());
		for (Fragment fragment : fragments) {
			try {
				FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
				// The fragment goes into the content container; commit() is asynchronous.
				host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
				// Idling the main looper runs the pending transaction and the fragment's view
				// creation; without it every view field would still be null.
				shadowOf(Looper.getMainLooper()).idle();
				check(fragment.getClass().getSimpleName(), fragment);
			} catch (Throwable e) {
				failures.add(fragment.getClass().getSimpleName() + ": " + where(e));
			}
		}
		assertTrue(failures.toString(), failures.isEmpty());
	}

	/**
	 * Each view the screen's own classes keep in a field must have been found (but the list of
	 * LoginPasswordFragment's account popup, which a tap makes).
	 */
	private void check(String name, Object screen) throws IllegalAccessException {
		// Walks from the runtime class up through its superclasses while the class name is in an
		// app or com.sdk package, so fields of Android and support-library base classes are
		// skipped. A dialog extending android.app.Dialog, for example, has only its own class
		// checked. A screen whose own class is outside those packages gets no checks.
		for (Class<?> type = screen.getClass(); type.getName().matches("(app|com\\.sdk)\\..*"); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				// Only instance fields whose type is View or a subclass are checked; static views
				// are skipped.
				if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					// That popup list is created only by a tap, so it is the one field allowed to
					// be null.
					if (field.get(screen) == null && !(screen instanceof LoginPasswordFragment && field.getName().equals("listView"))) {
						failures.add(name + ": no view " + field.getName());
					}
				}
			}
		}
	}

	/** The failure and the first line of the SDK's code it passed through. */
	private static String where(Throwable e) {
		// Frames are read from the top of the stack down, so the result is the innermost SDK frame
		// outside this test. An exception thrown inside the framework from a fragment's
		// onCreateView, for example, reports the fragment's line.
		for (StackTraceElement line : e.getStackTrace()) {
			if (line.getClassName().matches("(app|com\\.sdk)\\..*") && !line.getClassName().endsWith("ScreensTest")) {
				return e + " at " + line;
			}
		}
		// No SDK frame on the stack: only the throwable's own text is reported.
		return e.toString();
	}
}
