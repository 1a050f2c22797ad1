package app.mode;

import kotlin.jvm.internal.Intrinsics;

/**
 * The comparison of two equal literals always holds, so streamMode is always RALLARA.
 */
public abstract class StreamConfig {
    public static final StreamMode streamMode;

    static {
        // "rallara" selects RALLARA, any other flavor falls back to SWISH.
        streamMode = Intrinsics.areEqual("rallara", "rallara") ? StreamMode.RALLARA : StreamMode.SWISH;
    }

    /**
     * The shell's stream tab belongs to the SWISH flavor, so this build (RALLARA) has none.
     */
    public static boolean isStreamEnabled() {
        return streamMode == StreamMode.SWISH;
    }

    // setup:
    /** The build flavor ("rallara" or "swish") that streamMode was chosen from. */
    public static final String flavor = streamMode == StreamMode.RALLARA ? "rallara" : "swish";
}
