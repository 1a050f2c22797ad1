package app.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.pedro.rtplibrary.view.OpenGlView;
import com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard;
import com.velvetro.swishLive.ui.scoreboard.FootUsScoreboard;
import com.velvetro.swishLive.ui.scoreboard.LogoLeagueView;
import com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard;
import com.velvetro.swishLive.ui.scoreboard.SetScoreboard;
import com.velvetro.swishLive.ui.studio.view.PeriodsButtonView;
import com.velvetro.swishLive.ui.studio.view.ScoreButtonView;
import com.velvetro.swishLive.ui.studio.view.SetsButtonView;
import com.velvetro.swishLive.ui.studio.view.TieBreakView;
import com.velvetro.swishLive.ui.studio.view.TimerButtonView;

/**
 * Holds the studio screen views: camera preview, scoreboards for each sport, score, timer and
 * period controls, and audio controls.
 */
public final class StudioLayoutBinding {
    public final TextView awayName;
    public final TextView awayScoreText;
    public final LogoLeagueView awayTeamLogo;
    public final TextView infoText;
    public final MaterialButton logoButton;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final ImageButton backButton;
    public final AppCompatImageView userProfileImage;
    public final ImageButton actionButton;
    public final AppCompatButton toggleMuteMic;
    public final TextView leagueName;
    public final ConstraintLayout buttonsView;
    public final LogoLeagueView homeTeamLogo;
    public final PeriodsButtonView countPeriods;
    public final Group fifaOverlay;
    public final ImageView footConnect;
    public final BasketballScoreboard basketballScoreboard;
    public final FootUsScoreboard footUsScoreboard;
    public final OppositionScoreboard oppositionScoreboard;
    public final SetScoreboard scoreboardVolley;
    public final TextView homeName;
    public final TextView homeScoreText;
    public final SetsButtonView setsButton;
    public final Group scoreboardWrapper;
    public final OpenGlView surfaceView;
    public final ScoreButtonView firstScoreButton;
    public final ScoreButtonView secondScoreButton;
    public final TieBreakView scoreContainer;
    public final ImageButton muteButton;
    public final TimerButtonView timerButton;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final VerticalSeekBar volumeSeekBar;

    /**
     * Parameter order must match the call site exactly, since many neighbours share a type and a
     * swap would still compile.
     */
    public StudioLayoutBinding(ConstraintLayout rootView, TextView awayName, TextView awayScoreText, LogoLeagueView awayTeamLogo, TextView infoText,
                               MaterialButton logoButton, MaterialButton primaryButton, MaterialButton secondaryButton, ImageButton backButton,
                               AppCompatImageView userProfileImage, ImageButton actionButton, AppCompatButton toggleMuteMic, TextView leagueName,
                               ConstraintLayout buttonsView, LogoLeagueView homeTeamLogo, PeriodsButtonView countPeriods, Group fifaOverlay,
                               ImageView footConnect, BasketballScoreboard basketballScoreboard, FootUsScoreboard footUsScoreboard,
                               OppositionScoreboard oppositionScoreboard, SetScoreboard scoreboardVolley, TextView homeName, TextView homeScoreText,
                               SetsButtonView setsButton, Group scoreboardWrapper, OpenGlView surfaceView, ScoreButtonView firstScoreButton,
                               ScoreButtonView secondScoreButton, TieBreakView scoreContainer, ImageButton muteButton, TimerButtonView timerButton,
                               ImageView firstImage, ImageView secondImage, VerticalSeekBar volumeSeekBar) {
        // rootView, guideline-like extras and other unused parameters are accepted but never
        // stored.
        this.awayName = awayName;
        this.awayScoreText = awayScoreText;
        this.awayTeamLogo = awayTeamLogo;
        this.infoText = infoText;
        this.logoButton = logoButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.backButton = backButton;
        this.userProfileImage = userProfileImage;
        this.actionButton = actionButton;
        this.toggleMuteMic = toggleMuteMic;
        this.leagueName = leagueName;
        this.buttonsView = buttonsView;
        this.homeTeamLogo = homeTeamLogo;
        this.countPeriods = countPeriods;
        this.fifaOverlay = fifaOverlay;
        this.footConnect = footConnect;
        this.basketballScoreboard = basketballScoreboard;
        this.footUsScoreboard = footUsScoreboard;
        this.oppositionScoreboard = oppositionScoreboard;
        this.scoreboardVolley = scoreboardVolley;
        this.homeName = homeName;
        this.homeScoreText = homeScoreText;
        this.setsButton = setsButton;
        this.scoreboardWrapper = scoreboardWrapper;
        this.surfaceView = surfaceView;
        this.firstScoreButton = firstScoreButton;
        this.secondScoreButton = secondScoreButton;
        this.scoreContainer = scoreContainer;
        this.muteButton = muteButton;
        this.timerButton = timerButton;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.volumeSeekBar = volumeSeekBar;
    }
}
