/*
 * Bridges a Material slider's change listener into a coroutine channel. invoke registers the
 * listener and posts one send of the current value after pending UI work. It then suspends in
 * awaitClose, whose block removes the listener when the channel closes or the collector cancels.
 */
package sliders

import com.google.android.material.slider.Slider
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * The body of a callback flow of [slider]'s values: the value once the screen is set up, then every
 * change, by the user or by code, is sent until the flow's collector stops. [completion] is unused
 * (the flow starts this body itself).
 */
class SliderValueProducer(val slider: Slider, completion: Continuation<*>?) : suspend (ProducerScope<Float>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Float>) {
        // trySend never suspends, because the listener cannot; a value is dropped when the channel
        // is full or closed.
        val listener = Slider.OnChangeListener { _, value, _ -> scope.trySend(value) }
        slider.addOnChangeListener(listener)
        // The value the screen leaves the slider at is sent too: setting the value it starts at is no change.
        slider.post { scope.trySend(slider.value) }
        scope.awaitClose { slider.removeOnChangeListener(listener) }
    }
}
