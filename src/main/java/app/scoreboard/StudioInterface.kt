/*
 * Lets studio screens call back into their host without knowing its class. The screen triggers
 * overlay renders, score buttons, camera, stream and zoom through these calls, while the host
 * keeps the state.
 */
package app.scoreboard

import android.view.View

/**
 * What a studio screen (Match, Baseball, NoInlay, Interview) asks of the studio that hosts it
 * (BaseStudioFragment): the camera and stream, the score and overlay, partner walls and zoom.
 */
interface StudioInterface {
    /** Sets up the camera preview, the observers and the zoom once the screen's views exist. */
    fun initStudio()

    /** Renders the overlay into the stream when an update is pending. */
    fun updateFilter()

    /** Asks for an overlay render after the layout has settled. */
    fun scheduleFilterUpdate()

    /** Shows the live's partner wall on the overlay, or none. */
    fun updatePartnerWall()

    /** Score −A, −B, +A, +B (or the point picker for sports with teams). */
    fun showFirstInlay()
    /**
     * The second to fourth score buttons, in the order listed above for the first.
     */
    fun showSecondInlay()
    fun showThirdInlay()
    fun showFourthInlay()

    fun showOptionsMenu(view: View)
    fun setSelectedIndex(index: Int)

    /** Opens the partner wall picker. */
    fun showStudioUnavailable()
    fun showSubscriptionRequired()
    fun onStreamButtonClicked()
    fun toggleStream()
    fun saveCapsule()
    fun switchCamera()
    fun setStreamingPaused(paused: Boolean)
    fun zoomOut()
    fun zoomIn()
}
