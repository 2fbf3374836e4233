// Stand-in for the ads SDK's interstitials: no ad service is reachable, so a load always fails and
// onAdLoaded is never called.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest

abstract class InterstitialAd {
    /** Shows the ad, then runs onDismissed once the user closes it. */
    abstract fun show(activity: Activity, onDismissed: () -> Unit)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            callback.onAdFailedToLoad("No ad to show.")
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(error: String) {}
}
