/*
 * Builds a zone's reward from a map of string attributes and reports whether each of the four
 * pre-roll and post-roll texts or scripts is present. createFromValues parses zone_id, item_id and
 * amount as integers, so a non-numeric value throws NumberFormatException. The message and script
 * fields are copied as given and may be null.
 */
package com.peltabex.mediation.data;

import com.peltabex.mediation.util.StringUtil;

import java.util.HashMap;

/**
 * The reward of a rewarded zone, with the messages or rich media scripts shown before and after
 * the ad.
 */
public class Reward {
    public int zoneId;
    public String preRollMessage;
    public String postRollMessage;
    public String richMediaPrerollScript;
    public String richMediaPostrollScript;
    public int itemId;
    public int amount;

    /**
     * Null when there is no zone_id.
     */
    public static Reward createFromValues(HashMap<String, String> values) {
        String zoneId = values.get("zone_id");
        if (StringUtil.isNullOrEmpty(zoneId)) {
            return null;
        }
        Reward reward = new Reward();
        reward.zoneId = Integer.parseInt(zoneId);
        reward.preRollMessage = values.get("pre_roll_message");
        reward.postRollMessage = values.get("post_roll_message");
        reward.richMediaPrerollScript = values.get("pre_roll_script");
        reward.richMediaPostrollScript = values.get("post_roll_script");
        // A missing item_id or amount key leaves 0, but a key that is present with a null or empty
        // value still reaches parseInt and throws.
        reward.itemId = values.containsKey("item_id") ? Integer.parseInt(values.get("item_id")) : 0;
        reward.amount = values.containsKey("amount") ? Integer.parseInt(values.get("amount")) : 0;
        return reward;
    }

    /**
     * Null and "" both count as absent; the other three checks follow the same rule.
     */
    public boolean hasPreRollMessage() {
        return !StringUtil.isNullOrEmpty(preRollMessage);
    }

    public boolean hasPostRollMessage() {
        return !StringUtil.isNullOrEmpty(postRollMessage);
    }

    public boolean hasRichMediaPreroll() {
        return !StringUtil.isNullOrEmpty(richMediaPrerollScript);
    }

    public boolean hasRichMediaPostroll() {
        return !StringUtil.isNullOrEmpty(richMediaPostrollScript);
    }

    @Override
    public String toString() {
        return "Reward{zoneId=" + zoneId + ", itemId=" + itemId + ", amount=" + amount + '}';
    }
}
