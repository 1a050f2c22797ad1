/*
 * Reacts to one of three logo switches on the teams settings screen, chosen by mode: 0 for team A,
 * 1 for team B, any other value for the league logo. The team switches push both team logos to a
 * scoreboard delegate, each gated by its own switch, so the handler reads the other switch's state
 * from the fragment's binding. The league switch shows or clears the league logo in the preview
 * view that matches the sport. Every branch then stores the new checked state as a boolean in the
 * "SWISHLIVEPREFS" shared preferences, under a key per switch.
 */
package app.teams;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.CompoundButton;

import app.binding.TeamsSettingsBinding;
import app.capsule2.IdentifierType;
import common.AppContext;
import app.scoreboard.ScoreboardDelegate;
import app.sport.SportType;

import com.velvetro.swishLive.SwishApplication;
import com.velvetro.swishLive.ui.scoreboard.LogoLeagueView;
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LogoCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 and 1 select a team switch and expect tag to be a ScoreboardDelegate; every other value
     * selects the league switch and expects a SportType.
     */
    public final int mode;
    public final TeamsSettingsFragment fragment;
    public final Object tag;

    public LogoCheckListener(TeamsSettingsFragment teamsSettingsFragment, Object obj, int i) {
        this.mode = i;
        this.fragment = teamsSettingsFragment;
        this.tag = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.mode;
        TeamsSettingsFragment teamsSettingsFragment = this.fragment;
        Object obj = this.tag;
        switch (i) {
            case 0:
                int i2 = TeamsSettingsFragment.binding;
                Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
                TeamsSettingsBinding teamsSettingsBinding = teamsSettingsFragment.lazyTimer;
                CompoundButton teamBLogoSwitch;
                // The other team's switch counts as off when the binding or the switch is null,
                // which hides that team's logo.
                boolean z = teamsSettingsBinding != null && (teamBLogoSwitch = teamsSettingsBinding.teamBLogoSwitch) != null && teamBLogoSwitch.isChecked();
                Bitmap bitmap = teamsSettingsFragment.getAssetViewModel().getTeamBLogo();
                if (!z) {
                    bitmap = null;
                }
                Bitmap bitmap2 = teamsSettingsFragment.getAssetViewModel().getTeamALogo();
                // Example: team A's switch turned on while team B's is off sends (team A logo,
                // null) to the delegate.
                Bitmap bitmap3 = isChecked ? bitmap2 : null;
                // A null tag skips the scoreboard update, but the preference is still written.
                if (obj != null) {
                    ((ScoreboardDelegate) obj).setTeamLogos(bitmap3, bitmap);
                }
                IdentifierType identifierType = IdentifierType.USER_UUID;
                SwishApplication.Companion swishApplication = SwishApplication.Companion;
                // Mode 0 opens the preferences privately; commit writes synchronously and its
                // success result is ignored.
                SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("SWISHLIVEPREFS", 0);
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("TeamALogoChecked", isChecked);
                    edit.commit();
                    return;
                }
                return;
            case 1:
                int i3 = TeamsSettingsFragment.binding;
                Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
                TeamsSettingsBinding teamsSettingsBinding2 = teamsSettingsFragment.lazyTimer;
                CompoundButton teamALogoSwitch;
                // Mirror of the team A case: team A's logo is sent only while its switch is
                // checked, team B's only while this one is.
                boolean z2 = teamsSettingsBinding2 != null && (teamALogoSwitch = teamsSettingsBinding2.teamALogoSwitch) != null && teamALogoSwitch.isChecked();
                Bitmap bitmap4 = teamsSettingsFragment.getAssetViewModel().getTeamALogo();
                if (!z2) {
                    bitmap4 = null;
                }
                Bitmap bitmap5 = teamsSettingsFragment.getAssetViewModel().getTeamBLogo();
                Bitmap bitmap6 = isChecked ? bitmap5 : null;
                if (obj != null) {
                    ((ScoreboardDelegate) obj).setTeamLogos(bitmap4, bitmap6);
                }
                IdentifierType identifierType2 = IdentifierType.USER_UUID;
                SwishApplication.Companion swishApplication2 = SwishApplication.Companion;
                SharedPreferences sharedPreferences2 = AppContext.getContext().getSharedPreferences("SWISHLIVEPREFS", 0);
                if (sharedPreferences2 != null) {
                    SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                    edit2.putBoolean("TeamBLogoChecked", isChecked);
                    edit2.commit();
                    return;
                }
                return;
            default:
                SportType sportType = (SportType) obj;
                int i4 = TeamsSettingsFragment.binding;
                Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
                // A null SportType tag fails this check and throws before anything is shown or
                // saved.
                Intrinsics.checkNotNullParameter(sportType, "$scoreType");
                Bitmap bitmap7 = teamsSettingsFragment.getAssetViewModel().getLeagueLogo();
                // The league logo is passed only when one is loaded and the switch is on;
                // otherwise null goes to the view.
                if (bitmap7 == null || !isChecked) {
                    bitmap7 = null;
                }
                // Only OPPOSITION and BASKET have a preview view here; for any other sport nothing
                // is drawn, but the state is still saved.
                if (sportType == SportType.OPPOSITION) {
                    TeamsSettingsBinding teamsSettingsBinding3 = teamsSettingsFragment.lazyTimer;
                    LogoLeagueView oppositionLeagueLogo;
                    if (!(teamsSettingsBinding3 == null || (oppositionLeagueLogo = teamsSettingsBinding3.oppositionLeagueLogo) == null)) {
                        oppositionLeagueLogo.setLogo(bitmap7);
                    }
                } else if (sportType == SportType.BASKET) {
                    TeamsSettingsBinding teamsSettingsBinding4 = teamsSettingsFragment.lazyTimer;
                    LogoLeagueView basketLeagueLogo;
                    if (!(teamsSettingsBinding4 == null || (basketLeagueLogo = teamsSettingsBinding4.basketLeagueLogo) == null)) {
                        basketLeagueLogo.setLogo(bitmap7);
                    }
                }
                IdentifierType identifierType3 = IdentifierType.USER_UUID;
                SwishApplication.Companion swishApplication3 = SwishApplication.Companion;
                // The key "LeagueLogoChecked" does not depend on the sport, so one saved value
                // covers both preview views.
                SharedPreferences sharedPreferences3 = AppContext.getContext().getSharedPreferences("SWISHLIVEPREFS", 0);
                if (sharedPreferences3 != null) {
                    SharedPreferences.Editor edit3 = sharedPreferences3.edit();
                    edit3.putBoolean("LeagueLogoChecked", isChecked);
                    edit3.commit();
                    return;
                }
                return;
        }
    }
}
