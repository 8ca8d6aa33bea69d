package com.nf.ad;

/**
 * Receives ad results. The AdInfo goes back to its pool after the call, so it must not be kept.
 */
public interface AdListener {
    void onVideoAdReward(AdInfo adInfo);

    void onAdStatusListen(AdInfo adInfo);
}
