/*
 * Shows a speaker's name and position in the two text fields of the holder named homeScore and
 * awayScore.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ScorePairHolder
import app.capsule.Speaker
import com.velvetro.swishLive.R

class StudioSpeakersFilterView : ConstraintLayout {

  /**
   * Not nullable here, unlike the binding in the other views, because the constructor fills it
   * directly.
   */
  val binding: ScorePairHolder

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val root = LayoutInflater.from(context).inflate(R.layout.view_studio_speakers_filter, this, false)
    binding = ScorePairHolder(root.findViewById(R.id.speaker_name_text), root.findViewById(R.id.speaker_position_text))
    addView(root)
  }

  fun setSpeaker(speaker: Speaker) {
    // A null name or a null position is shown as "-".
    binding.homeScore.text = speaker.name ?: "-"
    binding.awayScore.text = speaker.position ?: "-"
  }
}
