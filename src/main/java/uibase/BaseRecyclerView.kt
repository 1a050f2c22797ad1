// Stand-in for the img.ly editor SDK's list view bound to the editor state (not served by any registry).
package uibase

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.settingslist.StateHandler

/** A list that tells subclasses when it joins and leaves an editor window, with the editor's state handler. */
abstract class BaseRecyclerView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    RecyclerView(context, attrs, defStyle) {

    /**
     * Empty by default; subclasses override it to bind to the editor state.
     */
    open fun onAttachedToUI(stateHandler: StateHandler) {
    }

    open fun onDetachedFromUI(stateHandler: StateHandler) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // super runs first, so the view is attached before subclasses see the handler. The handler
        // is looked up from the view's context on each call.
        onAttachedToUI(StateHandler.findInViewContext(context))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The handler is looked up again here rather than kept from the attach.
        onDetachedFromUI(StateHandler.findInViewContext(context))
    }

    // w5-editor:
    /** The state handler of the editor this list is shown in. */
    val stateHandler: StateHandler
        get() = StateHandler.findInViewContext(context)
}
