/*
 * Checks the carrier and device id that SdkUtil.buildDeviceMsg reports under several modes. It
 * also checks how SdkUtil reads the SDK and game channels from entry names in the APK's META-INF,
 * and how loadMetaData copies them into XZSDKAppService or falls back to defaults. setUp clears
 * shared state through TestSupport.reset before each test. The apk helper points the application's
 * sourceDir at a freshly built zip, so each channel read sees only the entries given to it.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sdk.ijzd.TestSupport;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.DeviceMsg;
import com.sdk.ijzd.util.SaveUserInfoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The device facts and channels SdkUtil reads for every request. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {

	/**
	 * JUnit deletes the files made here after each test, so each built APK lives only for its
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Application app;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void carrierComesFromTheImsiAndARefusedPhonePermissionSendsNoDeviceId() {
		// The permission is granted before the device id and IMSIs are set, so modes 1 and 4 read
		// the telephony shadow.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setDeviceId("860000000000001");
		// Each pair is an IMSI and the carrier text expected for it. Prefixes 46000 and 46002 give
		// 中国移动, 46001 gives 中国联通 and 46003 gives 中国电信. An empty IMSI gives the no-SIM text, and
		// the foreign 310260 gives null.
		String[][] carriers = {{"460001234567890", "中国移动"}, {"460021234567890", "中国移动"},
				{"460011234567890", "中国联通"}, {"460031234567890", "中国电信"}, {"", "设备无sim卡"},
				{"310260000000000", null}};
		for (String[] carrier : carriers) {
			phone.setSubscriberId(carrier[0]);
			DeviceMsg granted = SdkUtil.buildDeviceMsg(app, 1);
			// The IMSI is the assertion message, so a failure names the row that broke.
			assertEquals(carrier[0], carrier[1], granted.ProvidersName);
			// Only the subscriber id changes per row, so the device id must come through unchanged
			// every time.
			assertEquals("860000000000001", granted.imeil);
		}
		phone.setSubscriberId("460011234567890");
		// Mode 4 also reads the carrier from the IMSI.
		assertEquals("中国联通", SdkUtil.buildDeviceMsg(app, 4).ProvidersName);

		// ANDROID_ID is what mode 2 falls back to for the device id.
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3");
		// Under mode 2 the device id becomes the ANDROID_ID and is also saved under "imei" in
		// SaveUserInfoManager. The carrier becomes the refusal text, and userip is 0.
		DeviceMsg phoneDenied = SdkUtil.buildDeviceMsg(app, 2);
		assertEquals("a1b2c3", phoneDenied.imeil);
		assertEquals("a1b2c3", SaveUserInfoManager.getInstance(app).get("imei"));
		assertEquals("用户拒绝提供运营商信息", phoneDenied.ProvidersName);
		assertEquals(0, phoneDenied.userip);
		// Mode 3 sends "0" instead of any device id, with the same refusal text for the carrier.
		DeviceMsg bothDenied = SdkUtil.buildDeviceMsg(app, 3);
		assertEquals("0", bothDenied.imeil);
		assertEquals("用户拒绝提供运营商信息", bothDenied.ProvidersName);
	}

	/**
	 * Writes a zip holding one empty entry per given name and makes it the app's sourceDir. Every
	 * call takes a new file, so entries from an earlier call never leak into the next read.
	 */
	private void apk(String... entries) throws Exception {
		File apk = folder.newFile();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			for (String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				zip.closeEntry();
			}
		}
		app.getApplicationInfo().sourceDir = apk.getPath();
	}

	@Test
	public void channelsAreTheTextAfterTheFirstUnderscoreOfTheirApkEntryAndOverrideTheManifest() throws Exception {
		// From META-INF/sdk_wh_2 the SDK channel read is wh, not wh_2, and from
		// META-INF/gamechannel_a7 the game channel is a7.
		apk("META-INF/MANIFEST.MF", "META-INF/sdk_wh_2", "META-INF/gamechannel_a7");
		assertEquals("wh", SdkUtil.getSdkChannel(app));
		assertEquals("a7", SdkUtil.getGameChannel(app));
		// loadMetaData stores the game channel as agentid and the SDK channel as mTypeTheme.
		SdkUtil.loadMetaData(app);
		assertEquals("a7", XZSDKAppService.agentid);
		assertEquals("wh", XZSDKAppService.mTypeTheme);

		// An sdk entry with no underscore and no gamechannel entry give empty channels, and
		// loadMetaData then falls back to demo and xz.
		apk("META-INF/MANIFEST.MF", "META-INF/sdk");
		assertEquals("", SdkUtil.getSdkChannel(app));
		assertEquals("", SdkUtil.getGameChannel(app));
		SdkUtil.loadMetaData(app);
		assertEquals("demo", XZSDKAppService.agentid);
		assertEquals("xz", XZSDKAppService.mTypeTheme);
	}
}
