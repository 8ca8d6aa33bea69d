package com.nf.google.review;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.nf.google.GooglePlayCoreMgr;
import com.nf.util.debug.NFDebug;

/**
 * One in-app review request: asks Play for a review flow and launches it. When Play cannot give
 * one (for example no store app), the store page of the app opens instead.
 */
public class NFReview {
    ReviewManager mManager;

    public void gotoReview(Activity activity) {
        if (mManager == null) {
            mManager = ReviewManagerFactory.create(activity);
        }
        mManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                mManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(flow ->
                        NFDebug.LogD("nf_google_play_core", "NFReview flow complete"));
            } else {
                NFDebug.LogE("nf_google_play_core", "NFReview Connection failed:" + task.getException().getMessage());
                GooglePlayCoreMgr.getInstance().launchMarket(activity);
            }
        });
    }
}
