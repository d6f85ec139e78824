/*
 * Fallback Interface that MyGdxGame uses when it receives null: every action does nothing, no
 * purchase is reported, the network is always reported as connected, and the locale is a blank
 * string, which create turns into "en".
 */
package com.gmail.ramosmarbella.squizme;

public class DummyInterface implements Interface {

    @Override
    public void hideBanner(boolean status) {

    }

    @Override
    public void send_ads_request() {

    }

    @Override
    public void showInterstitial() {

    }

    @Override
    public void show_video_reward(String type) {

    }

    @Override
    public void start_billing_flow(String sku) {

    }

    @Override
    public boolean IAP_buy_all() {
        return false;
    }

    @Override
    public void firebaseEvent(String s) {

    }

    @Override
    public String get_locale() {
        return " ";
    }

    @Override
    public void goToStore() {

    }

    @Override
    public void showPolicy() {

    }

    @Override
    public boolean isWifiConnected() {
        return true;
    }

    @Override
    public void shareGame() {

    }
}
