/*
 * Creates a value for a layer-combine operation, chosen by property: 0 returns the current value
 * of the operation's layer list, and other values return a new LayerCombineState.
 */
package ly.img.android.pesdk.backend.operator.rox

import kotlin.jvm.internal.Lambda
import support.LayerCombineState

class LayerCombineInitializer(private val operation: RoxLayerCombineOperation, private val property: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (property) {
        0 -> operation.layerListSettings.layers().current()
        else -> LayerCombineState(operation.getStateHandler())
    }
}
