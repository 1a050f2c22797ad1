// Stand-in for the img.ly editor SDK's image provider of the ProviderState (not served by any registry).
package ly.img.android.pesdk.backend.model.state

import android.view.View
import java.util.Collections
import java.util.WeakHashMap

/** Keeps track of the image views attached to the editor, without keeping them alive. */
class ImageProvider {
    private val views: MutableSet<View> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<View, Boolean>()))

    fun attachView(view: View) {
        views.add(view)
    }

    /** Forgets the view; [release] is true when the view will not be attached again. */
    fun detachView(view: View, release: Boolean) {
        views.remove(view)
    }
}
