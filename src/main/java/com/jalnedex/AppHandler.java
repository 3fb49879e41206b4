/*
 * Gives static helpers to outside callers. Some return app and device values taken from AppData,
 * Common, AppUtil and NetUtil. Others post commands for back press, clipboard copy, dialing and
 * event reports to a Handler on the thread that built the AppHandler. The constructor stores the
 * context and handler in static fields, so it must run before any static method, and a later
 * construction replaces both. Events go to the notice address as POST form fields. The ad random
 * rate is stored in SharedPreferences under a file name tied to APP_ID.
 */
package com.jalnedex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jalnedex.util.AppData;
import com.jalnedex.util.AppUtil;
import com.jalnedex.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppHandler {
	/**
	 * Time of the last back press in milliseconds. It starts at 0, so the first press always takes
	 * the toast branch, because the current time is far above 1500.
	 */
	private static long LAST_BACK_TIME = 0;
	private static Context mContext = null;
	private static Handler mHandler = null;
	private static final int COMMAND_COPY_TO_CLIPBOARD = 1003;
	private static final int COMMAND_DIAL = 1004;
	private static final int COMMAND_PRESS_BACK = 1005;
	private static final int COMMAND_SEND_EVENT = 1008;

	private static final String AD_RANDOM_RATE_KEY = "adr";

	/**
	 * Built in the constructor with no Looper argument, so it runs on the constructing thread's
	 * Looper. Commands that take an argument read it from the bundle's "content" key.
	 */
	private class AppCmdHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case COMMAND_PRESS_BACK:
					pressBack(mContext);
					break;
				case COMMAND_COPY_TO_CLIPBOARD: {
					AppUtil.copyStr(mContext, msg.getData().getString("content"));
					break;
				}
				case COMMAND_DIAL: {
					AppUtil.dial(mContext, msg.getData().getString("content"));
					break;
				}
				case COMMAND_SEND_EVENT: {
					sendEventToServer(msg.getData().getString("content"));
					break;
				}
			}
		}

	}

	public AppHandler(Context ctx) {
		mContext = ctx;
		mHandler = new AppCmdHandler();
	}

	/**
	 * Runs on the handler thread. It posts the app id, channel, version number, device id, device
	 * model, a fixed dataType of "1" and the message as data. The reply is ignored, and any
	 * exception is only logged.
	 */
	private void sendEventToServer(String message) {
		try {
			int aId = AppData.getInstance().getAid();
			int chnId = AppData.getInstance().getCh();
			int verNo = AppData.getInstance().getVer();
			String imei = AppData.getInstance().getDid();
			String modelStr = Build.MODEL;

			List<NameValuePair> nvs = new ArrayList<NameValuePair>();
			nvs.add(new BasicNameValuePair("aid", "" + aId));
			nvs.add(new BasicNameValuePair("ch", "" + chnId));
			nvs.add(new BasicNameValuePair("ver", "" + verNo));
			nvs.add(new BasicNameValuePair("imei", imei));
			nvs.add(new BasicNameValuePair("model", modelStr));
			nvs.add(new BasicNameValuePair("dataType", "1"));
			nvs.add(new BasicNameValuePair("data", message));

			NetUtil.getHttpRespByPost(Common.getNoticeAddr(), nvs);
		} catch (Exception e) {
			Log.e("sendEventToServer", e.toString());
		}
	}

	/**
	 * Two presses within 1500 ms end the app. Example: a press at 10000 stores 10000. A press at
	 * 11200 gives 1200 < 1500, so both activities finish and the process is killed. A press at
	 * 11600 would give 1600, which shows the toast again and stores 11600.
	 */
	public boolean pressBack(Context context) {
		long currentTime = System.currentTimeMillis();
		if ((currentTime - LAST_BACK_TIME) < 1500L) {
			LoginActivity.finishActivity();
			AppActivity.finishActivity();

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			Toast.makeText(context, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
			LAST_BACK_TIME = currentTime;
		}

		return false;
	}

	/**
	 * The number travels in the message bundle; dialing happens later on the handler thread.
	 */
	public static void dial(String phoneNumber) {
		final Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("content", phoneNumber);
		msg.setData(bundle);
		msg.what = COMMAND_DIAL;
		mHandler.sendMessage(msg);
	}

	public static void copyToClipboard(String str) {
		final Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("content", str);
		msg.setData(bundle);
		msg.what = COMMAND_COPY_TO_CLIPBOARD;
		mHandler.sendMessage(msg);
	}

	public static void onPressBack() {
		final Message msg = new Message();
		msg.what = COMMAND_PRESS_BACK;
		mHandler.sendMessage(msg);
	}

	public static String getImei() {
		return AppData.getInstance().getDid();
	}

	public static int getGameVerCode() {
		return AppData.getInstance().getVer();
	}

	public static int getModuleFlag() {
		 return Common.getModuleFlag();
	}

	public static int getVideoPicType() {
		return 1;
	}

	public static int getGameStoreType() {
		return Common.STORE_TYPE;
	}

	public static int getGameId() {
		return Common.APP_ID;
	}

	public static int getExitType() {
		return Common.EXIT_TYPE;
	}

	public static String getGameVer() {
		return AppData.getInstance().getVerName();
	}

	public static String getMAC() {
		return AppUtil.getMAC(mContext);
	}

	public static String getSIMInfo() {
		return AppUtil.getSIMInfo(mContext);
	}

	public static String getImsi() {
		return AppUtil.getImsi(mContext);
	}

	/**
	 * Returns at once; the network post happens later in sendEventToServer.
	 */
	public static void sendEvent(String eventMsg) {
		final Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("content", eventMsg);
		msg.setData(bundle);
		msg.what = COMMAND_SEND_EVENT;
		mHandler.sendMessage(msg);
	}

	public static boolean isNetWorkOK() {
		return NetUtil.isNetworkConnected(mContext);
	}

	public static boolean isWifiNetWork() {
		return NetUtil.isWifiConnected(mContext);
	}

	public static void doVibrate(int duration) {
		AppUtil.doVibrate(mContext, duration);
	}

	public static void setLocalAdRandomRate(Activity ctx, int nowRandomRate) {
		try {
			// Writes only a positive rate that differs from Common.AD_RANDOM_RATE. Zero, negative,
			// or a rate equal to the built-in one leaves any stored value untouched.
			if (nowRandomRate > 0 && Common.AD_RANDOM_RATE != nowRandomRate) {
				// The prefs file name depends on APP_ID, and getLocalAdRandomRate must use the
				// same name.
				SharedPreferences pr = ctx.getSharedPreferences("game" + String.valueOf(Common.APP_ID), Context.MODE_PRIVATE);
				Log.d("AppHandler", "setLocalAdRandomRate intFlag:" + Common.AD_RANDOM_RATE + ",nowFlag:" + nowRandomRate);
				SharedPreferences.Editor editor = pr.edit();
				editor.putInt(AD_RANDOM_RATE_KEY, nowRandomRate);
				// commit writes synchronously before returning.
				editor.commit();
			}
		}catch(Exception ex) {

			Log.e("AppHandler", ex.toString());
		}
	}

	public static int getLocalAdRandomRate(Context ctx) {
		try {
			SharedPreferences pr = ctx.getSharedPreferences("game" + String.valueOf(Common.APP_ID), Context.MODE_PRIVATE);
			// Returns -1 when nothing has been stored, and also returns -1 on an exception.
			int adRandomRate = pr.getInt(AD_RANDOM_RATE_KEY, -1);
			Log.d("AppHandler", "getLocalAdRandomRate:" + adRandomRate);
			return adRandomRate;
		}catch(Exception ex) {
			Log.e("AppHandler", ex.toString());
			return -1;
		}
	}
}
