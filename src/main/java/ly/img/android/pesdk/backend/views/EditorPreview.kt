package ly.img.android.pesdk.backend.views

import android.content.Context
import android.util.AttributeSet
import ly.img.android.pesdk.backend.model.state.EditorShowState
import preview.GlPreviewView

/**
 * Editor preview view.
 */
class EditorPreview(context: Context, attrs: AttributeSet?) : GlPreviewView(context, attrs) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Write the new view size into the show state
        val showState: EditorShowState = getShowState()
        val location = IntArray(2)

        // getLocationOnScreen fills the array with the view's x and y on screen.
        getLocationOnScreen(location)
        // Add the location offset, so the rect is in screen coordinates
        showState.viewRect[location[0], location[1], location[0] + w] = location[1] + h
        showState.dispatchEvent("EditorShowState.CHANGE_SIZE", false)
        showState.dispatchEvent("EditorShowState.PREVIEW_DIRTY", false)
    }
}
