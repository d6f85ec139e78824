/*
 * Hosts the libGDX game on Android and acts as the game's platform bridge, passing itself to
 * MyGdxGame as its Interface and placing the game view under a banner ad anchored to the bottom.
 * Rewarded and interstitial ads run through IronSource, and a finished rewarded video writes its
 * reward straight into MyGdxGame's static fields. The billing client tracks whether the "buy_all"
 * product has been bought, caches that in BUY_ALL and hides the banner when it has. onCreate's
 * order matters: the game view must exist before setupBanners lays it out, and bannerAd must exist
 * before billing callbacks touch it.
 */
package com.gmail.ramosmarbella.squizme;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.List;

public class AndroidLauncher extends AndroidApplication implements Interface {
	private View gameView;
	private AdView bannerAd;
	private final static String BANNER_AD_UNIT_ID= "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private BillingClient mBillingClient;
	/**
	 * try_once_to_reconnect limits billing reconnection to one retry; BUY_ALL caches whether a
	 * "buy_all" purchase has been seen and is what IAP_buy_all reports.
	 */
	private boolean try_once_to_reconnect=true, BUY_ALL=false;
	/**
	 * Set by show_video_reward and read when a rewarded video pays out; the empty start value
	 * matches no reward branch, so nothing is granted.
	 */
	private String reward_type="";
	/**
	 * When true, query_purchases clears BUY_ALL and shows the banner again, whatever the purchase
	 * history says.
	 */
	private boolean TESTING__IAP=false;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode=true;
		// initializeForView returns the game view instead of making it the content view, so
		// setupBanners can put it inside its own layout.
		gameView = initializeForView(new MyGdxGame(this), config);
		setupBanners();
		setupIronSource();
		setupBilling();

	}

	private void setupBanners(){
		bannerAd = new AdView(this);
		bannerAd.setVisibility(View.VISIBLE);
		bannerAd.setBackgroundColor(Color.TRANSPARENT);
		bannerAd.setAdUnitId(BANNER_AD_UNIT_ID);
		bannerAd.setAdSize(AdSize.SMART_BANNER);

		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(gameView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams adParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The game view fills the whole layout and the banner is added after it, so the banner
		// sits on top of the game along the bottom edge.
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(bannerAd, adParams);
		setContentView(layout);

		// The ads SDK is initialized before the first banner request is sent.
		MobileAds.initialize(this);
		AdRequest adRequest =new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);

	}

	@Override
	public void hideBanner(final boolean status) {
		// The game calls this from its render thread, and views may only be changed on the UI
		// thread; true hides the banner, false shows it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(status) bannerAd.setVisibility(View.INVISIBLE);
				else bannerAd.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public void send_ads_request() {

	}
	
	private void setupIronSource(){

		IronSource.setRewardedVideoListener(new RewardedVideoListener() {
			@Override
			public void onRewardedVideoAdOpened() {

			}

			@Override
			public void onRewardedVideoAdClosed() {

			}

			@Override
			public void onRewardedVideoAvailabilityChanged(boolean b) {

			}

			@Override
			public void onRewardedVideoAdStarted() {

			}

			@Override
			public void onRewardedVideoAdEnded() {

			}

			@Override
			public void onRewardedVideoAdRewarded(Placement placement) {
				// The reward depends on the type last passed to show_video_reward; for example
				// "time" sets reset_time to 40, "lives" sets lives to 4, and any other type grants
				// nothing.
				if(reward_type.equals("lives")) MyGdxGame.lives=4;
				else if(reward_type.equals("time")) MyGdxGame.reset_time=40;
				else if(reward_type.equals("helpers")) MyGdxGame.show_helpers=true;
			}

			@Override
			public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {

			}

			@Override
			public void onRewardedVideoAdClicked(Placement placement) {

			}
		});


		IronSource.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onInterstitialAdReady() {

			}

			@Override
			public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
				// Every failure, close or show failure starts a new load, so an interstitial is
				// usually ready the next time showInterstitial is called.
				IronSource.loadInterstitial();
			}

			@Override
			public void onInterstitialAdOpened() {

			}

			@Override
			public void onInterstitialAdClosed() {
				IronSource.loadInterstitial();
			}

			@Override
			public void onInterstitialAdShowSucceeded() {

			}

			@Override
			public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
				IronSource.loadInterstitial();
			}

			@Override
			public void onInterstitialAdClicked() {

			}
		});


		// Both listeners are registered before init, and the first interstitial load starts the
		// load, close and reload cycle.
		IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
		IronSource.loadInterstitial();
	}

	@Override
	public void showInterstitial() {
		// When no interstitial is ready, nothing is shown and no new load is started here.
		if(IronSource.isInterstitialReady())
			IronSource.showInterstitial("Game_Over");
	}

	@Override
	public void show_video_reward(String type) {
		// The type is stored even when no video is available, so a later payout uses the last type
		// requested.
		reward_type=type;
		if(IronSource.isRewardedVideoAvailable())
			IronSource.showRewardedVideo("Game_Over");

	}

	@Override
	public void onResume() {
		super.onResume();
		// IronSource is told about each resume and pause so it follows the activity lifecycle.
		IronSource.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		IronSource.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private void setupBilling(){

		// Receives the results of launchBillingFlow; only the "buy_all" SKU counts, and it both
		// sets BUY_ALL and hides the banner.
		mBillingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
				if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
					for (Purchase purchase : purchases) {
						if(purchase.getSku().equals("buy_all")) {
							BUY_ALL = true;
							bannerAd.setVisibility(View.INVISIBLE);
						}
					}
				}

			}
		}).build();



		// Connecting is asynchronous; the purchase history is requested only after setup reports
		// OK.
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int responseCode) {
				if (responseCode == BillingClient.BillingResponse.OK) {

					query_purchases();

				}
			}
			@Override
			public void onBillingServiceDisconnected() {
				// The first disconnect rebuilds the client and connects again, and any later
				// disconnect does nothing, so reconnection cannot loop.
				if(try_once_to_reconnect){
					try_once_to_reconnect=false;
					setupBilling();
				}

			}
		});
	}

	private void query_purchases() {
		// Asks for past in-app purchases asynchronously; a "buy_all" entry in the response sets
		// BUY_ALL.
		mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
			@Override
			public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchases) {
				if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
					for (Purchase purchase : purchases) {
						if(purchase.getSku().equals("buy_all")) BUY_ALL = true;
					}
				}
			}
		});

		if(TESTING__IAP)
		{
			BUY_ALL=false;
			bannerAd.setVisibility(View.VISIBLE);
		}

		if(BUY_ALL) bannerAd.setVisibility(View.INVISIBLE);

	}

	@Override
	public void start_billing_flow(String sku) {

		// The purchase screen opens only when this feature check returns OK; otherwise the call
		// does nothing.
		if (mBillingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR) == BillingClient.BillingResponse.OK) {
			BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSku(sku).setType(BillingClient.SkuType.INAPP).build();
			mBillingClient.launchBillingFlow(this, purchaseParams);
		}
	}

	@Override
	public boolean IAP_buy_all() {
		// MyGdxGame.create reads this once to choose lives, reset_time and helpers, so it only
		// reflects what billing has reported by then.
		return BUY_ALL;
	}


	@Override
	public void firebaseEvent(final String s) {

	}

	@Override
	public String get_locale() {
		// Returns the system language code; MyGdxGame keeps "es" and turns any other value into
		// "en".
		return Resources.getSystem().getConfiguration().locale.getLanguage();
	}

	@Override
	public void goToStore() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					// The market scheme opens the store app; when no activity can handle it, the
					// catch opens the same listing as a web page.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getApplicationContext().getPackageName())));
				}
				catch(ActivityNotFoundException anfe){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName())));
				}
			}
		});
	}

	@Override
	public void showPolicy() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/data/quiz101/policy.pdf")));

	}

	@Override
	public boolean isWifiConnected() {
		NetworkInfo info=((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// True for any connected active network, not only Wi-Fi; false when there is no active
		// network.
		return (info != null && info.isConnected()) ;
	}

	@Override
	public void shareGame(){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// The shared text is the game's name, a blank line, and the web store link built from the
		// package name.
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Squizme" + "\n\n" + Uri.parse("http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()));
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

}
