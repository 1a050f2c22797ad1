// Stand-in for the img.ly editor SDK's list entry with view state flags (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A list entry whose shown state the adapter resets when the list changes: [stateFlag] and
 * [pendingFlag] back to 1, [flag] to 0.
 */
abstract class ItemStateHolder @JvmOverloads constructor(
    name: String? = null,
    icon: ImageSource? = null,
) : ListItem(name, icon) {
    /**
     * Starts at 1, the same value it is reset to, so a new entry already looks reset.
     */
    @JvmField
    var stateFlag: Int = 1

    /**
     * Also starts at its reset value of 1.
     */
    @JvmField
    var pendingFlag: Int = 1

    /**
     * Starts at 0, which is its reset value.
     */
    @JvmField
    var flag: Int = 0
}
