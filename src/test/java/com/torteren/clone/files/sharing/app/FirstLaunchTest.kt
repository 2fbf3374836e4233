/*
 * Checks the first-run terms gate. Once its delay has passed, the splash screen must finish and
 * start either the terms screen or the main screen, depending on the answer the terms screen
 * stored under "isTerm". Each test reaches the terms screen through a splash launch, taps one
 * button, and checks the stored answer and the screen it opens. It then launches the splash again
 * to see that answer take effect.
 */
package com.torteren.clone.files.sharing.app

import android.os.Looper
import com.torteren.clone.files.sharing.app.helpers.SharedPrefs
import com.torteren.clone.files.sharing.app.ui.activities.MainActivity
import com.torteren.clone.files.sharing.app.ui.activities.SplashActivity
import com.torteren.clone.files.sharing.app.ui.activities.TermsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FirstLaunchTest {
    private val prefs = SharedPrefs(RuntimeEnvironment.getApplication())

    private fun launchSplash(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advances the main looper by 3 simulated seconds, so work the splash posted with a delay
        // runs before the splash is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    private fun terms(): TermsActivity {
        // Robolectric starts each test with empty preferences, so the first launch must land on
        // terms.
        assertEquals(TermsActivity::class.java.name, launchSplash())
        return Robolectric.buildActivity(TermsActivity::class.java).setup().get()
    }

    @Test
    fun acceptStoresYesOpensMainAndLaterLaunchesSkipTerms() {
        val terms = terms()
        terms.binding.btnAccept.performClick()
        assertEquals("yes", prefs.get("isTerm"))
        assertEquals(MainActivity::class.java.name, shadowOf(terms).nextStartedActivity.component!!.className)
        assertEquals(MainActivity::class.java.name, launchSplash())
    }

    @Test
    fun cancelStoresNoAndCloses() {
        val terms = terms()
        terms.binding.btnCancel.performClick()
        assertEquals("no", prefs.get("isTerm"))
        assertTrue(terms.isFinishing)
        assertEquals(TermsActivity::class.java.name, launchSplash())
    }
}
