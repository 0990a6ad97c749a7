// Stand-in for IronSource's rewarded video placement: its name, reward name and reward amount.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String name;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String name, String rewardName, int rewardAmount) {
        this.name = name;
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

    @Override
    public String toString() {
        return name + ": " + rewardAmount + " " + rewardName;
    }
}
