/*
 * Runs one of two jobs, picked by which constructor built it, since both take the same two
 * arguments in swapped order. The (target, view) form copies the view's current size into
 * target.viewSize. The (view, target) form applies pending content whose index matches the
 * target's, and otherwise reloads the source loader while content is still pending.
 */
package ly.img.android.pesdk.ui.widgets

import model.ImageSize

class ImageSourceSizeAction private constructor(
    val mode: Int,
    val imageSourceView: ImageSourceView,
    val target: ImageSourceParams
) : Runnable {

    constructor(target: ImageSourceParams, imageSourceView: ImageSourceView) : this(0, imageSourceView, target)

    constructor(imageSourceView: ImageSourceView, target: ImageSourceParams) : this(1, imageSourceView, target)

    override fun run() {
        when (mode) {
            0 -> {
                target.viewSize = ImageSize(imageSourceView.width, imageSourceView.height, 0)
            }
            else -> {
                val content = imageSourceView.pendingContent
                if (content != null) {
                    // An index match applies the content directly and returns, so the reload below
                    // is skipped.
                    if (content.index == target.index) {
                        ImageSourceView.applyContentDirectly(target, imageSourceView)
                        return
                    }
                }
                if (imageSourceView.pendingContent != null) {
                    imageSourceView.sourceLoader.reload()
                }
            }
        }
    }
}
