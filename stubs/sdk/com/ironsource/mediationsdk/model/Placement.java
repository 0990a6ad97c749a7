// Stand-in for IronSource's rewarded video placement: its reward name and reward amount.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    /** The reward's name. */
    public String c() {
        return rewardName;
    }

    /** The reward's amount. */
    public int d() {
        return rewardAmount;
    }
}
