// Stand-in for the img.ly editor SDK's color picker view (not served by any registry).
package ly.img.android.pesdk.ui.widgets.colorpicker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import colorpicking.ColorPickerListener

/**
 * Shows the selected color as its background. The SDK's hue and saturation fields are not built,
 * so no color is picked here and [listener] is only kept.
 */
class ColorPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var listener: ColorPickerListener? = null

    var selectedColor: Int = 0
        set(value) {
            field = value
            setBackgroundColor(value)
        }
}
