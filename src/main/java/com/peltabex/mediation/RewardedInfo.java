package com.peltabex.mediation;

import com.peltabex.mediation.data.Reward;

/**
 * The reward of a completed rewarded ad; empty when the zone has no reward.
 */
public class RewardedInfo {
    public final String preRollMessage;
    public final String postRollMessage;
    public final int rewardItemId;
    public final int rewardAmount;

    public RewardedInfo(Reward reward) {
        preRollMessage = reward != null ? reward.preRollMessage : null;
        postRollMessage = reward != null ? reward.postRollMessage : null;
        rewardItemId = reward != null ? reward.itemId : 0;
        rewardAmount = reward != null ? reward.amount : 0;
    }
}
