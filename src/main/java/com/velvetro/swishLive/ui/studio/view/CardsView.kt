/*
 * Shows home and away card markers and the buttons for editing card counts. updateVisibility shows
 * or hides each side from its count, setCardsColor paints the two backgrounds from color strings,
 * and setCardsVisibility records which kind the editing buttons act on while marking the card-type
 * button. The three click setters only forward to the owner's callbacks, so any change in counts
 * or state comes back in through these setters.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.CardsViewBinding
import styles.CardColor

class CardsView : LinearLayout {

  var binding: CardsViewBinding? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  private fun initView() {
    binding = CardsViewBinding.inflate(LayoutInflater.from(context), this, false)
    addView(binding?.root)
  }

  /**
   * A count of zero or less hides that side with GONE, so it takes no layout space. For example,
   * (2, 0) shows the home pair and removes the away pair.
   */
  fun updateVisibility(homeCards: Int, awayCards: Int) {
    if (homeCards > 0) {
      binding?.homeBackground?.visibility = View.VISIBLE
      binding?.homeIcon?.visibility = View.VISIBLE
    } else {
      binding?.homeBackground?.visibility = View.GONE
      binding?.homeIcon?.visibility = View.GONE
    }
    if (awayCards > 0) {
      binding?.awayIcon?.visibility = View.VISIBLE
      binding?.awayBackground?.visibility = View.VISIBLE
    } else {
      binding?.awayIcon?.visibility = View.GONE
      binding?.awayBackground?.visibility = View.GONE
    }
  }

  fun setCardsColor(cardColor: CardColor) {
    // Color.parseColor throws IllegalArgumentException on text it cannot parse, and a null color
    // leaves that background as it was. The yellow color goes to the home background and the red
    // one to the away background.
    cardColor.yellowColor?.let {
      binding?.homeBackground?.setBackgroundColor(Color.parseColor(it))
    }
    cardColor.redColor?.let {
      binding?.awayBackground?.setBackgroundColor(Color.parseColor(it))
    }
  }

  /** The kind of card the editor's minus and plus change, picked with the card-type button. */
  sealed class VisibilityState {
    object OnlyYellowCards : VisibilityState()
    object OnlyRedCards : VisibilityState()
    object BothCards : VisibilityState()
    object NoCards : VisibilityState()
  }

  /**
   * Starts as OnlyYellowCards, but the card-type button's selected state is not set until
   * setCardsVisibility runs.
   */
  private var cardsCountVisibility: VisibilityState = VisibilityState.OnlyYellowCards

  fun getCardsCountVisibility(): VisibilityState = cardsCountVisibility

  /** Sets which kinds are edited; the card-type button turns red while only the red cards are. */
  fun setCardsVisibility(yellowCards: Boolean, redCards: Boolean) {
    cardsCountVisibility = when {
      // Both flags are checked first, because the single-flag branches would otherwise catch that
      // case. For example, (true, false) gives OnlyYellowCards and leaves the button unselected.
      yellowCards && redCards -> VisibilityState.BothCards
      yellowCards -> VisibilityState.OnlyYellowCards
      redCards -> VisibilityState.OnlyRedCards
      else -> VisibilityState.NoCards
    }
    binding?.cardTypeButton?.isSelected = cardsCountVisibility is VisibilityState.OnlyRedCards
  }

  fun setOnCardTypeClickListener(listener: () -> Unit) {
    binding?.cardTypeButton?.setOnClickListener { listener() }
  }

  fun setOnIncreaseClickListener(listener: () -> Unit) {
    binding?.increaseButton?.setOnClickListener { listener() }
  }

  fun setOnDecreaseClickListener(listener: () -> Unit) {
    binding?.decreaseButton?.setOnClickListener { listener() }
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
