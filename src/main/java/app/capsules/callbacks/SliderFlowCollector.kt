package app.capsules.callbacks

import com.google.android.material.slider.Slider
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Turns a Material Slider's value changes into a producer suited to callbackFlow, and removes its
 * listener once the channel closes.
 */
class SliderFlowCollector(val slider: Slider) : suspend (ProducerScope<Float>) -> Unit {
    override suspend fun invoke(producerScope: ProducerScope<Float>) {
        // trySend never suspends inside the UI listener; its result is ignored, so a value the
        // channel refuses is simply dropped.
        val collectedItemHolder = Slider.OnChangeListener { _, value, _ -> producerScope.trySend(value) }
        slider.addOnChangeListener(collectedItemHolder)
        // Keeps the listener attached until the channel is closed
        producerScope.awaitClose { slider.removeOnChangeListener(collectedItemHolder) }
    }
}
