/*
 * Groups a list, a team side, the teams settings fragment and a scoreboard delegate into one value
 * with final fields, so they can be passed along together.
 */
package app.teams;

import app.capsule.TeamSide;
import app.scoreboard.ScoreboardDelegate;

import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment;

import java.util.ArrayList;

public final class LogoPickerArgs {

    /**
     * Raw ArrayList: its element type is not fixed here.
     */
    public final ArrayList items;

    public final TeamSide side;

    public final TeamsSettingsFragment fragment;

    public final ScoreboardDelegate delegate;

    public LogoPickerArgs(ArrayList arrayList, TeamSide teamSide, TeamsSettingsFragment teamsSettingsFragment, ScoreboardDelegate scoreboardDelegate) {
        this.items = arrayList;
        this.side = teamSide;
        this.fragment = teamsSettingsFragment;
        this.delegate = scoreboardDelegate;
    }
}
