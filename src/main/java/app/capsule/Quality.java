/*
 * Five stream quality levels. Each has an empty label and four integer settings exposed through
 * getters, and the enum is made serializable through a lazily built serializer.
 */
package app.capsule;

import kotlin.LazyKt;
import kotlinx.serialization.Serializable;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

@Serializable
public enum Quality {
    /**
     * ULTRA_LOW and LOW carry identical values, so code that must tell them apart has to compare
     * the constants themselves.
     */
    ULTRA_LOW("", 640, 360, 400, 800),
    LOW("", 640, 360, 400, 800),
    MEDIUM("", 858, 480, 2000, 1200),
    HIGH("", 1280, 720, 4000, 2500),
    ULTRA_HIGH("", 1920, 1080, 15000, 6000);

    private final int bitRate;
    private final int minKBps;
    private final String quality;
    private final int x;
    private final int y;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final QualityCompanion Companion = QualityCompanion.INSTANCE;
    /**
     * PUBLICATION mode may let more than one thread run the factory, but every thread sees the
     * same first published serializer.
     */
    static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, QualitySerializerFactory.INSTANCE);

    /**
     * Argument order is label, x, y, minKBps, bitRate, which differs from the field declaration
     * order. For example, HIGH stores 1280 in x, 720 in y, 4000 in minKBps and 2500 in bitRate.
     */
    Quality(String quality, int x, int y, int minKBps, int bitRate) {
        this.quality = quality;
        this.x = x;
        this.y = y;
        this.minKBps = minKBps;
        this.bitRate = bitRate;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getBitRate() {
        return this.bitRate;
    }

    public final int getMinKBps() {
        return this.minKBps;
    }

    public final String getQuality() {
        return this.quality;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }
}
