/*
 * Turns a fixed index into one card action for the settings cards screen: invoking the object
 * always calls runAction, which, by index, opens the card picker or adds or removes a card for
 * team A or B through the fragment's view model.
 */
package app.scoreboard

import app.capsule.TeamSide
import app.live.functions.NoArgFunction
import com.velvetro.swishLive.ui.studio.CardsPickerFragment
import com.velvetro.swishLive.ui.studio.SettingsMenuCardsFragment
import kotlin.jvm.internal.Lambda

internal class CardClickListener(
    private val fragment: SettingsMenuCardsFragment,
    private val index: Int
) : Lambda<Any?>(0), NoArgFunction {

    override fun invoke() = when (index) {
        0, 1, 2, 3, 4 -> runAction()
        else -> runAction()
    }


    /**
     * Runs the action selected by [index].
     */
    fun runAction() {
        when (index) {
            0 -> {
                 CardsPickerFragment.show(
                    fragment.childFragmentManager,
                    team = TeamSide.A
                )
            }

            1 -> {
                 CardsPickerFragment.show(
                    fragment.childFragmentManager,
                    team = TeamSide.B
                )
            }

            2 -> {
                 fragment.viewModel.addCard(TeamSide.A)
            }

            3 -> {
                fragment.viewModel.addCard(TeamSide.B)
            }

            4-> {
                fragment.viewModel.removeCard(TeamSide.A)
            }

            else -> {
                fragment.viewModel.removeCard(TeamSide.B)
            }
        }
    }
}
