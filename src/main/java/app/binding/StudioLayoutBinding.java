/*
 * Holds the studio screen's labels, buttons, an OpenGL view, per-sport scoreboards and controls,
 * and a vertical seek bar in public final fields. The single constructor copies its arguments
 * straight into the fields with no lookup or null check, so the caller decides which views exist,
 * and any argument passed as null stays null.
 */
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

public final class StudioLayoutBinding {
    /**
     * Six TextView fields (the home and away names, score, timer, period and clock) share one
     * type, so their arguments must keep declared order; a swap compiles and shows text in the
     * wrong label.
     */
    public final TextView homeNameText;
    public final TextView awayNameText;
    /**
     * This and oppositionLeagueLogo are both LogoLeagueView, so only their position in the
     * constructor tells them apart.
     */
    public final LogoLeagueView basketLeagueLogo;
    public final TextView scoreText;
    /**
     * Start, stop and reset are all MaterialButtons, so the same positional rule applies.
     */
    public final MaterialButton startButton;
    public final MaterialButton stopButton;
    public final MaterialButton resetButton;
    /**
     * backButton, settingsButton and muteButton are ImageButtons told apart only by argument
     * position.
     */
    public final ImageButton backButton;
    public final AppCompatImageView thumbnailView;
    public final ImageButton settingsButton;
    public final AppCompatButton actionButton;
    public final TextView timerText;
    public final ConstraintLayout rootLayout;
    public final LogoLeagueView oppositionLeagueLogo;
    public final PeriodsButtonView periodsButton;
    /**
     * infoGroup and overlayGroup are ConstraintLayout Groups, which set the visibility of every
     * view they reference at once.
     */
    public final Group infoGroup;
    public final ImageView statusImage;
    /**
     * Each sport has its own scoreboard type, so passing one board in another's slot fails to
     * compile, unlike the same-typed fields.
     */
    public final BasketballScoreboard basketballBoard;
    public final FootUsScoreboard footballBoard;
    public final OppositionScoreboard oppositionBoard;
    public final SetScoreboard setBoard;
    public final TextView periodText;
    public final TextView clockText;
    public final SetsButtonView setsButton;
    public final Group overlayGroup;
    public final OpenGlView previewView;
    /**
     * homeScoreButton and awayScoreButton share ScoreButtonView, so home must come before away in
     * the arguments.
     */
    public final ScoreButtonView homeScoreButton;
    public final ScoreButtonView awayScoreButton;
    public final TieBreakView tieBreakView;
    public final ImageButton muteButton;
    public final TimerButtonView timerButton;
    /**
     * logoImage, iconImage and statusImage are plain ImageViews told apart only by argument
     * position.
     */
    public final ImageView logoImage;
    public final ImageView iconImage;
    public final VerticalSeekBar volumeSeekBar;

    /**
     * The parameters after rootView follow the field declaration order exactly, which makes a call
     * easiest to check against the field list.
     */
    public StudioLayoutBinding(ConstraintLayout rootView, TextView homeNameText, TextView awayNameText, LogoLeagueView basketLeagueLogo, TextView scoreText,
                               MaterialButton startButton, MaterialButton stopButton, MaterialButton resetButton, ImageButton backButton,
                               AppCompatImageView thumbnailView, ImageButton settingsButton, AppCompatButton actionButton, TextView timerText,
                               ConstraintLayout rootLayout, LogoLeagueView oppositionLeagueLogo, PeriodsButtonView periodsButton, Group infoGroup,
                               ImageView statusImage, BasketballScoreboard basketballBoard, FootUsScoreboard footballBoard,
                               OppositionScoreboard oppositionBoard, SetScoreboard setBoard, TextView periodText, TextView clockText,
                               SetsButtonView setsButton, Group overlayGroup, OpenGlView previewView, ScoreButtonView homeScoreButton,
                               ScoreButtonView awayScoreButton, TieBreakView tieBreakView, ImageButton muteButton, TimerButtonView timerButton,
                               ImageView logoImage, ImageView iconImage, VerticalSeekBar volumeSeekBar) {
        this.homeNameText = homeNameText;
        this.awayNameText = awayNameText;
        this.basketLeagueLogo = basketLeagueLogo;
        this.scoreText = scoreText;
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.resetButton = resetButton;
        this.backButton = backButton;
        this.thumbnailView = thumbnailView;
        this.settingsButton = settingsButton;
        this.actionButton = actionButton;
        this.timerText = timerText;
        this.rootLayout = rootLayout;
        this.oppositionLeagueLogo = oppositionLeagueLogo;
        this.periodsButton = periodsButton;
        this.infoGroup = infoGroup;
        this.statusImage = statusImage;
        this.basketballBoard = basketballBoard;
        this.footballBoard = footballBoard;
        this.oppositionBoard = oppositionBoard;
        this.setBoard = setBoard;
        this.periodText = periodText;
        this.clockText = clockText;
        this.setsButton = setsButton;
        this.overlayGroup = overlayGroup;
        this.previewView = previewView;
        this.homeScoreButton = homeScoreButton;
        this.awayScoreButton = awayScoreButton;
        this.tieBreakView = tieBreakView;
        this.muteButton = muteButton;
        this.timerButton = timerButton;
        this.logoImage = logoImage;
        this.iconImage = iconImage;
        this.volumeSeekBar = volumeSeekBar;
    }
}
