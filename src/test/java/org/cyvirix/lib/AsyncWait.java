/*
 * Polls a condition for tests, running queued main-looper work and sleeping between checks, and
 * fails the test through an assertion if the condition never holds.
 */
package org.cyvirix.lib;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lets background work finish and runs what it posted to the main looper, until done holds. */
public final class AsyncWait {
    private AsyncWait() {
    }

    public static void waitUntil(BooleanSupplier done) {
        waitUntil(done, 3000);
    }

    /** As waitUntil(done), for work that may take up to about timeoutMs (counted in 10 ms sleeps). */
    public static void waitUntil(BooleanSupplier done, int timeoutMs) {
        // 3000 ms gives 300 rounds; only the sleeps are counted, and a condition that is already
        // true skips idling entirely.
        for (int i = 0; i < timeoutMs / 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
