/*
 * Opens the fragment's color picker for one team when a view is clicked. The picker is seeded with
 * that team's current color from the live view model and passed the ScoreboardDelegate held in
 * tag. Modes 0 and 2 pick team B; mode 1 and every other value pick team A.
 */
package app.teams;

import android.view.View;

import app.capsule.TeamSide;
import app.scoreboard.ScoreboardDelegate;

import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LogoPickerClickListener implements View.OnClickListener {
    /**
     * Only the team matters: 0 and 2 behave alike, as do 1 and any value other than 0, 1 or 2.
     */
    public final int mode;
    public final TeamsSettingsFragment fragment;
    public final Object tag;

    /**
     * The view is kept as tag and cast to ScoreboardDelegate on each click, so it must implement
     * that type or the click throws ClassCastException.
     */
    public LogoPickerClickListener(TeamsSettingsFragment teamsSettingsFragment, View view, int i) {
        this.mode = i;
        this.fragment = teamsSettingsFragment;
        this.tag = view;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Object obj = this.tag;
        TeamsSettingsFragment teamsSettingsFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = TeamsSettingsFragment.binding;
                Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
                TeamSide teamSide = TeamSide.B;
                // The current color is read at click time, so the picker starts from the latest
                // value, not one captured at construction.
                teamsSettingsFragment.showColorPicker(teamSide, teamsSettingsFragment.getLiveViewModel().getTeamColor(teamSide), (ScoreboardDelegate) obj);
                return;
            case 1:
                int i3 = TeamsSettingsFragment.binding;
                Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
                TeamSide teamSide2 = TeamSide.A;
                teamsSettingsFragment.showColorPicker(teamSide2, teamsSettingsFragment.getLiveViewModel().getTeamColor(teamSide2), (ScoreboardDelegate) obj);
                return;
            case 2:
                int i4 = TeamsSettingsFragment.binding;
                Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
                TeamSide teamSide3 = TeamSide.B;
                teamsSettingsFragment.showColorPicker(teamSide3, teamsSettingsFragment.getLiveViewModel().getTeamColor(teamSide3), (ScoreboardDelegate) obj);
                return;
            default:
                int i5 = TeamsSettingsFragment.binding;
                Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
                TeamSide teamSide4 = TeamSide.A;
                teamsSettingsFragment.showColorPicker(teamSide4, teamsSettingsFragment.getLiveViewModel().getTeamColor(teamSide4), (ScoreboardDelegate) obj);
                return;
        }
    }
}
