/*
 * Gives AppHandler thin wrappers over system services: clipboard, dialer, Wi-Fi MAC, SIM operator
 * and subscriber id, and the vibrator. Each call looks the service up again, so nothing is cached,
 * and the three readers return an empty string instead of throwing.
 */
package com.jalnedex.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

/** Device calls for AppHandler: clipboard, dialer, Wi-Fi and SIM data, vibrator. */
public class AppUtil {
	private static final String TAG = "AppUtil";

	public static void copyStr(Context ctx, String str) {
		ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("content", str));
	}

	public static void dial(Context ctx, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		// Starting an activity from a context that is not an Activity requires a new task;
		// ACTION_DIAL only fills in the number and does not place the call.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	public static String getMAC(Context ctx) {
		try {
			WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			Log.e(TAG, "getMAC " + e.toString());
			return "";
		}
	}

	public static String getSIMInfo(Context ctx) {
		try {
			return telephony(ctx).getSimOperator();
		} catch (Exception e) {
			Log.e(TAG, "getSIMInfo " + e.toString());
			return "";
		}
	}

	public static String getImsi(Context ctx) {
		try {
			return telephony(ctx).getSubscriberId();
		} catch (Exception e) {
			Log.e(TAG, "getImsi " + e.toString());
			return "";
		}
	}

	/**
	 * The duration is in milliseconds, and unlike the readers nothing here catches a failure.
	 */
	public static void doVibrate(Context ctx, int duration) {
		((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(duration);
	}

	private static TelephonyManager telephony(Context ctx) {
		return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
