/*
 * Builds the Android launcher activity under Robolectric and checks each job it offers the game.
 * These are the banner's placement and hiding from another thread, rewarded videos and the
 * interstitial, the buy-all purchase, and the store, policy and share intents. The connection
 * check and the locale are checked too. Private views and the billing client are read by
 * reflection.
 */
package com.gmail.ramosmarbella.squizme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The Android launcher's jobs, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	private AndroidLauncher activity;
	private View banner;

	@Before
	public void start() {
		// Android's libgdx.so can't load on the JVM; the game itself never renders here.
		GdxNativesLoader.disableNativesLoading = true;
		// The game's statics live on between tests in one JVM, so each test resets them. The
		// reward test's expected 4 lives and 40 seconds rest on these starting values of 2 and 20.
		MyGdxGame.lives = 2;
		MyGdxGame.reset_time = 20;
		MyGdxGame.show_helpers = false;
		// setup() drives the activity through its start-up lifecycle, so the banner, the game view
		// and the billing client exist before any test runs.
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		banner = ReflectionHelpers.getField(activity, "bannerAd");
	}

	@Test
	public void theBannerSitsAtTheBottomAndHidesFromTheGameThread() throws Exception {
		assertNotEquals(0, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(banner.getParent(), ((View) ReflectionHelpers.getField(activity, "gameView")).getParent());
		// hideBanner is called from a plain thread, as the game's thread would call it. The banner
		// only changes once the main looper runs its queued work, hence idle() before the check.
		Thread game = new Thread(() -> activity.hideBanner(true));
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// Called on the main thread, the banner shows again without idling the looper.
		activity.hideBanner(false);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void rewardedVideosGiveTheirRewardAndAnInterstitialShowsWhenReady() {
		activity.show_video_reward("lives");
		activity.show_video_reward("time");
		activity.show_video_reward("helpers");
		assertEquals(4, MyGdxGame.lives);
		assertEquals(40, MyGdxGame.reset_time);
		assertTrue(MyGdxGame.show_helpers);
		assertTrue(IronSource.isInterstitialReady());
		activity.showInterstitial();
		assertTrue(IronSource.isInterstitialReady());
	}

	@Test
	public void buyingAllIsUnpaidUntilThePurchaseGoesThrough() {
		// Starting the purchase flow alone leaves buy_all unpaid and the banner shown. Only once
		// the billing client reports the purchase does buy_all turn true and the banner hide.
		activity.start_billing_flow("buy_all");
		assertFalse(activity.IAP_buy_all());
		assertEquals(View.VISIBLE, banner.getVisibility());
		BillingClient billing = ReflectionHelpers.getField(activity, "mBillingClient");
		billing.purchase("buy_all");
		assertTrue(activity.IAP_buy_all());
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	@Test
	public void storePolicyAndShareOpenTheirIntents() {
		activity.goToStore();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The store link is built from the package name, so the check holds whatever the
		// application id is.
		assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
		activity.showPolicy();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().endsWith("/data/quiz101/policy.pdf"));
		activity.shareGame();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
	}

	@Test
	public void wifiIsConnectedOnlyWithAnActiveNetwork() {
		// Robolectric starts with an active network, so the check is true until the active network
		// info is set to null.
		assertTrue(activity.isWifiConnected());
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(activity.isWifiConnected());
	}

	@Test
	@Config(qualifiers = "es")
	public void theLocaleIsTheDevicesLanguage() {
		assertEquals("es", activity.get_locale());
	}
}
