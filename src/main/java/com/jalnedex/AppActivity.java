/*
 * Hosts the game: onCreate sets up the shared app data, the command handler and the ad manager.
 * The back key goes to AppHandler.onPressBack instead of closing the activity, and onDestroy
 * releases the ads.
 */
package com.jalnedex;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jalnedex.util.AppData;

/** The game's activity: sets up the data, command and ad handlers that the game's scripts call. */
public class AppActivity extends Activity {
	/**
	 * Null until onCreate runs, so finishActivity does nothing before then.
	 */
	private static Activity mActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		AppData.getInstance().init(this);
		new AppHandler(this);
		AdManager.getInstance(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppHandler.onPressBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		AdManager.getInstance(this).onADDestroy();
		super.onDestroy();
	}

	public static void finishActivity() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}
}
