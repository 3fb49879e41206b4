/*
 * Checks AdManager's static show and close calls against the ad SDK classes, on a fresh launch for
 * each test. It covers the banner's place and visibility, an interstitial followed by one request
 * that shows nothing, a video reloaded after close, and teardown on destroy. Each show is followed
 * by idle() so that posted work runs before the check.
 */
package com.jalnedex;

import static com.jalnedex.AppHandlerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private ActivityController<AppActivity> app;

	@Before
	public void launch() throws Exception {
		app = AppHandlerTest.launchApp();
	}

	/**
	 * The banner container is taken as the first child of the content view, where the banner show
	 * adds it.
	 */
	private ViewGroup bannerContainer() {
		return (ViewGroup) ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void bannerShowsAtTheBottomAndCloses() {
		AdManager.showBannerStatic();
		idle();
		ViewGroup banner = bannerContainer();
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
		AdManager.closeBannerStatic();
		idle();
		// Closing hides the container rather than removing it, and showing again puts back a
		// single placeholder, since loading a banner replaces the previous one.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		AdManager.showBannerStatic();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());
	}

	@Test
	public void interstitialShowsAndSkipsOneRequestAfterIt() {
		AdManager.showInsertStatic();
		idle();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		first.dismiss();
		idle();
		AdManager.showNativeStatic();
		idle();
		// The request right after the interstitial shows no dialog, so the latest dialog is still
		// the first; the next request opens a new one.
		assertSame(first, ShadowDialog.getLatestDialog());
		AdManager.showNativeStaticHall();
		idle();
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void videoShowsAndTheNextLoadsAfterClose() {
		AdManager.showBannerStatic(); // the first show builds all three ads
		idle();
		AdManager.showVideoStatic();
		idle();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		first.dismiss();
		idle();
		AdManager.showVideoStatic();
		idle();
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void destroyTakesTheBannerOutAndReleasesTheInterstitial() {
		AdManager.showBannerStatic();
		idle();
		ViewGroup banner = bannerContainer();
		app.pause().stop().destroy();
		assertEquals(0, banner.getChildCount());
		AdManager.showInsertStatic();
		idle();
		// No dialog was shown earlier in this test, so null proves the released interstitial
		// showed nothing.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
