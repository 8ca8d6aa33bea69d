// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.rewarded.RewardItem): the reward a user earned.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
