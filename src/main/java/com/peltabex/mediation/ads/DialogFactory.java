/*
 * Builds and shows the two AlertDialogs used around a rewarded ad and turns each user action into
 * a call to RichMediaDialog.onUserResponse. The offer dialog has accept and decline buttons and
 * reports true or false. The confirmation dialog has one button and reports true on every path.
 * Both dialogs are shown before being returned, so the caller holds a live dialog it can dismiss
 * later.
 */
package com.peltabex.mediation.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

public class DialogFactory {
    public AlertDialog showRewardedOfferDialog(final Activity activity, final String message,
            final String yesButtonText, final String noButtonText,
            final RichMediaDialog richMediaDialog) {
        // Each listener ignores which button or dialog fired it and only forwards a fixed answer.
        final DialogInterface.OnClickListener onClickListenerYes =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        richMediaDialog.onUserResponse(true);
                    }
                };
        final DialogInterface.OnClickListener onClickListenerNo =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        richMediaDialog.onUserResponse(false);
                    }
                };
        final DialogInterface.OnCancelListener cancelListener =
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        richMediaDialog.onUserResponse(false);
                    }
                };

        // The back key cannot cancel this dialog, so the answer normally comes from a button. The
        // cancel listener still maps any cancel to a decline.
        final AlertDialog.Builder dBuilder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setOnCancelListener(cancelListener)
                .setMessage(message)
                .setPositiveButton(yesButtonText, onClickListenerYes)
                .setNegativeButton(noButtonText, onClickListenerNo);

        // AlertDialog.Builder.setOnDismissListener exists only from API level 17, so on older
        // devices no dismiss callback is attached.
        if (Build.VERSION.SDK_INT >= 17) {
            final DialogInterface.OnDismissListener dismissListener =
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            richMediaDialog.onUserResponse(true);
                        }
                    };
            dBuilder.setOnDismissListener(dismissListener);

        }
        final AlertDialog dialog = dBuilder
                .create();
        // Outside touches cannot close the offer dialog, so it stays up until a button is pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public AlertDialog showRewardedConfirmationDialog(final Activity activity,
            final String buttonText,
            final String message,
            final RichMediaDialog richMediaDialog) {
        // The single neutral button always means acceptance.
        final DialogInterface.OnClickListener onClickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        richMediaDialog.onUserResponse(true);
                    }
                };
        final DialogInterface.OnCancelListener cancelListener =
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        richMediaDialog.onUserResponse(true);
                    }
                };

        // This dialog can be cancelled with the back key, and the cancel is reported as
        // acceptance, the same as the button.
        final AlertDialog.Builder dBuilder = new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setOnCancelListener(cancelListener)
                .setMessage(message)
                .setNeutralButton(buttonText, onClickListener);

        if (Build.VERSION.SDK_INT >= 17) {
            final DialogInterface.OnDismissListener dismissListener =
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            richMediaDialog.onUserResponse(true);
                        }
                    };
            dBuilder.setOnDismissListener(dismissListener);

        }

        final AlertDialog dialog = dBuilder.create();
        // As in the offer dialog, outside touches are ignored even though the back key can cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;

    }
}
