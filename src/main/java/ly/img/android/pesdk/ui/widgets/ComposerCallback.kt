package ly.img.android.pesdk.ui.widgets

import androidx.recyclerview.widget.ItemTouchHelper as F_2

/**
 * Mode 0 does nothing, mode 1 creates a new add item, and any other mode expects an ItemTouchHelper
 * argument and detaches it from its list.
 */
class ComposerCallback(val mode: Int) : (Any?) -> Any {
    override fun invoke(argument: Any?): Any {
        return when (mode) {
            0 -> Unit
            1 -> VideoComposerView.VideoAddItem()
            else -> {
                (argument as F_2).attachToRecyclerView(null)
                Unit
            }
        }
    }

    companion object {
        @JvmField
        val NOOP = ComposerCallback(0)

        @JvmField
        val ADD_ITEM = ComposerCallback(1)

        @JvmField
        val CLEAR_ADAPTER = ComposerCallback(2)
    }
}
