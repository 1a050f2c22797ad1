/*
 * Creates and configures an AAC audio encoder from a source format when the holder is built,
 * trying combinations of fallback values until one configures. Every rule has its listed values
 * plus one "keep the source value" choice, and each combination is numbered by a mixed-radix
 * index. The first combination keeps every source value.
 */
package app.media

import android.media.MediaCodec
import android.media.MediaFormat
import app.errors.UnimplementedError
import app.fallback.FallbackRule
import app.fallback.FallbackRules

class MediaCodecHolder(
    val format: MediaFormat,
) {
    val codec: MediaCodec = createCodec(format)

    private fun createCodec(format: MediaFormat): MediaCodec {
        // Counts all combinations: for example, rules with 2 and 1 values give 3 × 2 = 6.
        var permutations = 1
        FallbackRules.rules.forEach {
            val rule = it.second as FallbackRule
            permutations *= rule.values.size + 1
        }
        // Any exception while building or configuring a combination skips to the next index, so
        // the first combination that configures wins.
        permutationLoop@ for (i in 0..<permutations) {
            try {
                val permFormat = MediaFormat()

                FallbackRules.rules.forEachIndexed { index, pair ->
                    val key = pair.first as String
                    val rule = pair.second as FallbackRule
                    val ruleSize = rule.values.size + 1

                    // The product of the earlier rules' choice counts is this rule's digit weight
                    // in the index.
                    var rulePermute = 1
                    for (j in 0..<index) with(FallbackRules.rules[j].second as FallbackRule) {
                        rulePermute *= values.size + 1
                    }

                    // -1 keeps the value of the source format
                    val ruleIndex = (i / rulePermute) % ruleSize - 1

                    val clazz = rule.type
                    when {
                        clazz == String::class -> {
                            val value = if (ruleIndex == -1) format.getString(key) else rule.values[ruleIndex]
                            // A null value leaves the key out of the trial format.
                            if (value != null) permFormat.setString(key, value as String)
                        }
                        clazz == Int::class -> {
                            val value = if (ruleIndex == -1) format.getInteger(key) else rule.values[ruleIndex]
                            if (value != null) permFormat.setInteger(key, value as Int)
                        }
                        else -> throw UnimplementedError("AutoFallbackRule type is not implemented.", 1)
                    }
                }

                // These keys are set after the rules, so they override any rule values for the
                // same keys.
                permFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC)
                permFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 32768)

                val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)

                codec.configure(permFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)

                return codec
            } catch (_: Exception) {
                continue@permutationLoop
            }
        }
        // Reached only when no combination configured, so construction fails with an
        // IllegalStateException.
        error("AudioEncoder not supported")
    }
}
