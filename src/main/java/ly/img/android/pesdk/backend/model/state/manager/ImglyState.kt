/*
 * An open StateHolder subclass that adds no members of its own.
 */
package ly.img.android.pesdk.backend.model.state.manager

import app.settingslist.StateHolder

open class ImglyState : StateHolder()
