package app.callbacks

import android.view.View
import extensions.show

/** View helpers for the Java and Kotlin screens. */
object KotlinUtils {
    /** Shows [view] when [visible], else hides it (gone). */
    fun setVisible(view: View, visible: Boolean) = view.show(visible)
}
