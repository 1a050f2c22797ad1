/*
 * Gates clip publishing on the flavor: it is true only when StreamConfig.streamMode is SWISH.
 */
package app.mode;

/**
 * Whether the clips cut after a live are published (uploaded to the storage bucket and saved in
 * the Capsules collection): only the SWISH flavor, whose own platform shows them, publishes them;
 * otherwise they stay in the phone's clips folder.
 */
public final class CapsuleUploads {
    private CapsuleUploads() {
    }

    public static boolean isEnabled() {
        // The mode is read on every call, so a change to StreamConfig.streamMode counts at the
        // next check.
        return StreamConfig.streamMode == StreamMode.SWISH;
    }
}
