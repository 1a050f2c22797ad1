/*
 * Groups the stream overlay's views into one immutable holder that the caller fills directly
 * through the public constructor; nothing here inflates or looks views up. Code that drives the
 * overlay reads the per-sport boards, the logos and the images from its final fields.
 */
package app.binding;

import android.widget.ImageView;

import com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard;
import com.velvetro.swishLive.ui.scoreboard.FootUsScoreboard;
import com.velvetro.swishLive.ui.scoreboard.LogoLeagueView;
import com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard;
import com.velvetro.swishLive.ui.scoreboard.ScoreBaseballView;
import com.velvetro.swishLive.ui.scoreboard.SetScoreboard;
import com.velvetro.swishLive.ui.studio.view.StudioSpeakersFilterView;

/**
 * The views of the stream overlay (view_scoreboard_overlay) that ScoreboardLayout keeps: the league logos, the
 * preview thumbnail, the partner wall, the background, one board per sport kind and the interview's speaker.
 */
public final class ScoreboardBinding {
    public final LogoLeagueView leagueLogo;
    public final ImageView thumbnailImage;
    public final ImageView partnerWallImage;
    public final ImageView backgroundImage;
    /**
     * A second LogoLeagueView, kept apart from leagueLogo, so the two logos are set separately.
     */
    public final LogoLeagueView oppositionLogo;
    public final ScoreBaseballView baseballBoard;
    public final BasketballScoreboard basketballBoard;
    public final FootUsScoreboard footUsBoard;
    public final OppositionScoreboard oppositionBoard;
    public final SetScoreboard setBoard;
    public final StudioSpeakersFilterView speakersFilterView;

    /**
     * Stores each argument as given, without null checks. Several neighbouring parameters share a
     * type (three ImageViews, two LogoLeagueViews), so swapping them at a call site still compiles
     * and binds the wrong view. Keep the argument order equal to the field order.
     */
    public ScoreboardBinding(LogoLeagueView leagueLogo, ImageView thumbnailImage, ImageView partnerWallImage,
                             ImageView backgroundImage, LogoLeagueView oppositionLogo, ScoreBaseballView baseballBoard,
                             BasketballScoreboard basketballBoard, FootUsScoreboard footUsBoard,
                             OppositionScoreboard oppositionBoard, SetScoreboard setBoard,
                             StudioSpeakersFilterView speakersFilterView) {
        this.leagueLogo = leagueLogo;
        this.thumbnailImage = thumbnailImage;
        this.partnerWallImage = partnerWallImage;
        this.backgroundImage = backgroundImage;
        this.oppositionLogo = oppositionLogo;
        this.baseballBoard = baseballBoard;
        this.basketballBoard = basketballBoard;
        this.footUsBoard = footUsBoard;
        this.oppositionBoard = oppositionBoard;
        this.setBoard = setBoard;
        this.speakersFilterView = speakersFilterView;
    }
}
