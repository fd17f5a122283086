package com.peltabex.mediation.ads;

import android.app.Activity;

/**
 * The confirmation shown after a rewarded ad earned its reward. Closing it finishes the request.
 */
public class Postroll extends RichMediaDialog {
    private AdDisplayRequest mRequest;
    private boolean mAnswered;

    public Postroll(MraidConfig mraidConfig, DialogConfig dialogConfig, MRaidInterstitialFactory mraidInterstitialFactory, DialogFactory dialogFactory) {
        super(mraidConfig, dialogConfig, mraidInterstitialFactory, dialogFactory);
    }

    void display(Activity activity, AdDisplayRequest request) {
        mRequest = request;
        mAnswered = false;
        display(activity);
    }

    /**
     * Only the first answer of a display counts, as the dialog also reports its dismissal.
     */
    @Override
    protected void onUserResponse(boolean accepted) {
        if (mAnswered || mRequest == null) {
            return;
        }
        mAnswered = true;
        mRequest.onPostrollClosed();
    }
}
