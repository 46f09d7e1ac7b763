// Stand-in for Google Mobile Ads' rewarded video (the ad service is not served here): a load
// makes one video ready at once, and showing it plays through to its reward.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean isLoaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        isLoaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    /** Lets go of the listener if the destroyed context still holds it; the video is dropped too. */
    public void destroy(Context context) {
        if (listener == context) {
            listener = null;
            isLoaded = false;
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void show() {
        if (!isLoaded) {
            return;
        }
        isLoaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }
}
