package com.torteren.clone.files.sharing.app.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.torteren.clone.files.sharing.app.databinding.ActivitySplashBinding
import com.torteren.clone.files.sharing.app.helpers.SharedPrefs

class SplashActivity : AppCompatActivity() {

    lateinit var binSplashBinding: ActivitySplashBinding
    lateinit var prefs: SharedPrefs
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binSplashBinding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binSplashBinding.root)
        prefs = SharedPrefs(this)


        // After 3000 ms on the main thread, the app goes to MainActivity only if "isTerm" is
        // exactly "yes", case-sensitive. Any other value opens TermsActivity. The splash then closes.
        handler.postDelayed({
            if (prefs.get("isTerm").equals("yes", false)) {
                startActivity(
                    Intent(
                        this@SplashActivity,
                        MainActivity::class.java
                    )
                )

            } else {
                startActivity(
                    Intent(
                        this@SplashActivity,
                        TermsActivity::class.java
                    )
                )
            }
            finish()
        }, 3000)
    }

    override fun onDestroy() {
        // Leaving before the delay ends opens nothing
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
