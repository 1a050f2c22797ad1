// Stand-in for the img.ly editor SDK's icon-only option (not served by any registry).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

/** A quick option shown by its icon resource alone. */
open class IconOption(id: Int, iconRes: Int) : QuickOptionItem(id, 0, ImageSource.create(iconRes))
