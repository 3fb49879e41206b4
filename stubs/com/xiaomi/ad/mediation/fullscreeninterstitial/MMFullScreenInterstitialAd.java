/* Stand-in for the ad SDK, which is not rebuilt here: no network, no ad ids checked (README). */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdPlaceholder;

public class MMFullScreenInterstitialAd {
	public interface FullScreenInterstitialAdInteractionListener {
		void onAdShown(MMFullScreenInterstitialAd ad);
		void onAdClicked(MMFullScreenInterstitialAd ad);
		void onAdVideoComplete(MMFullScreenInterstitialAd ad);
		void onAdClosed(MMFullScreenInterstitialAd ad);
		void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
		void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg);
	}

	private FullScreenInterstitialAdInteractionListener listener;
	private boolean released = false;

	public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
		this.listener = listener;
	}

	/** Shows the placeholder dialog; a released ad shows nothing. */
	public void showAd(Activity activity) {
		if (released) {
			return;
		}
		AdPlaceholder.showDialog(activity, 0xFF6A1B9A, () -> listener.onAdClosed(this));
		listener.onAdShown(this);
	}

	public void onDestroy() {
		released = true;
	}
}
