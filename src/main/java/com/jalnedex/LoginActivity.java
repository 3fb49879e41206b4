package com.jalnedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The launcher: starts AppActivity and stays under it until the app exits. */
public class LoginActivity extends Activity {
	private static Activity mActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// This activity is not finished here: it stays under AppActivity until finishActivity is
		// called on exit.
		startActivity(new Intent(this, AppActivity.class));
	}

	public static void finishActivity() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}
}
