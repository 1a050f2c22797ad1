// Stand-in for Lyft Kronos's device Clock as the merged sync code names it (elapsed time only).
package app.clock;

/**
 * Monotonic clock of the device: milliseconds since boot, not changed by the user's time setting.
 */
public interface Clock {
    long elapsedTime();
}
