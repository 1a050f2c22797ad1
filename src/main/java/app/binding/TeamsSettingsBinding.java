/*
 * Inflates the teams settings layout and resolves its fourteen child views in the constructor, so
 * a binding never exists without its lookups done. The root is cast to ScrollView. The screen that
 * edits team names, colours and logos and saves them reaches the inputs, buttons, switches and
 * league logo views through public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.scoreboard.LogoLeagueView;

/**
 * Views of R.layout.teams_settings: the title and team name inputs, the colour and logo buttons with the logo
 * switches, the league logo views and the save button.
 */
public final class TeamsSettingsBinding {
    public final ScrollView root;
    public final AppCompatEditText titleInput;
    public final AppCompatEditText teamANameInput;
    public final AppCompatEditText teamBNameInput;
    public final Button teamAColorButton;
    public final Button teamBColorButton;
    public final Button teamALogoButton;
    public final Button teamBLogoButton;
    public final Button leagueLogoButton;
    /**
     * Typed as CompoundButton, so the layout may use any checkable button here and callers can
     * rely only on its checked state and listener.
     */
    public final CompoundButton teamALogoSwitch;
    public final CompoundButton teamBLogoSwitch;
    public final CompoundButton leagueLogoSwitch;
    /**
     * Two separate LogoLeagueView fields; a change meant for both has to be applied to each.
     */
    public final LogoLeagueView oppositionLeagueLogo;
    public final LogoLeagueView basketLeagueLogo;
    public final Button saveButton;

    /**
     * Lookups are stored without null checks, so a view absent from the layout leaves its field
     * null. A root that is not a ScrollView fails the cast with ClassCastException.
     */
    private TeamsSettingsBinding(View view) {
        this.root = (ScrollView) view;
        this.titleInput = ViewBindings.findChildViewById(view, R.id.teams_title_input);
        this.teamANameInput = ViewBindings.findChildViewById(view, R.id.teams_team_a_name_input);
        this.teamBNameInput = ViewBindings.findChildViewById(view, R.id.teams_team_b_name_input);
        this.teamAColorButton = ViewBindings.findChildViewById(view, R.id.teams_team_a_color_button);
        this.teamBColorButton = ViewBindings.findChildViewById(view, R.id.teams_team_b_color_button);
        this.teamALogoButton = ViewBindings.findChildViewById(view, R.id.teams_team_a_logo_button);
        this.teamBLogoButton = ViewBindings.findChildViewById(view, R.id.teams_team_b_logo_button);
        this.leagueLogoButton = ViewBindings.findChildViewById(view, R.id.teams_league_logo_button);
        this.teamALogoSwitch = ViewBindings.findChildViewById(view, R.id.teams_team_a_logo_switch);
        this.teamBLogoSwitch = ViewBindings.findChildViewById(view, R.id.teams_team_b_logo_switch);
        this.leagueLogoSwitch = ViewBindings.findChildViewById(view, R.id.teams_league_logo_switch);
        this.oppositionLeagueLogo = ViewBindings.findChildViewById(view, R.id.teams_opposition_league_logo);
        this.basketLeagueLogo = ViewBindings.findChildViewById(view, R.id.teams_basket_league_logo);
        this.saveButton = ViewBindings.findChildViewById(view, R.id.teams_save_button);
    }

    public static TeamsSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflated view goes straight into the private constructor, which does all the
        // lookups.
        return new TeamsSettingsBinding(inflater.inflate(R.layout.teams_settings, parent, attachToParent));
    }
}
