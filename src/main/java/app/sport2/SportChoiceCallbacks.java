package app.sport2;

import app.capsule.Score;
import app.capsule.LiveDetails;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velvetro.swishLive.models.Live;
import com.velvetro.swishLive.ui.sportselection.SportChoiceFragment;

import java.util.ArrayList;
import java.util.List;

import requests.RequestFactory;

import app.scoreboard.LiveSource;

import app.sport.Sport;
import app.sport.SportType;

import kotlin.Pair;

import onboarding.OnboardingDetailBinding;

import app.capsule2.SettingsStore;
import navigation.Routes;
import navigation.SettingsRoutes;

import broadcast.StreamMode;

import settings.SettingsScope;

import callbacks.ResultCallback;
import callbacks.ReasonCallback;
import callbacks.SettingsCallback;

public final class SportChoiceCallbacks implements ResultCallback, ReasonCallback, SettingsCallback {
    private final SportChoiceFragment fragment;

    public SportChoiceCallbacks(SportChoiceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does nothing unless submitted; the selected and unselected lists are not read.
     */
    public final void onResult(boolean submitted, ArrayList selected, ArrayList unselected) {
        int i = SportChoiceFragment.defaultValue;
        SportChoiceFragment fragment = this.fragment;

        if(submitted) {
            Sport sport;
            // The sport comes from the view model's current live value; without one, only a toast
            // is shown.
            Live live  = (Live) fragment.getSportViewModel().live.getValue();
            if (live != null) {
                Sport sport2 = live.getSport();
                sport = sport2;
            } else {
                sport = null;
            }

            Context context;

            if (sport != null) {
                // Checks come in order: demo mode first, then settings origin, then routing by
                // sport type.
                if (fragment.inDemoMode) {
                    Live live2 = (Live) fragment.getSportViewModel().live.getValue();
                    LiveDetails liveDetails = live2 != null ? live2.getLiveDetails() : null;
                    if (liveDetails != null) {
                        // Demo mode overwrites team names, colours and the score with fixed
                        // placeholders before opening the demo route.
                        liveDetails.setTeamAName("TEAM A");
                        liveDetails.setTeamBName("TEAM B");
                        liveDetails.setColorTeamA("#FF00FF");
                        liveDetails.setColorTeamB("#0000FF");
                        liveDetails.setScore(new Score(new Pair(0, 0)));
                    }
                    // The source is set to DEMO before navigating.
                    fragment.getSportViewModel().liveSource = LiveSource.DEMO;
                    SettingsStore.open(RequestFactory.forFragment(fragment), Routes.DEMO, null, false, 12);
                } else if (fragment.fromSettings) {
                    SettingsStore.open(RequestFactory.forFragment(fragment), SettingsRoutes.RETURN_TO_SETTINGS, null, false, 12);
                } else {
                    SportType noScore = SportType.NO_SCORE;
                    SportType sportType = sport.type;
                    // NO_SCORE streams get the title "Live" and pick the local or remote route by
                    // stream mode; interviews and all other sports each have their own route.
                    if (sportType == noScore) {
                        Live live1  = (Live) fragment.getSportViewModel().live.getValue();
                        if (live1 != null) {
                            live1.setTitle("Live");
                        }
                        if (fragment.getSportViewModel().streamMode == StreamMode.LOCAL) {
                            SettingsStore.open(RequestFactory.forFragment(fragment), Routes.LOCAL_LIVE, null, false, 12);
                        } else {
                            SettingsStore.open(RequestFactory.forFragment(fragment), Routes.REMOTE_LIVE, null, false, 12);
                        }
                    } else if (sportType == SportType.INTERVIEW) {
                        SettingsStore.open(RequestFactory.forFragment(fragment), Routes.INTERVIEW, null, false, 12);
                    } else {
                        SettingsStore.open(RequestFactory.forFragment(fragment), Routes.SCORED_LIVE, null, false, 12);
                    }
                }
            } else if ((context = fragment.getContext()) != null) {
                String text = fragment.getString(2132017965);
                Toast.makeText(context, text, 0).show();
            }
        }
    }

    /**
     * Shows a dialog with a title and message from string resources and the items passed in.
     */
    public final void onReason(OnboardingDetailBinding scope, ArrayList items) {
        int i = SportChoiceFragment.defaultValue;
        Fragment fragment = this.fragment;
        String title = fragment.getString(2132018025);
        scope.showDialog(title, fragment.getString(2132017287), items);
    }

    /**
     * Same as onReason, using a different title resource.
     */
    public final void onSettings(SettingsScope scope, List items) {
        int i = SportChoiceFragment.defaultValue;
        Fragment fragment = this.fragment;
        String title = fragment.getString(2132018024);
        scope.showDialog(title, fragment.getString(2132017287), items);
    }
}
