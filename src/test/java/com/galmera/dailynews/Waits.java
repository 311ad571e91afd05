package com.galmera.dailynews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the app's background requests answer and its main-looper work run, as a device would. */
public final class Waits {

    private Waits() {
    }

    /** Idles the main looper (advancing its clock by the given step) until the condition holds or 10 s pass. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            // Each round runs the main-looper work due within 100 ms of its clock, then sleeps 20
            // ms for background threads. 500 rounds make 10 s of sleep and 50 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // No exception on timeout, so callers assert the result.
        return false;
    }
}
