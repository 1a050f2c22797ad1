/*
 * Implements a two-argument function type so it can be handed straight to the picker as its click
 * callback. The bitmap is never read; only the index decides what happens.
 */
package app.handlers

import android.graphics.Bitmap
import app.broadcast.LiveViewModel
import app.scoreboard.LiveStateUpdater

/**
 * The partner wall picker's click on wall [index]: it becomes the live's partner wall, or, when it
 * already is, the live shows none.
 */
class RadiusHolder(private val viewModel: LiveViewModel) : (Int, Bitmap) -> Unit {
    override fun invoke(index: Int, bitmap: Bitmap) {
        // The index is compared with the live as it stands now. Clicking wall 3 twice resets it on
        // the second click instead of setting 3 again.
        if (viewModel.getCurrentLive().liveDetails.currentPartnerWall == index) {
            viewModel.updateLive(updateAction = LiveStateUpdater.partnerWallReset)
        } else {
            viewModel.updateLive { live -> live.liveDetails.currentPartnerWall = index }
        }
    }
}
