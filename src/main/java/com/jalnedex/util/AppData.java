/*
 * Holds the app's version, read from its package, and a device id, both cached once by init; the
 * app and channel ids come straight from Common. Until init runs, or if the package lookup fails,
 * the version is 0 and the name is empty.
 */
package com.jalnedex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalnedex.Common;

/** The app's and the device's data, set up once by AppActivity at launch. */
public class AppData {
	private static final AppData instance = new AppData();

	private int ver = 0;
	private String verName = "";
	private String did = "";

	public static AppData getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			ver = info.versionCode;
			verName = info.versionName;
		} catch (Exception e) {
			Log.e("AppData", e.toString());
		}
		String id = null;
		try {
			// Only a SecurityException, as when phone-state permission is refused, is caught here;
			// a null or refused id then falls back to ANDROID_ID.
			id = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			Log.e("AppData", e.toString());
		}
		did = id != null ? id : Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public int getAid() {
		return Common.APP_ID;
	}

	public int getCh() {
		return Common.CHANNEL_ID;
	}

	public int getVer() {
		return ver;
	}

	public String getVerName() {
		return verName;
	}

	public String getDid() {
		return did;
	}
}
