package com.mibedor.uhfexample;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's clock for the tests: Robolectric returns from SystemClock.sleep at once and moves its
 * clock on, so a worker thread's polling loop would spin and race the clock. Here a worker thread
 * really sleeps, at most a second (so a 15-minute poll does not hold a pool thread past a test),
 * while the main thread keeps Robolectric's behaviour.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class HostClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(Math.min(millis, 1000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
