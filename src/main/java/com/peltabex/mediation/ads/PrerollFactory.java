/*
 * Decides whether a rewarded zone gets a preroll and builds it from the zone's reward. A Preroll
 * is made only when the reward exists and has a preroll message or a rich-media preroll script.
 * Otherwise create returns null, and AdDisplayRequest then goes straight to the adapter when the
 * container resumes.
 */
package com.peltabex.mediation.ads;

import com.peltabex.mediation.data.Reward;

public class PrerollFactory {
    private final MRaidInterstitialFactory mMraidInterstitialFactory;
    private final DialogFactory mDialogFactory;

    public PrerollFactory(final MRaidInterstitialFactory mraidInterstitialFactory,
                          final DialogFactory dialogFactory) {
        mMraidInterstitialFactory = mraidInterstitialFactory;
        mDialogFactory = dialogFactory;
    }

    public Preroll create(final Reward rewardedObject,
                          final String acceptButtonText,
                          final String rejectButtonText) {
        RichMediaDialog.MraidConfig mraidConfig = null;
        Preroll preroll = null;

        if (rewardedObject != null) {
            if (rewardedObject.hasPreRollMessage() || rewardedObject.hasRichMediaPreroll()) {
                // An MRAID config is added only for a rich-media script. The dialog config is
                // built either way and carries the accept and reject labels plus the reward's
                // preroll message.
                if (rewardedObject.hasRichMediaPreroll()) {
                    mraidConfig = new RichMediaDialog.MraidConfig(
                            rewardedObject.richMediaPrerollScript);
                }
                final RichMediaDialog.DialogConfig dialogConfig =
                        new RichMediaDialog.DialogConfig(
                                acceptButtonText,
                                rejectButtonText,
                                rewardedObject.preRollMessage);
                // The shared interstitial and dialog factories go to the Preroll along with both
                // configs.
                preroll = new Preroll(
                        mraidConfig,
                        dialogConfig,
                        mMraidInterstitialFactory,
                        mDialogFactory);
            }
        }
        return preroll;
    }


}
