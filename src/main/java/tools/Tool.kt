// Stand-in for the img.ly editor SDK's tool asset (not served by any registry).
package tools

import android.os.Parcel
import app.settingslist.StateHandler
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ze.BaseAsset

/** An editor tool: its id and the panel class shown when the tool is opened. */
open class Tool(id: String, @JvmField val panelClass: Class<out AbstractToolPanel>) : BaseAsset(id) {

    /** Builds this tool's panel for the given state handler through the panel's (StateHandler) constructor. */
    fun createPanel(stateHandler: StateHandler): AbstractToolPanel =
        panelClass.getConstructor(StateHandler::class.java).newInstance(stateHandler)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags)
}
