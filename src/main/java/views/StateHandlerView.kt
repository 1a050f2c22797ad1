// Stand-in for the img.ly editor SDK's view bound to the editor state (not served by any registry).
package views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.settingslist.StateHandler

/** A view that reads the editor's state handler from its context. */
abstract class StateHandlerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Resolved once in the constructor from the view's context and fixed for the view's lifetime.
     */
    val stateHandler: StateHandler = StateHandler.findInViewContext(context)

    var uiStateHandler: StateHandler? = null

    /**
     * Pixels per density-independent pixel, read once at construction; a later configuration
     * change does not update it.
     */
    var density: Float = context.resources.displayMetrics.density
}
