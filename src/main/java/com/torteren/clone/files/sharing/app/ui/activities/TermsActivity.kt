/*
 * Asks the user to accept the terms. Cancel stores "no" in "isTerm" and closes the task's
 * activities. Accept stores "yes" and goes on through loadwithAds. SplashActivity opens
 * MainActivity directly only when "isTerm" equals "yes".
 */
package com.torteren.clone.files.sharing.app.ui.activities

import android.os.Bundle
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.databinding.ActivityTermsBinding
import com.torteren.clone.files.sharing.app.helpers.SharedPrefs

class TermsActivity : BaseActivity() {

    lateinit var binding: ActivityTermsBinding
    lateinit var prefs: SharedPrefs

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        requestNewInterstitial()
        prefs = SharedPrefs(this)

        binding.btnCancel.setOnClickListener {
            prefs.set("isTerm", "no")

            // Finishes this activity and the activities below it in the task that share its
            // affinity.
            finishAffinity()
        }
        binding.btnAccept.setOnClickListener {
            prefs.set("isTerm", "yes")
            loadwithAds(this, MainActivity())
        }
    }
}
