/*
 * Builds switch lookup tables that turn an enum ordinal into a small case number. One platform
 * constant maps to 1, and LOW, ULTRA_LOW, MEDIUM, HIGH and ULTRA_HIGH map to 1 through 5. Any
 * ordinal left unset stays 0, the default case.
 */
package speedtest;

import com.velvetro.swishLive.models.Platforms;

import quality.QualityLevel;

// Lookup tables mapping enum ordinals to switch case numbers
public abstract class PlatformQualityMaps {
    public static final int[] $SwitchMap$com$swish$swishLive$models$Platforms;
    public static final int[] $SwitchMap$quality$QualityLevel;

    static {
        int[] platformMap = new int[Platforms.values().length];
        // Each entry sits in its own try, so a constant missing at run time (NoSuchFieldError)
        // only leaves its slot at 0.
        try {
            platformMap[Platforms.FACEBOOK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$swish$swishLive$models$Platforms = platformMap;
        int[] qualityMap = new int[QualityLevel.values().length];
        try {
            qualityMap[QualityLevel.LOW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            qualityMap[QualityLevel.ULTRA_LOW.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            qualityMap[QualityLevel.MEDIUM.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            qualityMap[QualityLevel.HIGH.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            qualityMap[QualityLevel.ULTRA_HIGH.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$quality$QualityLevel = qualityMap;
    }
}
