/*
 * Produces a new object for a video composition operation on each call, chosen by property: 0
 * gives an audio source player over the composition's PCM data, and any other value gives a
 * two-slot VideoCompositionSource array.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.Lambda
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer

class AudioPlayerInitializer(private val operation: RoxVideoCompositionOperation, private val property: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any = when (property) {
        0 -> AudioSourcePlayer(
            operation.getStateHandler(), AudioCompositionPCMData(operation.getStateHandler()), true, true,
        )
        else -> Array(2) { VideoCompositionSource(operation) }

    }
}
