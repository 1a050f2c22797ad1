// Stand-in for the img.ly editor SDK's list item animator (not served by any registry).
package animators

import android.animation.TimeInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator

/** The default item animations of a list, with the interpolator the list asks for kept here. */
class ListItemAnimator : DefaultItemAnimator() {
    var interpolator: TimeInterpolator? = null
}
