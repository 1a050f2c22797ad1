/*
 * Supplies one of two drawables from the fragment's resources: index 0 gets the first, every other
 * index the second, each loaded with no theme and typed as nullable.
 */
package app.scoreboard

import androidx.core.content.res.ResourcesCompat
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment
import kotlin.jvm.internal.Lambda

/**
 * Provides the drawable selected by [index].
 */
internal class NoInlayStudioAction(
    private val fragment: NoInlayStudioFragment,
    val index: Int,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke() =
        when (index) {
            0 -> ResourcesCompat.getDrawable(fragment.resources, 2131231172, null)
            else -> ResourcesCompat.getDrawable(fragment.resources, 2131231169, null)
        }
}
