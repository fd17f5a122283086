package com.peltabex.mediation.ads;

import android.app.Activity;

/**
 * The offer shown before a rewarded ad. The user's answer tells the request whether to go on to
 * the ad.
 */
public class Preroll extends RichMediaDialog {
    private AdDisplayRequest mRequest;
    private boolean mAnswered;

    public Preroll(MraidConfig mraidConfig, DialogConfig dialogConfig, MRaidInterstitialFactory mraidInterstitialFactory, DialogFactory dialogFactory) {
        super(mraidConfig, dialogConfig, mraidInterstitialFactory, dialogFactory);
    }

    void display(Activity activity, AdDisplayRequest request) {
        mRequest = request;
        mAnswered = false;
        display(activity);
    }

    /**
     * Only the first answer of a display counts: a dialog also reports when it is dismissed after
     * a button press, and an interstitial when it hides after its accept button.
     */
    @Override
    protected void onUserResponse(boolean accepted) {
        if (mAnswered || mRequest == null) {
            return;
        }
        mAnswered = true;
        mRequest.onPrerollClosed(accepted);
    }
}
