/*
 * Forwards each frame of a ValueAnimator to one of two targets picked by the tag. Tag 0 treats the
 * target as a ScreenShapeDelegate and applies the animated Float as its view's alpha. Any other
 * tag treats it as an EditorShowState and stores the animated Transformation on it.
 */
package app.animation

import android.animation.ValueAnimator
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.EditorShowState

class AnimatorUpdateHandler(
    val target: Any,
    val tag: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (tag) {
            0 -> {
                val delegate = target as ScreenShapeDelegate
                val value = animation.getAnimatedValue() as Float
                delegate.view.setAlpha(value)
            }

            else -> {
                // A target or animated value whose type does not match the tag throws
                // ClassCastException on the first frame.
                val state = target as EditorShowState
                val transformation = animation.getAnimatedValue() as Transformation
                state.p = transformation
                state.a("EditorShowState.TRANSFORMATION", false)
            }
        }
    }
}
