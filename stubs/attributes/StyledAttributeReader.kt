// Stand-in for the img.ly editor SDK's styled attribute reader (not served by any registry).
package attributes

import android.content.res.Resources
import android.content.res.TypedArray

/** The theme and the styled attributes a view's theme properties are read from. */
class StyledAttributeReader(@JvmField val theme: Resources.Theme, @JvmField val typedArray: TypedArray)
