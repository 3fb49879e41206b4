/* Stand-in for the ad SDK, which is not rebuilt here: no network, no ad ids checked (README). */
package com.xiaomi.ad.mediation.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdBanner {
	public interface BannerAdInteractionListener {
		void onError(MMAdError error);
		void onAdShow();
		void onAdClicked();
		void onAdDismissed();
		void onAdLoad();
	}

	private final Context ctx;
	private View adView;

	public MMAdBanner(Context ctx, String adId) {
		this.ctx = ctx;
	}

	public void onCreate() {
	}

	/** Puts a new placeholder in the config's banner container, in place of the one before. */
	public void loadAndShow(MMAdConfig config, BannerAdInteractionListener listener) {
		destroy();
		adView = AdPlaceholder.view(ctx, 0xFF1565C0);
		listener.onAdLoad();
		config.bannerContainer.addView(adView);
		listener.onAdShow();
	}

	public void destroy() {
		if (adView != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
			adView = null;
		}
	}
}
