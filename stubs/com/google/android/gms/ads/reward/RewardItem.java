// Stand-in for Google Mobile Ads' reward (the ad service is not served here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
