/*
 * Handles the outcome of a PermissionX permission request for the sport-choice screen, plus its
 * explain and forward-to-settings prompts. When submitted is true, it reads the sport of the view
 * model's current live and routes navigation from it. Demo mode fills in placeholder team data and
 * opens the demo route. Arriving from settings returns there. Otherwise the sport type chooses the
 * no-score, interview or scored live route. With no sport, a toast is shown instead. When
 * submitted is false, nothing happens.
 */
package app.sport2;

import app.capsule.Score;
import app.capsule.LiveDetails;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.velvetro.swishLive.models.Live;
import com.velvetro.swishLive.ui.sportselection.SportChoiceFragment;

import java.util.ArrayList;
import java.util.List;

import app.scoreboard.LiveSource;

import app.sport.Sport;
import app.sport.SportType;

import kotlin.Pair;

import com.permissionx.guolindev.request.ExplainScope;

import app.capsule2.SettingsStore;
import navigation.Routes;
import navigation.SettingsRoutes;

import app.broadcast.StreamMode;

import com.permissionx.guolindev.request.ForwardScope;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;

public final class SportChoiceCallbacks implements RequestCallback, ExplainReasonCallback, ForwardToSettingsCallback {
    private final SportChoiceFragment fragment;

    public SportChoiceCallbacks(SportChoiceFragment fragment) {
        this.fragment = fragment;
    }

    public final void onResult(boolean submitted, List selected, List unselected) {
        int i = SportChoiceFragment.defaultValue;
        SportChoiceFragment fragment = this.fragment;

        if(submitted) {
            Sport sport;
            // A null current live leaves sport null, so only the toast branch below can run.
            Live live  = (Live) fragment.getSportViewModel().getCurrentLive().getValue();
            if (live != null) {
                Sport sport2 = live.getSport();
                sport = sport2;
            } else {
                sport = null;
            }

            Context context;

            if (sport != null) {
                // Checks run in a fixed order: demo mode comes before the from-settings flag, and
                // both come before routing by sport type.
                if (fragment.isInDemoMode()) {
                    Live live2 = (Live) fragment.getSportViewModel().getCurrentLive().getValue();
                    LiveDetails liveDetails = live2 != null ? live2.getLiveDetails() : null;
                    // Placeholder names, colours and a 0–0 score are written only when the live
                    // has details. The live source and navigation change either way.
                    if (liveDetails != null) {
                        liveDetails.setTeamAName("TEAM A");
                        liveDetails.setTeamBName("TEAM B");
                        liveDetails.setColorTeamA("#FF00FF");
                        liveDetails.setColorTeamB("#0000FF");
                        liveDetails.setScore(new Score(new Pair(0, 0)));
                    }
                    fragment.getSportViewModel().setLiveSource(LiveSource.DEMO);
                    SettingsStore.navigate(NavHostFragment.findNavController(fragment), Routes.DEMO);
                } else if (fragment.getFromSettings()) {
                    SettingsStore.navigate(NavHostFragment.findNavController(fragment), SettingsRoutes.RETURN_TO_SETTINGS);
                } else {
                    SportType noScore = SportType.NO_SCORE;
                    SportType sportType = sport.type;
                    // A NO_SCORE sport renames the live to "Live" and picks the local or remote
                    // route by stream mode. Any type other than NO_SCORE or INTERVIEW goes to the
                    // scored route.
                    if (sportType == noScore) {
                        Live live1  = (Live) fragment.getSportViewModel().getCurrentLive().getValue();
                        if (live1 != null) {
                            live1.setTitle("Live");
                        }
                        if (fragment.getSportViewModel().getStreamMode() == StreamMode.LOCAL) {
                            SettingsStore.navigate(NavHostFragment.findNavController(fragment), Routes.LOCAL_LIVE);
                        } else {
                            SettingsStore.navigate(NavHostFragment.findNavController(fragment), Routes.REMOTE_LIVE);
                        }
                    } else if (sportType == SportType.INTERVIEW) {
                        SettingsStore.navigate(NavHostFragment.findNavController(fragment), Routes.INTERVIEW);
                    } else {
                        SettingsStore.navigate(NavHostFragment.findNavController(fragment), Routes.SCORED_LIVE);
                    }
                }
            } else if ((context = fragment.getContext()) != null) {
                String text = fragment.getString(2132017965);
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, text, 0).show();
            }
        }
    }

    public final void onExplainReason(ExplainScope scope, List items) {
        int i = SportChoiceFragment.defaultValue;
        Fragment fragment = this.fragment;
        String title = fragment.getString(2132018025);
        // The second string resource is the same one onForwardToSettings passes.
        scope.showRequestReasonDialog(items, title, fragment.getString(2132017287));
    }

    /**
     * Same as onExplainReason, using a different title resource.
     */
    public final void onForwardToSettings(ForwardScope scope, List items) {
        int i = SportChoiceFragment.defaultValue;
        Fragment fragment = this.fragment;
        String title = fragment.getString(2132018024);
        // Opens PermissionX's dialog that leads the user to the app's settings page, for the
        // permissions listed in items.
        scope.showForwardToSettingsDialog(items, title, fragment.getString(2132017287));
    }
}
