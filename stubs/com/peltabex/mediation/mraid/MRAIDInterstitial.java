/*
 * Stand-in for the MRAID renderer (written for this project from its callers): not the real renderer.
 */
package com.peltabex.mediation.mraid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows its data as the message of a plain dialog with an accept and a close button instead of
 * rendering it. Reports itself loaded on the main looper right after construction.
 */
public class MRAIDInterstitial {
    private final Context mContext;
    private final String mData;
    private final MRAIDInterstitialListener mListener;

    /**
     * The base url, background colour, features and feature listener (which may be null) are not
     * used. The context must be an Activity.
     */
    public MRAIDInterstitial(Context context, String baseUrl, String data, int bgColor,
                             String[] features, MRAIDInterstitialListener listener,
                             MRAIDNativeFeatureListener featureListener) {
        mContext = context;
        mData = data;
        mListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.mraidInterstitialLoaded(MRAIDInterstitial.this);
            }
        });
    }

    /**
     * Reports show once the dialog is shown, then accept or hide by the button clicked. The dialog
     * cannot be cancelled, so one of the two buttons always ends it.
     */
    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage(mData)
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.mraidInterstitialAcceptPressed(MRAIDInterstitial.this);
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.mraidInterstitialHide(MRAIDInterstitial.this);
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mListener.mraidInterstitialShow(MRAIDInterstitial.this);
            }
        });
        dialog.show();
    }
}
