/*
 * Gives the activities that extend it shared helpers for ads and navigation. NativeAdd and
 * requestNewInterstitial load nothing when SharedPrefs.showAds is false, and bannerAds also needs
 * showBannerAds. An interstitial fetched by requestNewInterstitial waits in interstitialAd until
 * withAds uses it for loadwithAds or one of the ...WithAds navigation helpers. All navigation goes
 * through navController, so setFragment must run first, after the layout holding R.id.container is
 * in place.
 */
package com.torteren.clone.files.sharing.app.abstract_class

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.torteren.clone.files.sharing.app.R
import com.torteren.clone.files.sharing.app.helpers.SharedPrefs

/**
 * Base of the app's screens: banner, interstitial and native ads, and navigation between the
 * selection fragments.
 */
abstract class BaseActivity : AppCompatActivity() {
    var interstitialAd: InterstitialAd? = null
    var navController: NavController? = null

    fun bannerAds(adView: AdView) {
        if (SharedPrefs.showAds && SharedPrefs.showBannerAds) adView.loadAd(AdRequest.Builder().build())
    }

    fun requestNewInterstitial() {
        if (!SharedPrefs.showAds) return
        // Only success is handled: after a failed load interstitialAd stays as it was, so later
        // ...WithAds calls run their action directly.
        InterstitialAd.load(this, INTERSTITIAL_ID, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }
        })
    }

    /**
     * Shows the loaded interstitial first, if there is one, then runs next.
     */
    private fun withAds(next: () -> Unit) {
        val ad = interstitialAd ?: return next()
        // Cleared before showing, so each loaded ad is used once; another must be loaded with
        // requestNewInterstitial.
        interstitialAd = null
        ad.show(this, next)
    }

    fun loadwithAds(from: Activity, target: Activity) {
        withAds { startActivity(Intent(from, target.javaClass)) }
    }

    fun NativeAdd(activity: Activity, frame: FrameLayout) {
        if (!SharedPrefs.showAds) return
        val adView = AdView(activity)
        frame.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    fun setFragment() {
        // Throws if R.id.container holds no NavHostFragment.
        navController = (supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).navController
    }

    // Single top: the start destination is not stacked twice when it is navigated to again.
    fun navigateFunctions(id: Int) {
        navController!!.navigate(id, null, NavOptions.Builder().setLaunchSingleTop(true).build())
    }

    fun navigateFunctionsWithAds(id: Int) = withAds { navigateFunctions(id) }

    fun navigateFunctionsWithArgs(id: Int, key: String, value: String) {
        // Unlike navigateFunctions, no single-top option is set here.
        navController!!.navigate(id, Bundle().apply { putString(key, value) })
    }

    fun navigateFunctionsWithArgsWithAds(id: Int, key: String, value: String) =
        withAds { navigateFunctionsWithArgs(id, key, value) }

    companion object {
        const val INTERSTITIAL_ID = "interstitial"
    }
}
