/*
 * Adds two 16-bit samples as a float and clamps the sum, so it never wraps around as a short
 * addition would.
 */
package app.egl;

/**
 * Mixing of two 16-bit samples into one, as the sample lambdas merge channels.
 */
public final class EglConfigSpec {

    private EglConfigSpec() {
    }

    /**
     * The sum of both samples, kept inside the part of the 16-bit range that headroom (0 to 1) leaves
     * free; 0 uses the whole range.
     */
    public static float combine(short first, short second, float headroom) {
        float limit = Short.MAX_VALUE * (1f - headroom);
        float sum = (float) first + second;
        // With headroom 0, 30000 + 10000 = 40000 clamps to 32767. The lower bound, -limit - 1,
        // gives -32768.
        return Math.max(-limit - 1f, Math.min(limit, sum));
    }
}
