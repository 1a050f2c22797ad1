/*
 * Routes every click on the match studio screen to one action, chosen by the integer given at
 * construction, so one listener class serves many buttons. Most branches check the fragment for
 * null and then call a single method on its studio interface, cast to BaseStudioFragment: camera
 * switch, zoom, save, leave, stream button, options menu or the studio-unavailable message. Other
 * branches change the fragment's own view binding. One shows the overlay and stretches the preview
 * over the root layout, and another brings back the info group and the ConstraintSet stored on the
 * fragment. Three branches read whether a button inside a custom view is activated and pass on the
 * inverse, and two open picker dialogs on the child fragment manager.
 */
package app.scoreboard;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import com.velvetro.swishLive.R;
import com.velvetro.swishLive.models.Live;
import com.velvetro.swishLive.ui.studio.BaseStudioFragment;
import com.velvetro.swishLive.ui.studio.MatchStudioFragment;
import com.velvetro.swishLive.ui.studio.TimePickerFragment;
import com.velvetro.swishLive.ui.studio.YardDownPickerFragment;
import com.velvetro.swishLive.ui.studio.view.TieBreakView;
import com.velvetro.swishLive.ui.studio.view.TimerButtonView;

import kotlin.jvm.internal.Intrinsics;

import utils.TimeUtils;

import app.broadcast.LiveScoreAction;
import app.broadcast.LiveViewModel;

import app.binding.ButtonTextRowHolder;
import app.binding.StudioLayoutBinding;
import app.binding.ToggleRowHolder;

import app.capsule2.DialogUtils;

import androidx.core.view.ViewKt;
import androidx.constraintlayout.widget.ConstraintSet;


import app.sport.Sport;

public final class MatchStudioClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick that runs. Values 0 to 16 each have their own branch, and any
     * other value falls to the default branch.
     */
    public final int actionId;
    /**
     * Read again on every click and checked for null there, not in the constructor, so a null
     * fragment only fails when a button is pressed.
     */
    public final MatchStudioFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case ends in its own return, so no branch runs into the next one.
        switch (this.actionId) {
            case 0: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                // The null check comes before any field access, so a missing fragment fails here
                // instead of deep inside a branch.
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                StudioLayoutBinding studioLayoutBinding = matchStudioFragment.viewBinding;
                Group infoGroup;
                // Every binding lookup is guarded: if the binding or the group is null, that step
                // is skipped and the later steps still run.
                if (studioLayoutBinding != null && (infoGroup = studioLayoutBinding.infoGroup) != null) {
                    ViewKt.setVisible(infoGroup, false);
                }
                StudioLayoutBinding overlayBinding = matchStudioFragment.viewBinding;
                Group overlayGroup;
                if (overlayBinding != null && (overlayGroup = overlayBinding.overlayGroup) != null) {
                    ViewKt.setVisible(overlayGroup, true);
                }
                StudioLayoutBinding previewBinding = matchStudioFragment.viewBinding;
                View previewView;
                ConstraintLayout rootLayout;
                // Runs only when the binding, the preview and the root layout all exist, because
                // applying a set needs both the view id and its parent layout.
                if (previewBinding != null && (previewView = previewBinding.previewView) != null && (rootLayout = previewBinding.rootLayout) != null) {
                    // A new set starts empty; clearing the preview id and joining its four edges
                    // to the parent makes the preview span the whole root layout once applyTo
                    // runs.
                    ConstraintSet constraintSet = new ConstraintSet();
                    int id = previewView.getId();
                    constraintSet.clear(id);
                    constraintSet.connect(previewView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    constraintSet.connect(previewView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraintSet.connect(previewView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    constraintSet.connect(previewView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    constraintSet.applyTo(rootLayout);
                    return;
                }
                return;
            }
            // Does the same as the default branch and shows the studio-unavailable message.
            case 1: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).showStudioUnavailable();
                return;
            }
            // The stream button logic lives in BaseStudioFragment; this branch only forwards the
            // click.
            case 2: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).onStreamButtonClicked();
                return;
            }
            case 3: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                StudioInterface studioInterface = matchStudioFragment.getStudioInterface();
                // The clicked view is passed on to showOptionsMenu, so a null view throws at this
                // check before the menu is requested.
                Intrinsics.checkNotNull(view);
                ((BaseStudioFragment) studioInterface).showOptionsMenu(view);
                return;
            }
            case 4: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                LiveViewModel studioViewModel = ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).getStudioViewModel();
                // Hands updateLive a LiveScoreAction built with code 3, and case 5 does the same
                // with code 2. What each code changes is decided inside LiveScoreAction.
                studioViewModel.updateLive(new LiveScoreAction(studioViewModel, 3));
                return;
            }
            case 5: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                LiveViewModel studioViewModel = ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).getStudioViewModel();
                studioViewModel.updateLive(new LiveScoreAction(studioViewModel, 2));
                return;
            }
            case 6: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                StudioLayoutBinding studioLayoutBinding = matchStudioFragment.viewBinding;
                TieBreakView tieBreakView;
                // Skipped without effect if the binding, the tie-break view, its row binding or
                // the action button is null.
                if (studioLayoutBinding != null && (tieBreakView = studioLayoutBinding.tieBreakView) != null) {
                    ToggleRowHolder binding = tieBreakView.getBinding();
                    View actionButton;
                    if (binding != null && (actionButton = binding.actionButton) != null) {
                        // The button's activated flag is inverted before it is passed on, so an
                        // activated button gives setStreamingPaused(false) and an inactive one
                        // gives true. The button itself is not toggled here.
                        boolean isActivated = actionButton.isActivated();
                        ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).setStreamingPaused(isActivated ^ true);
                    }
                    return;
                }
                return;
            }
            case 7: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                StudioLayoutBinding studioLayoutBinding = matchStudioFragment.viewBinding;
                Group infoGroup;
                if (studioLayoutBinding != null && (infoGroup = studioLayoutBinding.infoGroup) != null) {
                    ViewKt.setVisible(infoGroup, true);
                }
                // Reverses case 0: the info group is shown again and the overlay hidden, each
                // guarded against a null binding or group.
                StudioLayoutBinding overlayBinding = matchStudioFragment.viewBinding;
                Group overlayGroup;
                if (overlayBinding != null && (overlayGroup = overlayBinding.overlayGroup) != null) {
                    ViewKt.setVisible(overlayGroup, false);
                }
                StudioLayoutBinding previewBinding = matchStudioFragment.viewBinding;
                View previewView;
                ConstraintLayout rootLayout;
                if (previewBinding != null && (previewView = previewBinding.previewView) != null && (rootLayout = previewBinding.rootLayout) != null) {
                    ConstraintSet clearedSet = new ConstraintSet();
                    int id = previewView.getId();
                    clearedSet.clear(id);
                    // Restores the layout saved on the fragment. If no set has been stored,
                    // nothing is applied and the preview keeps its current constraints, such as
                    // the full-size ones from case 0.
                    ConstraintSet savedSet = matchStudioFragment.constraintSet;
                    if (savedSet != null) {
                        savedSet.applyTo(rootLayout);
                    }
                }
                // Applies the fragment's current live again through its updateLive. With no live
                // set, only the visibility and layout changes above take effect.
                Live live = matchStudioFragment.live;
                if (live != null) {
                    matchStudioFragment.updateLive(live);
                    return;
                }
                return;
            }
            case 8: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).switchCamera();
                return;
            }
            // Saving is done by BaseStudioFragment.saveCapsule; nothing in this listener reads or
            // changes the capsule state.
            case 9: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).saveCapsule();
                return;
            }
            case 10: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).showLeaveConfirmation();
                return;
            }
            // Cases 11 and 12 only forward to zoomIn and zoomOut. The seek bar path goes through a
            // different listener and calls the service directly.
            case 11: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).zoomIn();
                return;
            }
            case 12: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).zoomOut();
                return;
            }
            case 13: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                StudioLayoutBinding studioLayoutBinding = matchStudioFragment.viewBinding;
                TimerButtonView timerButtonView;
                // Same rule as case 6, but reads the plus button inside the timer button view: an
                // activated plus button leads to setStreamingPaused(false).
                if (studioLayoutBinding != null && (timerButtonView = studioLayoutBinding.timerButton) != null) {
                    ButtonTextRowHolder binding = timerButtonView.getBinding();
                    View plusButton;
                    if (binding != null && (plusButton = binding.plusButton) != null) {
                        boolean isActivated = plusButton.isActivated();
                        ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).setStreamingPaused(isActivated ^ true);
                    }
                    return;
                }
                return;
            }
            case 14: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                StudioLayoutBinding studioLayoutBinding = matchStudioFragment.viewBinding;
                TimerButtonView timerButtonView;
                if (studioLayoutBinding != null && (timerButtonView = studioLayoutBinding.timerButton) != null) {
                    ButtonTextRowHolder binding = timerButtonView.getBinding();
                    View minusButton;
                    if (binding != null && (minusButton = binding.minusButton) != null) {
                        boolean isActivated = minusButton.isActivated();
                        StudioInterface studioInterface = matchStudioFragment.getStudioInterface();
                        // Inverse of the minus button's activated state. It is computed before the
                        // check below but is only used if the check passes.
                        boolean cameraEnabled = true ^ isActivated;
                        BaseStudioFragment baseStudioFragment = (BaseStudioFragment) studioInterface;
                        // The current live may be missing. A null live or a null sport is treated
                        // like a sport whose isTimed is false, so the timer check applies to all
                        // three cases.
                        Live value = baseStudioFragment.getStudioViewModel().getCurrentLive().getValue();
                        Sport sport;
                        // An untimed match cannot start while the timer still reads 00:00
                        if ((value == null || (sport = value.getSport()) == null || !sport.isTimed)
                                && Intrinsics.areEqual(TimeUtils.formatTime(baseStudioFragment.getStudioViewModel().getRecordingTimer().currentTime()), "00:00")) {
                            // Reached only when the formatted recording time is exactly "00:00". A
                            // dialog then shows these two strings, and neither the camera nor the
                            // timer is changed. For a sport with isTimed true the condition is
                            // false whatever the timer reads.
                            String title = baseStudioFragment.getString(R.string.unable_to_start_timed_match_title);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            String message = baseStudioFragment.getString(R.string.unable_to_start_timed_match);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                            DialogUtils.showDialog(baseStudioFragment, title, message);
                            return;
                        }
                        // Runs only after the check passes. The display interface gets the inverse
                        // of the minus button's state, and then the view model's timer setter is
                        // called with null. What null means there is decided by setTimerRunning.
                        baseStudioFragment.getDisplayStudioInterface().setCameraEnabled(cameraEnabled);
                        baseStudioFragment.getStudioViewModel().setTimerRunning(null);
                    }
                    return;
                }
                return;
            }
            case 15: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                FragmentManager childFragmentManager = matchStudioFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                // Each click creates and shows a new TimePickerFragment on this fragment's child
                // fragment manager.
                new TimePickerFragment().show(childFragmentManager, "TimePickerFragment_Dialog");
                return;
            }
            case 16: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                int pickerIndex = YardDownPickerFragment.DEFAULT_VALUE;
                FragmentManager childFragmentManager = matchStudioFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                // Shown under the same tag string as the time picker in case 15.
                new YardDownPickerFragment().show(childFragmentManager, "TimePickerFragment_Dialog");
                return;
            }
            // Any actionId outside 0 to 16 lands here and shows the studio-unavailable message,
            // the same as case 1.
            default: {
                MatchStudioFragment matchStudioFragment = this.fragment;
                int initialIndex = MatchStudioFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(matchStudioFragment, "this$0");
                ((BaseStudioFragment) matchStudioFragment.getStudioInterface()).showStudioUnavailable();
                return;
            }
        }
    }

    /**
     * Only stores its arguments. No check happens here, so a wrong id or a null fragment shows up
     * on the first click.
     */
    public MatchStudioClickListener(MatchStudioFragment matchStudioFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = matchStudioFragment;
    }
}
