// Stand-in for the img.ly editor SDK's tool asset (not served by any registry).
package tools

import android.os.Parcel
import app.settingslist.StateHandler
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ze.BaseAsset

/**
 * An editor tool: its id and the panel class shown when the tool is opened. A tool without its own panel class
 * (a menu entry) opens the panel registered under its id in [UiState.toolStateKey].
 */
open class Tool(id: String) : BaseAsset(id) {

    @JvmField
    var panelClass: Class<out AbstractToolPanel>? = null

    /** Builds this tool's panel for the given state handler through the panel's (StateHandler) constructor. */
    fun createPanel(stateHandler: StateHandler): AbstractToolPanel {
        val registry = UiState.toolStateKey
        // The registry map is read under its lock, and finally releases the lock even if the
        // lookup or the cast throws.
        registry.lock.lock()
        val type = try { panelClass ?: (registry.map[id] as Tool?)?.panelClass } finally { registry.lock.unlock() }
        // Throws NullPointerException when neither this tool nor its registry entry has a panel
        // class. Throws NoSuchMethodException when the panel lacks a public StateHandler
        // constructor.
        return type!!.getConstructor(StateHandler::class.java).newInstance(stateHandler)
    }

    /**
     * Zero: the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags)
}
