/*
 * Decides whether a rewarded zone gets a postroll and builds it from the zone's reward. A Postroll
 * is made only when the reward exists and has a postroll message or a rich-media postroll script.
 * Otherwise create returns null, and AdDisplayRequest then finishes on ad close instead of showing
 * a postroll.
 */
package com.peltabex.mediation.ads;

import com.peltabex.mediation.data.Reward;

public class PostRollFactory {
    private final MRaidInterstitialFactory mMraidInterstitialFactory;
    private final DialogFactory mDialogFactory;

    public PostRollFactory(final MRaidInterstitialFactory mraidInterstitialFactory,
                           final DialogFactory dialogFactory) {
        mMraidInterstitialFactory = mraidInterstitialFactory;
        mDialogFactory = dialogFactory;
    }

    public Postroll create(final Reward rewardedObject,
                               final String acceptButtonText) {
        RichMediaDialog.MraidConfig mraidConfig = null;
        Postroll postroll = null;

        if (rewardedObject != null) {
            if (rewardedObject.hasPostRollMessage() || rewardedObject.hasRichMediaPostroll()) {
                // An MRAID config is added only for a rich-media script. The text dialog config is
                // built in both cases, with the accept label and the reward's postroll message.
                if (rewardedObject.hasRichMediaPostroll()) {
                    mraidConfig = new RichMediaDialog.MraidConfig(
                            rewardedObject.richMediaPostrollScript);
                }
                final RichMediaDialog.DialogConfig dialogConfig =
                        new RichMediaDialog.DialogConfig(
                                acceptButtonText,
                                rewardedObject.postRollMessage);
                // The shared interstitial and dialog factories go to the Postroll along with both
                // configs.
                postroll = new Postroll(
                        mraidConfig,
                        dialogConfig,
                        mMraidInterstitialFactory,
                        mDialogFactory);
            }
        }
        return postroll;
    }


}
