/* Stand-in for the ad SDK, which is not rebuilt here: no network, no ad ids checked (README). */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
	public interface RewardVideoAdInteractionListener {
		void onAdShown(MMRewardVideoAd ad);
		void onAdClicked(MMRewardVideoAd ad);
		void onAdError(MMRewardVideoAd ad, MMAdError error);
		void onAdVideoComplete(MMRewardVideoAd ad);
		void onAdClosed(MMRewardVideoAd ad);
		void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
		void onAdVideoSkipped(MMRewardVideoAd ad);
	}

	private RewardVideoAdInteractionListener listener;
	private boolean released = false;

	public void setInteractionListener(RewardVideoAdInteractionListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the placeholder dialog; closing it counts as a watched video and gives the reward. A
	 * released ad shows nothing.
	 */
	public void showAd(Activity activity) {
		if (released) {
			return;
		}
		AdPlaceholder.showDialog(activity, 0xFF2E7D32, () -> {
			listener.onAdVideoComplete(this);
			listener.onAdReward(this, new MMAdReward());
			listener.onAdClosed(this);
		});
		listener.onAdShown(this);
	}

	public void onDestroy() {
		released = true;
	}
}
