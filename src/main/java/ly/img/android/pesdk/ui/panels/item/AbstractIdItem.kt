// Stand-in for the img.ly editor SDK's list entry with a string id (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A list entry found by its string [id], e.g. a tool of the main menu. */
abstract class AbstractIdItem(@JvmField val id: String, name: String?, icon: ImageSource?) : ListItem(name, icon)
