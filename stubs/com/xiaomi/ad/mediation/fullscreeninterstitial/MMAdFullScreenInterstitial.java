/* Stand-in for the ad SDK, which is not rebuilt here: no network, no ad ids checked (README). */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
	public interface FullScreenInterstitialAdListener {
		void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
		void onFullScreenInterstitialAdLoadError(MMAdError error);
	}

	public MMAdFullScreenInterstitial(Context ctx, String adId) {
	}

	public void onCreate() {
	}

	public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
		listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
	}
}
