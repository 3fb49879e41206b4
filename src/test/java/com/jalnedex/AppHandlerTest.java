/*
 * Drives AppHandler's static calls on a launched AppActivity and checks their effects through
 * Robolectric's shadows. It covers back-to-exit timing, the dialer and clipboard, the event post
 * reaching EventServer, game and device data, network state, the vibrator and the stored ad rate.
 * launchApp and idle are shared with AdManagerTest. Values that AppData reads in init must be set
 * before launch, while values read on each call can be set after.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import eventserver.EventServer;

import java.lang.reflect.Field;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppHandlerTest {

	/** Launches the app as a new process would find it, no AdManager built yet, on a device "dev-7". */
	static ActivityController<AppActivity> launchApp() throws Exception {
		// AppData.init reads the device id once at launch, so it has to be set before the
		// activities are built.
		shadowOf((TelephonyManager) service(Context.TELEPHONY_SERVICE)).setDeviceId("dev-7");
		// Statics outlive a single test in the same sandbox, so the cached instance is cleared by
		// reflection to make AppActivity build a new one.
		Field adsManager = AdManager.class.getDeclaredField("adsManager");
		adsManager.setAccessible(true);
		adsManager.set(null, null);
		// The cast is unchecked because launch returns a wildcard type; it holds when
		// LoginActivity starts AppActivity.
		return (ActivityController<AppActivity>) AppStart.launch(Robolectric.buildActivity(LoginActivity.class).setup().get());
	}

	/**
	 * Runs every task queued on the main looper, so work that the calls posted has happened before
	 * the assertions.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T> T service(String name) {
		return (T) RuntimeEnvironment.getApplication().getSystemService(name);
	}

	@Test
	public void launchSetsUpTheStaticsOnAppActivity() throws Exception {
		AppActivity app = launchApp().get();
		assertEquals(3, AppHandler.getGameVerCode());
		AdManager.showBannerStatic();
		idle();
		assertEquals(1, ((ViewGroup) app.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void backPressedTwiceWithin1500msExits() throws Exception {
		// The login activity is built here rather than through launchApp so that its own finishing
		// can be checked at the end.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AppActivity app = (AppActivity) AppStart.launch(login).get();
		AppHandler.onPressBack();
		idle();
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(app.isFinishing());

		// Once the window has passed, the second press counts as a first press again and shows a
		// second toast.
		Thread.sleep(1600); // the app reads the real clock
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(app.isFinishing());

		// System.exit(0) would end the test JVM, so this manager turns it into a
		// SecurityException. It lets every other permission check pass, which also allows the
		// reset to null below.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The third press comes within the window of the second, so the exit runs, either
			// inside onPressBack or in the task that idle runs.
			AppHandler.onPressBack();
			idle();
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(app.isFinishing());
		assertTrue(login.isFinishing());
	}

	@Test
	public void dialOpensTheDialerWithTheNumber() throws Exception {
		AppActivity app = launchApp().get();
		AppHandler.dial("10086");
		idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:10086", intent.getDataString());
	}

	@Test
	public void copyPutsTheTextOnTheClipboard() throws Exception {
		launchApp();
		AppHandler.copyToClipboard("gift code 42");
		idle();
		ClipboardManager clipboard = service(Context.CLIPBOARD_SERVICE);
		assertEquals("gift code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void eventReachesTheEventServerWithAllFields() throws Exception {
		launchApp();
		List<String> events = new ArrayList<>();
		// The server listens on the port of the notice address, 8099, and adds each decoded event
		// line to the list.
		HttpServer server = EventServer.start(new URL(Common.getNoticeAddr()).getPort(), events::add);
		try {
			AppHandler.sendEvent("level 1 & 2");
			idle();
		} finally {
			server.stop(0);
		}
		// The & in the data survives because the client sends it as %26 and the server splits the
		// fields before decoding them.
		assertEquals(List.of("/notice aid=1001 ch=1 ver=3 imei=dev-7 model=" + android.os.Build.MODEL
				+ " dataType=1 data=level 1 & 2"), events);
	}

	@Test
	public void gameDataComesFromThePackageAndCommon() throws Exception {
		launchApp();
		assertEquals(3, AppHandler.getGameVerCode());
		assertEquals("1.0.3", AppHandler.getGameVer());
		assertEquals(Common.APP_ID, AppHandler.getGameId());
		assertEquals(Common.STORE_TYPE, AppHandler.getGameStoreType());
		assertEquals(Common.EXIT_TYPE, AppHandler.getExitType());
		assertEquals(Common.getModuleFlag(), AppHandler.getModuleFlag());
		assertEquals(1, AppHandler.getVideoPicType());
	}

	@Test
	public void deviceDataComesFromWifiAndTelephony() throws Exception {
		launchApp();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) service(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		TelephonyManager telephony = service(Context.TELEPHONY_SERVICE);
		// MAC, SIM operator and subscriber id are read when called, so setting them after launch
		// works; the device id was cached at launch.
		shadowOf(telephony).setSimOperator("46000");
		shadowOf(telephony).setSubscriberId("460001234567890");
		assertEquals("aa:bb:cc:dd:ee:ff", AppHandler.getMAC());
		assertEquals("46000", AppHandler.getSIMInfo());
		assertEquals("460001234567890", AppHandler.getImsi());
		assertEquals("dev-7", AppHandler.getImei());
	}

	@Test
	public void refusedPhoneStateGivesEmptyImsiAndThePlatformId() throws Exception {
		// With phone-state permission refused, both telephony reads throw SecurityException: the
		// subscriber id becomes an empty string, and the device id falls back to the ANDROID_ID
		// set here before launch.
		shadowOf((TelephonyManager) service(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		launchApp();
		assertEquals("", AppHandler.getImsi());
		assertEquals("a1b2c3", AppHandler.getImei());
	}

	@Test
	public void networkChecksFollowTheActiveNetwork() throws Exception {
		launchApp();
		ConnectivityManager connectivity = service(Context.CONNECTIVITY_SERVICE);
		activeNetwork(connectivity, ConnectivityManager.TYPE_WIFI, true);
		assertTrue(AppHandler.isNetWorkOK());
		assertTrue(AppHandler.isWifiNetWork());
		activeNetwork(connectivity, ConnectivityManager.TYPE_MOBILE, true);
		assertTrue(AppHandler.isNetWorkOK());
		assertFalse(AppHandler.isWifiNetWork());
		activeNetwork(connectivity, ConnectivityManager.TYPE_WIFI, false);
		assertFalse(AppHandler.isNetWorkOK());
		assertFalse(AppHandler.isWifiNetWork());
		// Having no active network at all also reads as not connected.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(AppHandler.isNetWorkOK());
	}

	private static void activeNetwork(ConnectivityManager connectivity, int type, boolean connected) {
		// Builds a NetworkInfo whose detailed and simple states agree with the connected flag,
		// with subtype 0 and marked available.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void vibrateRunsTheVibratorForTheGivenTime() throws Exception {
		launchApp();
		AppHandler.doVibrate(300);
		Vibrator vibrator = service(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void adRateIsStoredOnlyWhenPositiveAndNotTheDefault() throws Exception {
		AppActivity app = launchApp().get();
		// -1 means no rate has been stored yet.
		assertEquals(-1, AppHandler.getLocalAdRandomRate(app));
		AppHandler.setLocalAdRandomRate(app, 55);
		assertEquals(55, AppHandler.getLocalAdRandomRate(app));
		// Zero, a negative rate and the default rate 30 are each ignored, leaving the stored 55.
		for (int ignored : new int[] {0, -5, Common.AD_RANDOM_RATE}) {
			AppHandler.setLocalAdRandomRate(app, ignored);
			assertEquals(55, AppHandler.getLocalAdRandomRate(app));
		}
	}
}
