// Stand-in for the Google Mobile Ads rewarded video, which is not served on Maven Central: loadAd makes
// it loaded at once, and show() plays no video but runs the listener as a watched ad would.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }
}
