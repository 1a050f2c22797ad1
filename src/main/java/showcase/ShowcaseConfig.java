/*
 * Plain mutable defaults a tutorial reads: zero delay and ARGB colour ints for the mask, the
 * content text and the dismiss text.
 */
package showcase;

/**
 * Settings shared by the steps of a tutorial: the delay before a step shows, and the colours of
 * the mask and of the texts.
 */
public class ShowcaseConfig {
    public long delayMillis = 0L;
    public int maskColor = 0xdd000000;
    public int contentTextColor = 0xffffffff;
    public int dismissTextColor = 0xffffffff;
}
