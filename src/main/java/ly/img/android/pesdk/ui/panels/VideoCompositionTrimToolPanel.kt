/*
 * Drives the trim panel for one video part of a composition. preAttach hands VideoState's current
 * part to the TrimSlider and caches the time labels, and onAttached builds the quick-option
 * adapter from UiConfigComposition. updateTimeLabels and updateOptionStates read VideoState and
 * TrimSettings and depend on that setup; updateOptionStates also needs the lateinit adapter.
 * onDetach clears the part in VideoState before the base detach runs, and the panel registers no
 * history settings.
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
import ly.img.android.pesdk.backend.model.state.HistoryState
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
import app.model.LinkedNode
import app.settingslist.StateHandler
import timeutils.TimeUtils

open class VideoCompositionTrimToolPanel @Keep constructor(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler) {
    val compositionSettings = stateHandler.getState(VideoCompositionSettings::class)
    private val trimSettings = stateHandler.getState(TrimSettings::class)
    val videoState = stateHandler.getState(VideoState::class)
    val uiStateMenu = stateHandler.getState(UiStateMenu::class)
    private val uiConfig = stateHandler.getState(UiConfigComposition::class)

    override fun getLayoutResource(): Int {
        return R.layout.imgly_panel_editor_composition_trim
    }

    override fun feature(): Feature {
        return Feature.TRIM
    }

    override fun getHistorySettings(): Array<Class<*>> {
        return emptyArray()
    }

    override fun onAttached(context: Context, panelView: View) {
        // Without the list view the lateinit fields stay unset, and updateOptionStates would then
        // throw on first access.
        panelView
            .findViewById<HorizontalListView>(R.id.imgly_list_options_quick)
            ?.let {
                quickListAdapter = ToolItemAdapter()
                quickOptionList = uiConfig.quickOptionListTrimView
                quickListAdapter.setItems(quickOptionList)
                quickListAdapter.itemHost = MultiplexCallback(this, 16)
                it.adapter = quickListAdapter
            }
    }

    fun updateTimeLabels() {
        // With no selected part the labels keep their previous text.
        val linkTarget = videoState.videoPart ?: return
        // The playback position shifted by the trim start goes through TimeUtils.toLocalTime for
        // this part, and the start label is that value minus the part's own trimStart, clamped at
        // zero.
        val startTime =
            TimeUtils.toLocalTime(linkTarget, videoState.presentationTime + trimSettings.startTime)
        val videoPart = linkTarget as LinkedNode
        val startMilliseconds = (startTime - videoPart.trimStart)
            .coerceAtLeast(0L)

        // The end label is the part's trimEnd minus the TrimSettings start, clamped at zero, so a
        // trimEnd of 30e9 with a start of 5e9 gives 25e9, shown as 0 min 25 s.
        val endMilliseconds =
            (videoPart.trimEnd - trimSettings.startTime).coerceAtLeast(0L)

        startTimeText?.run {
            // Values are divided by 1e9 and truncated to whole seconds, so 65e9 gives 1 minute 5
            // seconds.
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
        for (item in quickOptionList) {
            if (item is QuickOptionItem) {
                // Only type 2 can be enabled, and only while the video plays; the history state
                // does not change the result.
                item.isEnabled = item.type == 2 && videoState.playing
                quickListAdapter.updateItem(item)
            }
        }
    }

    public override fun createShowAnimator(panelView: View): Animator {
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
            // Fades in and slides up from the panel height over a fixed 300 ms, with no
            // zero-duration case as in the composition panel.
            setDuration(300)
        }
    }

    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    panelView,
                    "alpha",
                    1.0f,
                    0.0f
                ),
                ObjectAnimator.ofFloat(
                    panelView, "translationY", 0F, panelView.height.toFloat()
                )
            )
            addListener(ViewLayerTypeRestorer(panelView))
            // The exit mirrors the show motion but lasts 600 ms.
            setDuration(600)
        }
    }

    override fun onDetach() {
        // Clearing the part before super.onDetach means the base detach runs with no video
        // selected in VideoState.
        videoState.setVideo(null)
        super.onDetach()
    }

    override fun onDetached() {
    }

    override fun isCancelable(): Boolean {
        return false
    }

    /**
     * Set in onAttached only when the quick-option list view exists.
     */
    protected lateinit var quickOptionList: LinkedArrayList<out ListItem>
    private lateinit var quickListAdapter: ToolItemAdapter
    private var startTimeText: TextView? = null
    private var endTimeText: TextView? = null

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        view
            .findViewById<TrimSlider>(R.id.imgly_video_trim_slider)
            ?.let {
                it.themeReader.readTheme()
                // The slider gets the part that VideoState holds when the panel attaches.
                it.selectedVideo = videoState.videoPart
            }
        // Both text views are optional, and a missing one makes updateTimeLabels skip that label.
        endTimeText = view.findViewById(R.id.imgly_text_video_editing_time_end)
        startTimeText = view.findViewById(R.id.imgly_text_video_editing_time_start)
    }
}
