// Stand-in for the img.ly editor SDK's theme attribute reader of a view (not served by any registry).
package app.gl

import android.content.res.Resources
import android.graphics.Rect
import attributes.StyledAttributeReader
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The theme-backed properties of a view: each one is read at its index of [styleable] and keeps
 * its default until then.
 */
class PropertyFactory(val styleable: IntArray) {

    /** Registered attributes by their index in [styleable]. */
    val themeAttributes = LinkedHashMap<Int, ThemeAttribute<*>>()

    /** Theme of the last read, for [readTheme]. */
    private var theme: Resources.Theme? = null

    /** One property read from the styled attributes. */
    inner class ThemeAttribute<T>(val index: Int, var value: T, private val reader: (StyledAttributeReader, Int, T) -> T) :
        ReadWriteProperty<Any?, T> {
        fun read(attributeReader: StyledAttributeReader) {
            theme = attributeReader.theme
            if (attributeReader.typedArray.hasValue(index)) {
                value = reader(attributeReader, index, value)
            }
        }

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
        }
    }

    private fun <T> register(index: Int, default: T, reader: (StyledAttributeReader, Int, T) -> T): ThemeAttribute<T> =
        ThemeAttribute(index, default, reader).also { themeAttributes[index] = it }

    fun booleanProperty(index: Int, default: Boolean) = register(index, default) { r, i, v -> r.typedArray.getBoolean(i, v) }

    fun floatProperty(index: Int, default: Float) = register(index, default) { r, i, v -> r.typedArray.getFloat(i, v) }

    fun dimensionProperty(index: Int, default: Float) = register(index, default) { r, i, v -> r.typedArray.getDimension(i, v) }

    fun intProperty(default: Int, index: Int) = register(index, default) { r, i, v -> r.typedArray.getInt(i, v) }

    /** Reads every attribute again from the theme of the last read (no-op before any read). */
    fun readTheme() {
        val currentTheme = theme ?: return
        val typedArray = currentTheme.obtainStyledAttributes(styleable)
        val attributeReader = StyledAttributeReader(currentTheme, typedArray)
        for (themeAttribute in themeAttributes.values) {
            themeAttribute.read(attributeReader)
        }
        typedArray.recycle()
    }

    companion object {
        /**
         * Whether the point (edgePoints[0], edgePoints[1]) lies beyond the given side of [rect]
         * (0 left, 1 top, 2 right, 3 bottom).
         */
        @JvmStatic
        fun isEdgeIntersecting(side: Int, edgePoints: FloatArray, rect: Rect): Boolean = when (side) {
            0 -> edgePoints[0] < rect.left
            1 -> edgePoints[1] < rect.top
            2 -> edgePoints[0] > rect.right
            else -> edgePoints[1] > rect.bottom
        }

        /**
         * Moves the point (edgePoints[0], edgePoints[1]) along the line through (edgePoints[2],
         * edgePoints[3]) onto the given side of [rect]; a line parallel to that side gives a
         * non-finite point.
         */
        @JvmStatic
        fun applyEdgeClamp(side: Int, edgePoints: FloatArray, rect: Rect) {
            val x0 = edgePoints[0]
            val y0 = edgePoints[1]
            val x1 = edgePoints[2]
            val y1 = edgePoints[3]
            if (side == 0 || side == 2) {
                val x = (if (side == 0) rect.left else rect.right).toFloat()
                edgePoints[0] = x
                edgePoints[1] = y0 + (x - x0) / (x1 - x0) * (y1 - y0)
            } else {
                val y = (if (side == 1) rect.top else rect.bottom).toFloat()
                edgePoints[0] = x0 + (y - y0) / (y1 - y0) * (x1 - x0)
                edgePoints[1] = y
            }
        }
    }
}
