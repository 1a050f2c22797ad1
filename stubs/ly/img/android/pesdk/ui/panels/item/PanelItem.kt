// Stand-in for the img.ly editor SDK's color list entry (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

/** A named color of a color option list; [colorData] holds its ARGB value. */
open class PanelItem(name: String?, val colorData: ColorData) : ListItem(name) {

    /** The ARGB value of a list color. */
    class ColorData(var value: Int)
}
