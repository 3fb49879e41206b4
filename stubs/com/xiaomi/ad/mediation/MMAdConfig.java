/* Stand-in for the ad SDK, which is not rebuilt here: no network, no ad ids checked (README). */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
	public enum Orientation { ORIENTATION_HORIZONTAL }

	public boolean supportDeeplink;
	public int imageWidth;
	public int imageHeight;
	public int viewWidth;
	public int viewHeight;
	public int rewardCount;
	public String rewardName;
	public Orientation videoOrientation;
	public ViewGroup bannerContainer;

	public void setBannerContainer(ViewGroup container) {
		bannerContainer = container;
	}

	// The stand-in shows each ad in the activity that showAd is given, or in the banner container.
	public void setBannerActivity(Activity activity) {
	}

	public void setInsertActivity(Activity activity) {
	}

	public void setRewardVideoActivity(Activity activity) {
	}
}
