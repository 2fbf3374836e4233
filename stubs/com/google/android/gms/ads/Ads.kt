// Stand-in for the ads SDK: no ad service is reachable, so no ad is ever served. An AdView stays
// empty and every load fails, and the app goes on as it does without an ad.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /** No ad is served, so the view keeps no content. */
    fun loadAd(request: AdRequest) {}
}
