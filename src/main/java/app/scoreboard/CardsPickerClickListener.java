/*
 * Handles clicks for three buttons of a card picker, chosen by which. Value 0 only dismisses the
 * fragment. Value 1 and every other value post a LiveCardAction for the fragment's team to its
 * LiveViewModel, with code 3 or 2, then dismiss. If there is no current live or sport, the dismiss
 * still happens.
 */
package app.scoreboard;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.sport.Sport;

import app.broadcast.LiveCardAction;
import app.broadcast.LiveViewModel;
import app.capsule.TeamSide;

import com.velvetro.swishLive.models.Live;
import com.velvetro.swishLive.ui.studio.CardsPickerFragment;

public final class CardsPickerClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed at construction.
     */
    public final int which;
    public final CardsPickerFragment fragment;

    public CardsPickerClickListener(CardsPickerFragment cardsPickerFragment, int which) {
        this.which = which;
        this.fragment = cardsPickerFragment;
    }

    @Override
    public final void onClick(View view) {
        int which = this.which;
        CardsPickerFragment cardsPickerFragment = this.fragment;
        // Example: which 1 builds LiveCardAction(vm, sport, team, 3), and which 2 builds the same
        // with 2.
        switch (which) {
            case 0: {
                int defaultPosition = CardsPickerFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(cardsPickerFragment, "this$0");
                cardsPickerFragment.dismiss();
                return;
            }
            case 1: {
                int defaultPosition = CardsPickerFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(cardsPickerFragment, "this$0");
                LiveViewModel liveViewModel = (LiveViewModel) cardsPickerFragment.viewModel.getValue();
                TeamSide teamSide = cardsPickerFragment.team;
                Intrinsics.checkNotNullParameter(teamSide, "team");
                Live live = (Live) liveViewModel.getCurrentLive().getValue();
                // With no live or no sport, no action is sent, but the picker still closes.
                if (live != null) {
                    Sport sport = live.getSport();
                    if (sport != null) {
                        liveViewModel.updateLive(new LiveCardAction(liveViewModel, sport, teamSide, 3));
                    }
                }

                // The dismiss runs after the update, whether or not an action was sent.
                cardsPickerFragment.dismiss();
                return;
            }
            // Every value other than 0 and 1 lands here, including negative ones.
            default: {
                int defaultPosition = CardsPickerFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(cardsPickerFragment, "this$0");
                LiveViewModel liveViewModel2 = (LiveViewModel) cardsPickerFragment.viewModel.getValue();
                TeamSide teamSide2 = cardsPickerFragment.team;
                Intrinsics.checkNotNullParameter(teamSide2, "team");
                Live live2 = (Live) liveViewModel2.getCurrentLive().getValue();
                if (live2 != null) {
                    Sport sport2 = live2.getSport();
                    if (sport2 != null) {
                        liveViewModel2.updateLive(new LiveCardAction(liveViewModel2, sport2, teamSide2, 2));
                    }
                }

                cardsPickerFragment.dismiss();
                return;
            }
        }
    }
}
