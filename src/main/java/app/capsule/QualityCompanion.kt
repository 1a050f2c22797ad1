/*
 * Maps a byte rate to a Quality tier and serves Quality's cached serializer.
 */
package app.capsule

import app.capsule.Quality.HIGH
import app.capsule.Quality.LOW
import app.capsule.Quality.MEDIUM
import app.capsule.Quality.ULTRA_HIGH
import kotlinx.serialization.KSerializer

public object QualityCompanion {
    @Suppress("UNCHECKED_CAST")
    private inline val cachedSerializer: KSerializer<Quality>
        get() = Quality.`$cachedSerializer$delegate`.value as KSerializer<Quality>

    public fun fromRate(bytesPerSecond: Long): Quality {
        // Integer division truncates, so 3,000,000 bytes per second becomes 2929; comparisons are
        // strict, so a rate equal to a tier's minimum drops to the tier below.
        val rate = bytesPerSecond / 1024//Quantize to kilo bytes per second
        return when {
            rate > ULTRA_HIGH.minKBps -> ULTRA_HIGH
            rate > HIGH.minKBps -> HIGH
            rate > MEDIUM.minKBps -> MEDIUM
            else -> LOW
        }
    }

    public fun serializer(): KSerializer<Quality> = cachedSerializer
}
