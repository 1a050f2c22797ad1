/*
 * Drives the composition tool panel: preAttach caches the time labels, and onAttached fills the
 * quick-option list from UiConfigComposition. Callers then refresh the panel through
 * updateTimeLabels and updateOptionStates, which read the shared VideoState, TrimSettings and
 * HistoryState. canDetach keeps the panel open only while the composition has no videos and an
 * EMPTY source is loaded. That refusal is turned into a close request on UiStateMenu. The panel
 * slides and fades in and out, and it skips the show animation when it is already the current
 * tool.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import authorization.Feature
import app.callbacks.MultiplexCallback
import kotlin.math.floor
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.AdapterBase as ToolItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.ListItem
import ly.img.android.pesdk.ui.panels.item.QuickOptionItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.LinkedArrayList
import ly.img.android.pesdk.utils.ViewLayerTypeRestorer
import app.settingslist.StateHandler

open class VideoCompositionToolPanel @Keep constructor(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler) {
    private val compositionSettings = stateHandler.getState(VideoCompositionSettings::class)
    private val trimSettings = stateHandler.getState(TrimSettings::class)
    val videoState = stateHandler.getState(VideoState::class)
    private val loadState = stateHandler.getState(LoadState::class)
    private val uiConfig = stateHandler.getState(UiConfigComposition::class)

    override fun getLayoutResource(): Int {
        return R.layout.imgly_panel_editor_composition
    }

    override fun feature(): Feature {
        return Feature.COMPOSITION
    }

    override fun getHistorySettings(): Array<Class<*>?> {
        return arrayOf(
            TrimSettings::class.java,
            VideoCompositionSettings::class.java
        )
    }

    override fun getHistoryLevel(): Int {
        return 1
    }

    override fun onAttached(context: Context, panelView: View) {
        val videoQuickOptionsList = panelView
            .findViewById<HorizontalListView>(R.id.imgly_list_options_quick)
        // The list is optional in the layout; without it quickOptionList stays null and
        // updateOptionStates does nothing.
        if (videoQuickOptionsList != null) {
            quickOptionList = uiConfig.quickOptionList

            val adapter = ToolItemAdapter()
            adapter.setItems(quickOptionList)
            adapter.itemHost = MultiplexCallback(this, 15)
            videoQuickOptionsList.setAdapter(adapter)
            // Kept so that updateOptionStates can push each changed item back to the list.
            quickListAdapter = adapter
        }
    }

    fun updateTimeLabels() {
        // All times are divided by 1e9 below, so they are handled as nanoseconds; the start label
        // shows the playback position, clamped at zero.
        var startMilliseconds = videoState.presentationTime.coerceAtLeast(0L)
        // With a negative trim end the video's duration is used instead, and the trim start is
        // then subtracted and the result clamped at zero. For example, a duration of 90e9 with a
        // start of 10e9 gives 80e9, shown as 1 min 20 s.
        var endMilliseconds = if (trimSettings.endTime < 0)
            videoState.duration
        else
            trimSettings.endTime
        endMilliseconds -= trimSettings.startTime
        endMilliseconds = endMilliseconds.coerceAtLeast(0L)

        startTimeText?.run {
            // Truncates to whole seconds, then splits the value into minutes and remaining
            // seconds, so 125e9 gives 125 s, which is 2 minutes and 5 seconds.
            val totalSeconds = (startMilliseconds / 1.0E9).toLong().toFloat()
            val minutes = floor(totalSeconds / 60.0f).toLong()
            val seconds = (totalSeconds - minutes * 60.0f).toLong()
            text = resources.getString(2132018073, minutes, seconds)
        }
        endTimeText?.run {
            val totalSeconds = (endMilliseconds / 1.0E9).toLong().toFloat()
            val minutes = floor(totalSeconds / 60.0f).toLong()
            val seconds = (totalSeconds - minutes * 60.0f).toLong()
            text = resources.getString(2132018074, minutes, seconds)
        }
    }

    fun updateOptionStates(state: HistoryState) {
        val optionsList = this.quickOptionList ?: return
        for (item in optionsList) {
            if (item is QuickOptionItem) {
                // Type 0 follows playback, and types 1 and 2 follow undo and redo availability at
                // history level 1, the value getHistoryLevel returns.
                item.isEnabled = (item.type == 0 && videoState.playing)
                        || (item.type == 1 && state.canUndo(1))
                        || (item.type == 2 && state.canRedo(1))
                quickListAdapter?.updateItem(item)
            }
        }
    }

    public override fun createShowAnimator(panelView: View): Animator {
        // The show animation gets zero duration when the composition tool is the current tool id
        // and 300 ms otherwise, and the panel fades in while sliding up from its own height.
        val duration = if (stateHandler.getState(UiStateMenu::class).currentToolId == "imgly_tool_composition") 0L else 300L
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    panelView,
                    "alpha",
                    0.0f,
                    1.0f
                ),
                ObjectAnimator.ofFloat(
                    panelView,
                    "translationY",
                    panelView.height.toFloat(), 0F
                )
            )
            addListener(ViewLayerTypeRestorer(panelView))
            setDuration(duration)
        }
    }

    override fun createExitAnimator(panelView: View): Animator {
        // Reverses the show motion, fading out while sliding down by the panel height over 600 ms.
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    panelView,
                    "alpha",
                    1.0f,
                    0.0f
                ),
                ObjectAnimator.ofFloat(
                    panelView,
                    "translationY",
                    0F,
                    panelView.height.toFloat()
                )
            )
            addListener(ViewLayerTypeRestorer(panelView))
            setDuration(600L)
        }
    }

    override fun canDetach(): Boolean {
        val compositionSettings = compositionSettings
        // The read lock is released in finally, even on the early returns.
        compositionSettings.lockRead()
        try {
            // Only an empty composition without any loaded video blocks leaving
            if (compositionSettings.videosValue.isEmpty()) {
                // A null video source compares unequal to EMPTY, so leaving is allowed in that
                // case too.
                return loadState.videoSource?.sourceType != VideoSource.SOURCE_TYPE.EMPTY
            }
            return true
        } finally {
            compositionSettings.unlockRead()
        }
    }

    override fun onDetachPrevented(revert: Boolean?) {
        super.onDetachPrevented(revert)
        // Turns the refused leave into a close request, which UiStateMenu drops while an export is
        // running.
        stateHandler.getState(UiStateMenu::class).closeClicked()
    }

    override fun onDetached() {
    }

    override fun isCancelable(): Boolean {
        return false
    }

    @JvmField
    protected var quickOptionList: LinkedArrayList<out ListItem>? = null
    private var quickListAdapter: ToolItemAdapter? = null
    @JvmField
    var animatorSet: AnimatorSet? = null
    private var startTimeText: TextView? = null
    private var endTimeText: TextView? = null

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        // Either view may be absent from the layout, and updateTimeLabels then skips that label
        // through its safe calls.
        endTimeText = view.findViewById(R.id.imgly_text_video_editing_time_end)
        startTimeText = view.findViewById(R.id.imgly_text_video_editing_time_start)

        // Only the slider's theme is read here; unlike the trim panel, this panel assigns no video
        // part to it.
        view.findViewById<TrimSlider>(R.id.imgly_video_trim_slider)
            ?.let { it.themeReader.readTheme() }
    }
}
