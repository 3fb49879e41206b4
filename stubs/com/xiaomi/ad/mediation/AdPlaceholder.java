/* Stand-in for the ad SDK, which is not rebuilt here: no network, no ad ids checked (README). */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The plain placeholder that each stand-in ad shows: the word "Ad" on one solid colour. */
public class AdPlaceholder {
	public static TextView view(Context ctx, int color) {
		TextView view = new TextView(ctx);
		view.setText("Ad");
		view.setTextColor(Color.WHITE);
		view.setTextSize(24);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(color);
		return view;
	}

	/** Shows the placeholder as a dialog that a tap or the back key closes, then runs onClose. */
	public static void showDialog(Activity activity, int color, Runnable onClose) {
		Dialog dialog = new Dialog(activity);
		TextView view = view(activity, color);
		view.setOnClickListener(v -> dialog.dismiss());
		dialog.setContentView(view);
		dialog.setOnDismissListener(d -> onClose.run());
		dialog.show();
	}
}
