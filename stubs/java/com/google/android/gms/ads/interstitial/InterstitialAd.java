// Stand-in for Google Mobile Ads; not the real SDK.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    /** Hands a blank ad to onAdLoaded on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        // The unit id and request are ignored, and a load never fails, unlike the SDK, which
        // fetches an ad and can report onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }
    public void setFullScreenContentCallback(FullScreenContentCallback c) { fullScreenContentCallback = c; }

    /** Reports shown, then dismissed, at once; to an activity not in the foreground, a show failure. */
    public void show(Activity activity) {
        FullScreenContentCallback c = fullScreenContentCallback;
        if (c == null) return;
        if (activity instanceof LifecycleOwner
                && !((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            c.onAdFailedToShowFullScreenContent(new AdError(3, "The ad can not be shown when app is not in foreground."));
            return;
        }
        c.onAdShowedFullScreenContent();
        // Dismissal follows at once; in the SDK it waits for the user to close the ad.
        c.onAdDismissedFullScreenContent();
    }
}
