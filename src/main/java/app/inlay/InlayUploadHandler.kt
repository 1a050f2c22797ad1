/*
 * Handles one callback from the upload screen, chosen by the mode fixed at construction. Modes 0
 * and 1 open the image source dialog for a partner image or wall slot. Modes 2 and 3 replace the
 * cells of the image or wall list. Mode 4 scrolls the image list, and any other mode scrolls the
 * wall list; what the argument must be depends on the mode.
 */
package app.inlay

import app.broadcast.InlayPartnerType
import com.velvetro.swishLive.ui.settings.inlayupload.InlayUploadFragment

class InlayUploadHandler(
    private val fragment: InlayUploadFragment,
    private val mode: Int
) : (Any?) -> Any {

    override fun invoke(t: Any?): Any {
        when(mode) {

            0 -> showImageSourceDialog(t, InlayPartnerType.PARTNER_IMAGE)

            1 -> showImageSourceDialog(t, InlayPartnerType.PARTNER_WALL)

            2 -> updateAdapter(t, true)

            3 -> updateAdapter(t, false)

            4 -> scrollTo(t, true)

            else -> scrollTo(t, false)

        }

        return Unit

    }

    private fun updateAdapter(t: Any?, isImages: Boolean) {

        // A null list returns without touching the adapter.
        val list = t as List<InlayCell>? ?: return

        val listView = if (isImages) fragment.binding?.inlayViewHorizontal else fragment.binding?.partnerWallList

        val adt = listView?.adapter as InlayAdapter

        adt.items = list

        adt.notifyDataSetChanged()
    }

    private fun showImageSourceDialog(grid: Any?, type: InlayPartnerType) {

        // Modes 0 and 1 need a number here; anything else fails the cast.
        val position = (grid as Number).toInt()

        InlayUploadFragment.showImageSourceDialog(fragment, position, type)

    }

    private fun scrollTo(t:Any?, isImages: Boolean) {
        val position = t as Int? ?: return
        val listView = if (isImages) fragment.binding?.inlayViewHorizontal else fragment.binding?.partnerWallList

        listView?.smoothScrollToPosition(position)
    }

}
