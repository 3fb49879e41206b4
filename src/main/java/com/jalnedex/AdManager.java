/*
 * Wraps a mediation SDK's banner, full-screen interstitial and rewarded-video ads behind static
 * entry points that post message codes to a Handler, so the real ad calls run later on the thread
 * that built the AdManager. The first show request creates all three ad objects, and the
 * interstitial and video ads are then loaded ahead of time. A loaded ad sits in a field until it
 * is shown. Its shown callback clears that field and its closed callback starts the next load, so
 * each loaded ad is shown once. Interstitial requests are thinned: after each interstitial is
 * shown, the next request is dropped.
 */
package com.jalnedex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.banner.MMAdBanner;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class AdManager {

	public static final String TAG = "ADManager";

	private boolean insertIsShow = false;
	private int insertCnt = 0;

	private boolean isInitAd = false;
	private boolean getBannerOk = false;

	private Context ctx;
	/**
	 * Static and replaced by every constructor call, so the static methods post to the Handler of
	 * the most recently built AdManager; it starts null, so one must be built before any static
	 * method is called.
	 */
	private static Handler handler = null;

	private static AdManager adsManager;
	private FrameLayout bannerContainer;
	private ImageView imageView;

	private MMAdBanner mBannerAd;			// 横幅广告
	private MMAdFullScreenInterstitial insertAd;	// 插屏广告对象
	private MMAdRewardVideo videoAd;				// 视频广告对象

	private MMFullScreenInterstitialAd insertShowAd;
	private MMRewardVideoAd videoShowAd;

	/**
	 * Raised on each video completion and reset to 0 on skip and on close, so it only counts
	 * completions of the video currently open.
	 */
	private static int videoCompleteCnt = 0;

	private static final int SHOW_BANNER = 1009;
	private static final int SHOW_INTERSTITIAL = 1010;
	private static final int CLOSE_BANNER = 1011;
	private static final int SHOW_NATIVEAD = 1013;
	private static final int SHOW_NATIVEAD_HALL = 1014;
	private static final int SHOW_VIDEOAD = 1015;

	/**
	 * Public, so a direct construction skips the cached instance but still replaces the shared
	 * handler.
	 */
	public AdManager(Context ctx) {
		this.ctx = ctx;
		handler = new AdHandler();
	}

	/**
	 * Only the first call's context is kept; later ctx arguments are ignored, and that context
	 * must be an Activity because the ad code casts it.
	 */
	public static AdManager getInstance(Context ctx) {
		if (adsManager == null) {
			adsManager = new AdManager(ctx);
		}
		return adsManager;
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that ran the AdManager constructor, and every ad operation runs there. Both native-ad codes
	 * end in showInsert.
	 */
	private class AdHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_BANNER:
					showBannar(ctx);
					break;
				case SHOW_INTERSTITIAL:
					showInsert(ctx);
					break;
				case CLOSE_BANNER:
					closeBanner();
					break;
				case SHOW_NATIVEAD:
					showInsert(ctx);
					break;
				case SHOW_NATIVEAD_HALL:
					showInsert(ctx);
					break;
				case SHOW_VIDEOAD:
					showVideo();
					break;
			}
		}
	}

	/**
	 * Each static method posts a Message carrying only a code; the ad work happens after the call
	 * returns, when AdHandler handles it.
	 */
	public static void showBannerStatic() {
		Message msg = new Message();
		msg.what = SHOW_BANNER;
		handler.sendMessage(msg);
	}

	public static void showInsertStatic() {

		Message msg = new Message();
		msg.what = SHOW_INTERSTITIAL;
		handler.sendMessage(msg);
	}

	public static void showNativeStatic() {
		Message msg = new Message();
		msg.what = SHOW_NATIVEAD;
		handler.sendMessage(msg);
	}

	/**
	 * Posts the same SHOW_NATIVEAD code as showNativeStatic, so both lead to showInsert.
	 */
	public static void showNativeStaticHall() {
		Message msg = new Message();
		msg.what = SHOW_NATIVEAD;
		handler.sendMessage(msg);
	}

	public static void showVideoStatic() {
		Message msg = new Message();
		msg.what = SHOW_VIDEOAD;
		handler.sendMessage(msg);
	}

	public static void closeBannerStatic() {
		Message msg = new Message();
		msg.what = CLOSE_BANNER;
		handler.sendMessage(msg);
	}

	public void initBannerAndInterstitial() {
		// Set before the ads are created, so the lazy checks in showBannar and showInsert run this
		// at most once, even if a later step throws.
		isInitAd = true;

		initBannar(ctx);
		initInsert(ctx);
		initVideo(ctx);
	}

	// 初始化banner
	public void initBannar(Context ctx) {
		// 850 px wide with content height, pinned bottom-center and layered over the Activity's
		// content; a ctx that is not an Activity makes the cast throw ClassCastException.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams (850, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		bannerContainer = new FrameLayout(ctx);
		Log.d(TAG,"on ttad initBanner");
		((Activity) ctx).addContentView(bannerContainer, params);
		mBannerAd = new MMAdBanner(ctx, "YOUR_BANNER_AD_ID"); // 横幅广告
		mBannerAd.onCreate();
	}

	// 初始化插屏广告
	public void initInsert(Context ctx) {
		// Creation or first-load failures are printed and swallowed, so insertAd may stay unset
		// and no ad becomes ready.
		try {
			insertAd = new MMAdFullScreenInterstitial(ctx, "YOUR_INTERSTITIAL_AD_ID");
			insertAd.onCreate();
			loadInsertAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加载插屏广告
	private void loadInsertAd() {
		// Each load builds a fresh config: deep links allowed, 1080x1920 images, horizontal video,
		// shown over the stored Activity.
		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageHeight = 1920;
		adConfig.imageWidth = 1080;
		adConfig.setInsertActivity((Activity)ctx);
		adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
		insertAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

			@Override
			public void onFullScreenInterstitialAdLoaded(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
				Log.i(TAG, "insertAd onFullScreenInterstitialAdLoaded");
				mmFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
					@Override
					public void onAdShown(MMFullScreenInterstitialAd ad) {
						Log.i(TAG, "insertAd onAdShown");
						// Clearing the field on show keeps the same ad from being shown twice;
						// while it is null, showInsert starts a load instead.
						insertShowAd = null;
					}

					@Override
					public void onAdClicked(MMFullScreenInterstitialAd ad) {
						Log.i(TAG, "insertAd onAdClicked");
					}

					@Override
					public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
						Log.i(TAG, "insertAd onAdVideoComplete");
					}

					@Override
					public void onAdClosed(MMFullScreenInterstitialAd ad) {
						Log.i(TAG, "insertAd onAdClosed");
						// Reloading after close means the next eligible showInsert usually finds
						// an ad ready.
						loadInsertAd();
					}

					@Override
					public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
						Log.i(TAG, "insertAd onAdVideoSkipped");
					}

					@Override
					public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg) {
						Log.i(TAG, "insertAd onAdRenderFail " +  errorCode + ",msg:" +errorMsg);
					}
				});
				// The ad becomes visible to showInsert only after its listener is attached.
				insertShowAd = mmFullScreenInterstitialAd;
			}

			@Override
			public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
				// On a load error insertShowAd keeps its previous value, null after a show, so the
				// next eligible showInsert tries loading again.
				Log.e(TAG, "insertAd onFullScreenInterstitialAdLoadError " + mmAdError.errorMessage + ",code:" + mmAdError.errorCode);
			}
		});

	}

	// 初始化视频
	public void initVideo(Context ctx) {
		Log.i(TAG, "initVideo");
		try {
			// Same pattern as initInsert: exceptions are printed and swallowed, so no video may
			// ever load.
			videoAd = new MMAdRewardVideo(ctx, "YOUR_REWARD_VIDEO_AD_ID");
			videoAd.onCreate();
			loadVideoAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// 加载视频广告
	private void loadVideoAd() {
		Log.i(TAG, "start loadVideoAd");
		try {
			MMAdConfig adConfig = new MMAdConfig();
			adConfig.supportDeeplink = true;
			adConfig.imageHeight = 1920;
			adConfig.imageWidth = 1080;
			// Reward settings passed to the SDK: a count of 5 and a display name.
			adConfig.rewardCount = 5;
			adConfig.rewardName = "奖励";
			adConfig.setRewardVideoActivity((Activity)ctx);
			adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;

			videoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
				@Override
				public void onRewardVideoAdLoaded(final MMRewardVideoAd mmRewardVideoAd) {
					mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
						@Override
						public void onAdShown(MMRewardVideoAd ad) {
							Log.i(TAG, "videoAd onAdShown");
							// Cleared on show so this video cannot be replayed; showVideoAd loads
							// a new one while it is null.
							videoShowAd = null;
						}

						@Override
						public void onAdClicked(MMRewardVideoAd ad) {
							Log.i(TAG, "videoAd onAdClicked");
						}

						@Override
						public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
							Log.i(TAG, "videoAd onAdError " + mmAdError.errorMessage + ",code:" + mmAdError.errorCode);
						}

						@Override
						public void onAdVideoComplete(MMRewardVideoAd ad) {
							Log.i(TAG, "videoAd onAdVideoComplete");
							videoCompleteCnt++;
						}

						@Override
						public void onAdClosed(MMRewardVideoAd ad) {
							Log.i(TAG, "videoAd onAdClosed");
							// The count only ever rises from 0 or is set to 0, so after this check
							// it is 0 in every case.
							if (videoCompleteCnt > 0) {
								videoCompleteCnt = 0;
							}
							// Queues the next video right after close.
							loadVideoAd();
						}

						@Override
						public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
							Log.i(TAG, "videoAd onAdReward");
						}

						@Override
						public void onAdVideoSkipped(MMRewardVideoAd ad) {
							Log.i(TAG, "videoAd onAdVideoSkipped");
							videoCompleteCnt = 0;
						}
					});
					videoShowAd = mmRewardVideoAd;
				}

				@Override
				public void onRewardVideoAdLoadError(MMAdError mmAdError) {
					Log.e(TAG, "onRewardVideoAdLoadError " + mmAdError.errorMessage + ",code:" + mmAdError.errorCode);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "loadVideoAd error:" + e.toString());
		}

	}

	public void showVideoAd() {
		try {
			// With no loaded video the request starts a load and shows nothing; the request is not
			// queued, so a later call shows the video once it has loaded.
			if (videoShowAd != null) {
				videoShowAd.showAd((Activity)ctx);
			}else{
				loadVideoAd();
			}
		} catch (Exception ex) {
			Log.e(TAG, "showVideoAd Exception:" + ex.toString());
		}
	}



	// 关闭banner
	public void closeBanner() {
		Log.d(TAG, "on close banner");
		// Only hides the container; the banner object stays, and showBannar makes it visible again
		// and loads a new banner.
		if (bannerContainer!=null) {
			bannerContainer.setVisibility(View.INVISIBLE);
		}
	}

	// 显示横幅广告
	public void showBannar(Context ctx) {
		Log.d(TAG, "on show banner");
		if (!isInitAd) {
			initBannerAndInterstitial();
		}
		// Stays null only if initBannar failed before creating the container.
		if (bannerContainer==null) {
			Log.d(TAG, "on show banner bannerContainer is null");
			return;
		}

		bannerContainer.setVisibility(View.VISIBLE);
		try {
			MMAdConfig adConfig = new MMAdConfig();
			adConfig.supportDeeplink = true;
			// Banner config: 640x320 source image and a 600x90 view, drawn into bannerContainer
			// over the stored Activity.
			adConfig.imageWidth = 640;
			adConfig.imageHeight = 320;
			adConfig.viewWidth = 600;
			adConfig.viewHeight = 90;
			adConfig.setBannerContainer(bannerContainer);
			adConfig.setBannerActivity((Activity)this.ctx);
			mBannerAd.loadAndShow(adConfig, new MMAdBanner.BannerAdInteractionListener() {
				@Override
				public void onError(MMAdError mmAdError) {
					Log.e(TAG, "BannerAd onError " + mmAdError.errorMessage + ",code:" + mmAdError.errorCode);
				}

				@Override
				public void onAdShow() {
					Log.i(TAG, "BannerAd onAdShow");
				}

				@Override
				public void onAdClicked() {
					Log.i(TAG, "BannerAd onAdClicked");
				}

				@Override
				public void onAdDismissed() {
					Log.i(TAG, "BannerAd onAdDismissed");
				}

				@Override
				public void onAdLoad() {
					Log.i(TAG, "BannerAd onAdLoad");
				}
			});
		} catch (Exception ex) {
			Log.e(TAG, "showBanner Exception:" + ex.toString());
		}

		Log.d(TAG,"on show banner end");
	}

	// 显示插屏广告
	public void showInsert(Context ctx) {
		if (!isInitAd) {
			initBannerAndInterstitial();
		}
		Log.d(TAG, "on show insert insertIsShow"+insertIsShow);
		// insertCnt goes up when an ad is shown and on the one request skipped after it. Example:
		// 0 shows and becomes 1; 1 % 2 is not 0, so that request is skipped and it becomes 2;
		// 2 shows again.
		if (insertCnt%2==0) {
			try {
				// With no ad ready the count is left alone, so it stays even. Example: at 0 with
				// no ad, a load starts and the next request is checked again at 0.
				if (insertShowAd != null) {
					insertCnt = insertCnt + 1;
					insertShowAd.showAd((Activity)this.ctx);
				} else {
					loadInsertAd();
				}
			} catch (Exception ex) {
				// A failed show still leaves insertCnt raised if it was raised before showAd
				// threw.
				insertIsShow = false;
				Log.e(TAG, "showInsert Exception:" + ex.toString());
			}
		} else {
			insertCnt = insertCnt + 1;
		}
	}


	// 显示视频
	public void showVideo() {
		showVideoAd();
	}

	/**
	 * Releases the banner and any loaded ads not yet shown; ads that were shown have already had
	 * their field cleared, so they are skipped here.
	 */
	public void onADDestroy() {
		try {
			if (mBannerAd != null) {
				mBannerAd.destroy();
			}
			if (insertShowAd != null) {
				insertShowAd.onDestroy();
			}
			if (videoShowAd != null) {
				videoShowAd.onDestroy();
			}
		} catch (Exception e) {
			Log.e(TAG, "onADDestroy Exception:"+e.toString());
		}
	}
}
