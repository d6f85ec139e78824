/*
 * Lists what the game asks of its platform: ads, billing, locale, store, policy, sharing and
 * connectivity; AndroidLauncher and DummyInterface implement it.
 */
package com.gmail.ramosmarbella.squizme;

public interface Interface{
    public void hideBanner(boolean status);
    public void send_ads_request();
    public void showInterstitial();
    public void show_video_reward(String type);
    public void start_billing_flow(String sku);
    public boolean IAP_buy_all();
    public void firebaseEvent(String s);
    public String get_locale();
    public void goToStore();
    public void showPolicy();
    public boolean isWifiConnected();
    public void shareGame();

}
