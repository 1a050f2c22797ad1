/*
 * A single shared callback that releases whichever AudioSourcePlayer it receives and keeps no
 * state of its own.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.Lambda
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer

internal object AudioPlayerReleaser : Lambda<Unit>(1), (AudioSourcePlayer) -> Unit {
    override fun invoke(it: AudioSourcePlayer) {
        it.release()
    }
}
