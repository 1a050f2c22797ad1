/*
 * Two-flavor enum with static checks: isEnabled compares StreamConfig.streamMode with SWISH, and
 * imageLimit returns a fixed count.
 */
package app.mode;

/**
 * The app's flavor: SWISH sells its own subscriptions, RALLARA signs users in through the partner
 * platform.
 */
public enum StreamMode {
    SWISH,
    RALLARA;

    /** In-app subscriptions (RevenueCat) are on only in the SWISH flavor. */
    public static boolean isEnabled() {
        return StreamConfig.streamMode == SWISH;
    }

    /** Most partner images a user keeps (partner walls have their own fixed limit of 20). */
    public static int imageLimit() {
        // A constant, the same in both flavors.
        return 10;
    }
}
