package app.constants;

/**
 * Settings of the 16-bit sample mixing that the short-array lambdas load before they mix.
 */
public final class ShortConstants {
    /** The mixing in use; 0 is the clamped sum of {@link app.egl.EglConfigSpec#combine}, the only one. */
    public static int mode = 0;

    private ShortConstants() {
    }
}
