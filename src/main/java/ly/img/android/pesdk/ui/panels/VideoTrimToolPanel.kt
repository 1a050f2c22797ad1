/*
 * Tool panel for trimming a video. On attach it finds the time labels, the trim slider and the
 * speed toggle in its layout. It fades and slides itself in and out. updateTimeLabels formats the
 * playback position and the trimmed length as minutes and seconds. Both times come from the
 * VideoState and TrimSettings taken from the state handler at construction, and TrimSettings is
 * the one class it returns for history.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import app.settingslist.StateHandler
import app.ui.listeners.ClickDispatcher
import authorization.Feature
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.ViewLayerTypeRestorer

open class VideoTrimToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

  @JvmField val videoState = stateHandler[VideoState::class.java]
  private val trimSettings = stateHandler[TrimSettings::class.java]

  private var durationText: TextView? = null
  private var startTimeText: TextView? = null

  @LayoutRes
  override fun getLayoutResource() = R.layout.pesdk_fragment_panel_trim_video

  override fun feature() = Feature.TRIM

  override fun getHistorySettings() = arrayOf<Class<out Settings<*>>>(TrimSettings::class.java)

  override fun onAttached(context: Context, panelView: View) {
    durationText = panelView.findViewById(R.id.video_trim_duration)
    startTimeText = panelView.findViewById(R.id.video_trim_start_time)
    trimSlider = panelView.findViewById(R.id.pesdkVideoTrimSlider)
    trimToggleButton = panelView.findViewById(R.id.pesdkVideoTrimToggleSpeed)
    // Clicks on the toggle go through a ClickDispatcher bound to this panel.
    trimToggleButton?.setOnClickListener(ClickDispatcher(this, 25))
  }

  /**
   * Set in onAttached; null until the panel view has been attached.
   */
  @JvmField var trimSlider: TrimSlider? = null
  @JvmField var trimToggleButton: ToggleButton? = null

  override fun onDetached() {
  }

  override fun createShowAnimator(panelView: View): Animator {
    val animator = AnimatorSet()
    animator.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
    )
    animator.addListener(ViewLayerTypeRestorer(panelView))
    // The show animation runs in 0 ms when the current tool id is already imgly_tool_trim and in
    // 300 ms otherwise; the exit animation always takes 300 ms.
    animator.duration = if (stateHandler.getState(UiStateMenu::class).currentToolId == "imgly_tool_trim") 0 else 300
    return animator
  }

  override fun createExitAnimator(
      panelView: View
  ): Animator {
    val animator = AnimatorSet()
    animator.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
    )
    animator.addListener(ViewLayerTypeRestorer(panelView))
    animator.duration = 300
    return animator
  }

  fun updateTimeLabels() {
    // A negative presentation time is shown as 0.
    val currentTime = Math.max(videoState.presentationTime, 0L)

    val endTime = trimSettings.endTime
    // A negative endTime means no end is set, so the full video duration is used as the end.
    val duration = if (endTime < 0) videoState.duration else endTime
    // Times are in nanoseconds, and integer division truncates them to whole seconds. Example: a
    // duration of 95 s, a start of 5 s and no end give 90 s, shown as 1 minute and 30 seconds.
    val displayTime = Math.max(duration - trimSettings.startTime, 0L) / 1_000_000_000L
    val currentSeconds = currentTime / 1_000_000_000L

    startTimeText?.text = startTimeText?.resources?.getString(
        R.string.pesdk_control_label_current_time,
        (currentSeconds / 60f).toLong(),
        currentSeconds % 60
    )

    durationText?.text = durationText?.resources?.getString(
        R.string.pesdk_control_label_duration,
        (displayTime / 60f).toLong(),
        displayTime % 60
    )

  }
}
