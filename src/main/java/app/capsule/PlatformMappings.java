/*
 * Built once at class load, the table indexed by Platforms ordinal gives eight platforms the case
 * numbers 1 to 8 in the order listed.
 */
package app.capsule;

import com.velvetro.swishLive.models.Platforms;

// Ordinal-to-case table for switches over Platforms.
public abstract class PlatformMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The table is sized from the Platforms values present at run time, so any slot without an
        // assignment below stays 0.
        int[] mapping = new int[Platforms.values().length];
        try {
            // Each assignment sits in its own NoSuchFieldError catch. A constant missing at run
            // time leaves its slot 0 while the others still fill. For example, the slot at
            // FACEBOOK's ordinal holds 1.
            mapping[Platforms.FACEBOOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Platforms.YOUTUBE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Platforms.RTMP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Platforms.SWISHTV.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Platforms.SEF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Platforms.MYTVCHAIN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Platforms.RALLARA.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Platforms.TWITCH.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
