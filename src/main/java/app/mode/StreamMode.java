package app.mode;

/**
 * The app's flavor: SWISH sells streaming through subscriptions (ordinal 0), RALLARA streams
 * through the partner platform after a partner sign-in (ordinal 1).
 */
public enum StreamMode {
    SWISH,
    RALLARA;

    /**
     * Whether purchases (RevenueCat) are used: only the SWISH flavor sells subscriptions.
     */
    public static boolean isEnabled() {
        return StreamConfig.streamMode == SWISH;
    }
}
