package com.peltabex.mediation.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;

import com.peltabex.mediation.log.FuseLog;

/**
 * The activity an ad display runs in. It hands itself to the active display request, which shows
 * the preroll, the ad and the postroll on top of it and finishes it when done.
 */
public class ContainerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("background_color")) {
            getWindow().setBackgroundDrawable(new ColorDrawable(intent.getIntExtra("background_color", 0)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdDisplayRequest request = AdDisplayRequest.activeAdDisplayRequest;
        if (request != null) {
            request.onContainerActivityResumed(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdDisplayRequest request = AdDisplayRequest.activeAdDisplayRequest;
        if (request != null) {
            request.onContainerDestroyed();
        }
    }

    /**
     * Opens the url in whatever app handles it, e.g. the browser.
     */
    public void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            FuseLog.w("ContainerActivity", "No activity can open " + url);
        }
    }
}
