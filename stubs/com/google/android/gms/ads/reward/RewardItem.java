// Stand-in for the Google Mobile Ads reward, which is not served on Maven Central: the game reads
// nothing from it.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
