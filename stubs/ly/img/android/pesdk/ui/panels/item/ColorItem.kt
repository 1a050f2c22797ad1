// Stand-in for the img.ly editor SDK's pipette color entry (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

/** The color list entry that takes its color from the pipette at [posX], [posY] (0 while unset). */
open class ColorItem(name: String?, colorData: ColorData) : PanelItem(name, colorData) {
    @JvmField
    var posX: Float = 0f

    @JvmField
    var posY: Float = 0f
}
