/*
 * Handles the action buttons of the teams settings screen, selected by mode. Modes 0, 1 and 2
 * serve the team A, team B and league logo slots: with no logo loaded the picker opens directly,
 * otherwise the fragment's logo options are shown. Any other mode is the confirm action, which
 * first copies the title and both team names from the text inputs into the current Live. In edit
 * mode it then sends an update and closes the screen. Otherwise it clears the logos whose switches
 * are off, checks that names and colors are filled in, and navigates on, or shows an error toast
 * if they are not.
 */
package app.teams;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.MutableLiveData;

import app.binding.TeamsSettingsBinding;
import app.broadcast.AssetViewModel;
import app.broadcast.InlayPartnerType;
import app.broadcast.LiveViewModel;
import app.broadcast.StreamMode;
import app.capsule.LiveDetails;
import app.capsule2.Destination;
import app.capsule2.SettingsStore;

import com.velvetro.swishLive.R;
import com.velvetro.swishLive.models.Live;
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TeamsActionClickListener implements View.OnClickListener {
    /**
     * 0 team A logo, 1 team B logo, 2 league logo, anything else confirm.
     */
    public final int mode;
    public final TeamsSettingsFragment fragment;

    public TeamsActionClickListener(TeamsSettingsFragment teamsSettingsFragment, int i) {
        this.mode = i;
        this.fragment = teamsSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        TeamsSettingsFragment teamsSettingsFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = TeamsSettingsFragment.binding;
                Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
                InlayPartnerType inlayPartnerType = InlayPartnerType.TEAM_A_LOGO;
                // With no team A logo loaded the user goes straight to picking one; once a logo
                // exists the options are shown instead. Modes 1 and 2 follow the same rule for
                // team B and the league.
                if (teamsSettingsFragment.getAssetViewModel().getTeamALogo() == null) {
                    teamsSettingsFragment.pickLogo(inlayPartnerType);
                    return;
                } else {
                    teamsSettingsFragment.showLogoOptions(inlayPartnerType);
                    return;
                }
            case 1:
                int i3 = TeamsSettingsFragment.binding;
                Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
                InlayPartnerType inlayPartnerType2 = InlayPartnerType.TEAM_B_LOGO;
                if (teamsSettingsFragment.getAssetViewModel().getTeamBLogo() == null) {
                    teamsSettingsFragment.pickLogo(inlayPartnerType2);
                    return;
                } else {
                    teamsSettingsFragment.showLogoOptions(inlayPartnerType2);
                    return;
                }
            case 2:
                int i4 = TeamsSettingsFragment.binding;
                Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
                InlayPartnerType inlayPartnerType3 = InlayPartnerType.LEAGUE_LOGO;
                if (teamsSettingsFragment.getAssetViewModel().getLeagueLogo() == null) {
                    teamsSettingsFragment.pickLogo(inlayPartnerType3);
                    return;
                } else {
                    teamsSettingsFragment.showLogoOptions(inlayPartnerType3);
                    return;
                }
            default:
                int i5 = TeamsSettingsFragment.binding;
                Intrinsics.checkNotNullParameter(teamsSettingsFragment, "this$0");
                // The current Live is changed in place through its setters; nothing here sets a
                // new value on the LiveData.
                Live live = (Live) teamsSettingsFragment.getLiveViewModel().getCurrentLive().getValue();
                // With no current Live the inputs are not copied, and the flow goes on to the
                // edit-mode or validation step with whatever the view model holds.
                if (live != null) {
                    TeamsSettingsBinding teamsSettingsBinding = teamsSettingsFragment.lazyTimer;
                    Editable editable = null;
                    AppCompatEditText titleInput;
                    // String.valueOf of a null Editable yields the text "null", so a missing
                    // binding or input stores that text rather than null.
                    live.setTitle(String.valueOf((teamsSettingsBinding == null || (titleInput = teamsSettingsBinding.titleInput) == null) ? null : titleInput.getText()));
                    LiveDetails liveDetails = live.getLiveDetails();
                    TeamsSettingsBinding teamsSettingsBinding2 = teamsSettingsFragment.lazyTimer;
                    AppCompatEditText teamANameInput;
                    liveDetails.setTeamAName(String.valueOf((teamsSettingsBinding2 == null || (teamANameInput = teamsSettingsBinding2.teamANameInput) == null) ? null : teamANameInput.getText()));
                    LiveDetails liveDetails2 = live.getLiveDetails();
                    TeamsSettingsBinding teamsSettingsBinding3 = teamsSettingsFragment.lazyTimer;
                    AppCompatEditText teamBNameInput;
                    if (!(teamsSettingsBinding3 == null || (teamBNameInput = teamsSettingsBinding3.teamBNameInput) == null)) {
                        editable = teamBNameInput.getText();
                    }
                    liveDetails2.setTeamBName(String.valueOf(editable));
                }
                // In edit mode the values are read back from the view model's current Live, after
                // the copy above. They are sent as one TeamsUpdate of title, both names and both
                // colors with a callback that does nothing, and the screen is dismissed without
                // the checks below.
                if (teamsSettingsFragment.editMode) {
                    LiveViewModel liveViewModel = teamsSettingsFragment.getLiveViewModel();
                    Live live2 = (Live) teamsSettingsFragment.getLiveViewModel().getCurrentLive().getValue();
                    // Each field goes through String.valueOf too, so a missing Live or detail
                    // sends the text "null".
                    String valueOf = String.valueOf(live2 != null ? live2.getTitle() : null);
                    Live live3 = (Live) teamsSettingsFragment.getLiveViewModel().getCurrentLive().getValue();
                    LiveDetails liveDetails5;
                    String valueOf2 = String.valueOf((live3 == null || (liveDetails5 = live3.getLiveDetails()) == null) ? null : liveDetails5.getTeamAName());
                    Live live4 = (Live) teamsSettingsFragment.getLiveViewModel().getCurrentLive().getValue();
                    LiveDetails liveDetails4;
                    String valueOf3 = String.valueOf((live4 == null || (liveDetails4 = live4.getLiveDetails()) == null) ? null : liveDetails4.getTeamBName());
                    Live live5 = (Live) teamsSettingsFragment.getLiveViewModel().getCurrentLive().getValue();
                    LiveDetails liveDetails3;
                    String valueOf4 = String.valueOf((live5 == null || (liveDetails3 = live5.getLiveDetails()) == null) ? null : liveDetails3.getColorTeamA());
                    Live live6 = (Live) teamsSettingsFragment.getLiveViewModel().getCurrentLive().getValue();
                    LiveDetails liveDetails6;
                    liveViewModel.updateLive(() -> kotlin.Unit.INSTANCE, true, new TeamsUpdate(valueOf, valueOf2, valueOf3, valueOf4, String.valueOf((live6 == null || (liveDetails6 = live6.getLiveDetails()) == null) ? null : liveDetails6.getColorTeamB())));
                    teamsSettingsFragment.dismiss();
                    return;
                }
                // Logos are cleared before validation, so this happens even when a check below
                // then fails and no navigation follows.
                AssetViewModel assetViewModel = teamsSettingsFragment.getAssetViewModel();
                TeamsSettingsBinding teamsSettingsBinding4 = teamsSettingsFragment.lazyTimer;
                CompoundButton teamALogoSwitch;
                // Each Boolean is the negation of its switch: true when the switch is off, false
                // when on, null when the binding or switch is absent. Example: team A on, team B
                // off and league off give (false, true, true).
                Boolean valueOf5 = (teamsSettingsBinding4 == null || (teamALogoSwitch = teamsSettingsBinding4.teamALogoSwitch) == null) ? null : Boolean.valueOf(!teamALogoSwitch.isChecked());
                TeamsSettingsBinding teamsSettingsBinding5 = teamsSettingsFragment.lazyTimer;
                CompoundButton teamBLogoSwitch;
                Boolean valueOf6 = (teamsSettingsBinding5 == null || (teamBLogoSwitch = teamsSettingsBinding5.teamBLogoSwitch) == null) ? null : Boolean.valueOf(!teamBLogoSwitch.isChecked());
                TeamsSettingsBinding teamsSettingsBinding6 = teamsSettingsFragment.lazyTimer;
                CompoundButton leagueLogoSwitch;
                assetViewModel.clearLogos(valueOf5, valueOf6, (teamsSettingsBinding6 == null || (leagueLogoSwitch = teamsSettingsBinding6.leagueLogoSwitch) == null) ? null : Boolean.valueOf(!leagueLogoSwitch.isChecked()));
                MutableLiveData currentLive = teamsSettingsFragment.getLiveViewModel().getCurrentLive();
                Live live7 = (Live) currentLive.getValue();
                LiveDetails liveDetails11;
                String teamAName;
                // Team A name, team B name, team A color and team B color must all be non-null and
                // non-empty; the first that fails drops through to the error toast. Example: both
                // names set but team B's color empty reaches the toast.
                if (!(live7 == null || (liveDetails11 = live7.getLiveDetails()) == null || (teamAName = liveDetails11.getTeamAName()) == null || teamAName.length() == 0)) {
                    Live live8 = (Live) currentLive.getValue();
                    LiveDetails liveDetails10;
                    String teamBName;
                    if (!(live8 == null || (liveDetails10 = live8.getLiveDetails()) == null || (teamBName = liveDetails10.getTeamBName()) == null || teamBName.length() == 0)) {
                        Live live9 = (Live) currentLive.getValue();
                        LiveDetails liveDetails9;
                        String colorTeamA;
                        if (!(live9 == null || (liveDetails9 = live9.getLiveDetails()) == null || (colorTeamA = liveDetails9.getColorTeamA()) == null || colorTeamA.length() == 0)) {
                            Live live10 = (Live) currentLive.getValue();
                            LiveDetails liveDetails8;
                            String colorTeamB;
                            if (!(live10 == null || (liveDetails8 = live10.getLiveDetails()) == null || (colorTeamB = liveDetails8.getColorTeamB()) == null || colorTeamB.length() == 0)) {
                                Live live11 = (Live) currentLive.getValue();
                                LiveDetails liveDetails7;
                                String teamAName2;
                                if (!(live11 == null || (liveDetails7 = live11.getLiveDetails()) == null || (teamAName2 = liveDetails7.getTeamAName()) == null || teamAName2.length() == 0)) {
                                    // LOCAL stream mode goes to the LOCAL destination; every other
                                    // mode goes to STANDARD.
                                    if (teamsSettingsFragment.getLiveViewModel().getStreamMode() == StreamMode.LOCAL) {
                                        SettingsStore.navigate(NavHostFragment.findNavController(teamsSettingsFragment), Destination.LOCAL, null, false);
                                        return;
                                    } else {
                                        SettingsStore.navigate(NavHostFragment.findNavController(teamsSettingsFragment), Destination.STANDARD, null, false);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // A fragment with no context gets no toast, so a failed check then ends silently.
                // Duration 0 is Toast.LENGTH_SHORT.
                Context context = teamsSettingsFragment.getContext();
                if (context != null) {
                    String string = teamsSettingsFragment.getString(R.string.txt_error_inputteamnameandcolour);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    Toast.makeText(context, string, 0).show();
                    return;
                }
                return;
        }
    }
}
