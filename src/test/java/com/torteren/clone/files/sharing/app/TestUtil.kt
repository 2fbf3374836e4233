package com.torteren.clone.files.sharing.app

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper, its clock moving on about as fast as real time, until the condition holds;
 * other threads post to it meanwhile.
 */
fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        if (condition()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** Clears a Kotlin companion's singleton, which outlives one test in this JVM. */
fun resetInstance(type: Class<*>) {
    type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}
