// Stand-in for the Google Mobile Ads entry point, which is not served on Maven Central: it contacts no
// ad service and hands out a local rewarded ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
