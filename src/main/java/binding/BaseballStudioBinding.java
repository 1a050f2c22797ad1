/*
 * Inflates fragment_baseball_studio and looks up its views once, keeping each in a final public
 * field so the studio code reaches them without findViewById. inflate() builds the view tree and
 * passes it to bind(), which looks the views up in a fixed order and throws on the first one the
 * layout lacks, so only a complete binding is ever constructed.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.pedro.rtplibrary.view.OpenGlView;
import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.scoreboard.ScoreBaseballView;
import com.velvetro.swishLive.ui.studio.view.BaseballFields;
import com.velvetro.swishLive.ui.studio.view.BaseballInningView;
import com.velvetro.swishLive.ui.studio.view.BaseballOutView;
import com.velvetro.swishLive.ui.studio.view.BaseballTopBottomView;
import com.velvetro.swishLive.ui.studio.view.ScoreButtonView;

/**
 * View binding of the baseball studio (fragment_baseball_studio): the camera preview, the board, the score, inning, half, outs and bases controls and the stream controls.
 */
public final class BaseballStudioBinding implements ViewBinding {
    /**
     * Private and typed as ConstraintLayout; reached through getRoot().
     */
    private final ConstraintLayout rootView;
    /**
     * Bound from baseball_gl_view; non-null whenever a binding exists, like every field below.
     */
    public final OpenGlView glView;
    public final ScoreBaseballView scoreView;
    public final ImageButton muteButton;
    public final ImageButton infoButton;
    /**
     * homeScoreButton and awayScoreButton share the ScoreButtonView type, so only their ids tell
     * them apart.
     */
    public final ScoreButtonView homeScoreButton;
    public final ScoreButtonView awayScoreButton;
    public final ImageButton partnerWallButton;
    public final ImageButton scheduleButton;
    public final ImageButton filterButton;
    public final ImageButton sortButton;
    /**
     * fieldIcon is an ImageButton bound from baseball_field_icon, separate from the fields view
     * further down.
     */
    public final ImageButton fieldIcon;
    /**
     * The only MaterialButton among the fields; the other buttons are ImageButtons or
     * ScoreButtonViews.
     */
    public final MaterialButton streamButton;
    public final ImageButton recordButton;
    public final BaseballInningView inningView;
    public final BaseballTopBottomView topBottomView;
    public final BaseballOutView outView;
    public final BaseballFields fields;
    public final ImageButton actionIcon;
    public final SeekBar zoomBar;
    /**
     * From here on the seven fields are all TextViews, so a swapped id in the layout would not be
     * caught by a cast.
     */
    public final TextView messageText;
    public final TextView statusText;
    public final TextView percentText;
    public final TextView homeScoreText;
    public final TextView awayScoreText;
    public final TextView teamANameText;
    public final TextView teamBNameText;

    /**
     * Private, so bind() is the only way to get a binding; arguments are positional and several
     * share a type, so their order must match the call in bind().
     */
    private BaseballStudioBinding(ConstraintLayout rootView, OpenGlView glView, ScoreBaseballView scoreView, ImageButton muteButton, ImageButton infoButton, ScoreButtonView homeScoreButton, ScoreButtonView awayScoreButton, ImageButton partnerWallButton, ImageButton scheduleButton, ImageButton filterButton, ImageButton sortButton, ImageButton fieldIcon, MaterialButton streamButton, ImageButton recordButton, BaseballInningView inningView, BaseballTopBottomView topBottomView, BaseballOutView outView, BaseballFields fields, ImageButton actionIcon, SeekBar zoomBar, TextView messageText, TextView statusText, TextView percentText, TextView homeScoreText, TextView awayScoreText, TextView teamANameText, TextView teamBNameText) {
        this.rootView = rootView;
        this.glView = glView;
        this.scoreView = scoreView;
        this.muteButton = muteButton;
        this.infoButton = infoButton;
        this.homeScoreButton = homeScoreButton;
        this.awayScoreButton = awayScoreButton;
        this.partnerWallButton = partnerWallButton;
        this.scheduleButton = scheduleButton;
        this.filterButton = filterButton;
        this.sortButton = sortButton;
        this.fieldIcon = fieldIcon;
        this.streamButton = streamButton;
        this.recordButton = recordButton;
        this.inningView = inningView;
        this.topBottomView = topBottomView;
        this.outView = outView;
        this.fields = fields;
        this.actionIcon = actionIcon;
        this.zoomBar = zoomBar;
        this.messageText = messageText;
        this.statusText = statusText;
        this.percentText = percentText;
        this.homeScoreText = homeScoreText;
        this.awayScoreText = awayScoreText;
        this.teamANameText = teamANameText;
        this.teamBNameText = teamBNameText;
    }

    /**
     * Returns the root as ConstraintLayout, narrowing ViewBinding's View return type.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated with attachToParent false so the parent only supplies layout params; the root is
     * then added by hand when asked, and a null parent with attachToParent true throws
     * NullPointerException at addView.
     */
    public static BaseballStudioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_baseball_studio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view must be in the layout: a missing one fails here with its resource name. */
    public static BaseballStudioBinding bind(View rootView) {
        // id always holds the id of the view being looked up, so missing() can name it.
        int id;
        id = R.id.baseball_gl_view;
        // findChildViewById searches the root's children, not the root itself; the result is cast
        // to the field's type, so a view of another class under this id throws ClassCastException
        // here.
        OpenGlView glView = ViewBindings.findChildViewById(rootView, id);
        if (glView == null) {
            // missing() always throws; it returns a binding type only so it can stand in a return
            // statement.
            return missing(rootView, id);
        }
        // The lookup order only decides which missing view is reported first; with all views
        // present it does not change the result.
        id = R.id.baseball_score_view;
        // ScoreBaseballView, or a subclass, must be the class used in the layout for
        // baseball_score_view.
        ScoreBaseballView scoreView = ViewBindings.findChildViewById(rootView, id);
        if (scoreView == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_mute_button;
        ImageButton muteButton = ViewBindings.findChildViewById(rootView, id);
        if (muteButton == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_info_button;
        ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
        if (infoButton == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_home_score_button;
        // Custom views such as ScoreButtonView must match the layout's tags exactly or be their
        // subclasses.
        ScoreButtonView homeScoreButton = ViewBindings.findChildViewById(rootView, id);
        if (homeScoreButton == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_away_score_button;
        ScoreButtonView awayScoreButton = ViewBindings.findChildViewById(rootView, id);
        if (awayScoreButton == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_partner_wall_button;
        ImageButton partnerWallButton = ViewBindings.findChildViewById(rootView, id);
        if (partnerWallButton == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_schedule_button;
        ImageButton scheduleButton = ViewBindings.findChildViewById(rootView, id);
        if (scheduleButton == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_filter_button;
        ImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
        if (filterButton == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_sort_button;
        ImageButton sortButton = ViewBindings.findChildViewById(rootView, id);
        if (sortButton == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_field_icon;
        ImageButton fieldIcon = ViewBindings.findChildViewById(rootView, id);
        if (fieldIcon == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_stream_button;
        // The layout must declare a MaterialButton or subclass here; a plain Button fails the
        // cast.
        MaterialButton streamButton = ViewBindings.findChildViewById(rootView, id);
        if (streamButton == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_record_button;
        ImageButton recordButton = ViewBindings.findChildViewById(rootView, id);
        if (recordButton == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_inning_view;
        // inningView, topBottomView, outView and fields are custom studio views looked up in a
        // row; each layout tag must be that class.
        BaseballInningView inningView = ViewBindings.findChildViewById(rootView, id);
        if (inningView == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_top_bottom_view;
        BaseballTopBottomView topBottomView = ViewBindings.findChildViewById(rootView, id);
        if (topBottomView == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_out_view;
        BaseballOutView outView = ViewBindings.findChildViewById(rootView, id);
        if (outView == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_fields;
        BaseballFields fields = ViewBindings.findChildViewById(rootView, id);
        if (fields == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_action_icon;
        ImageButton actionIcon = ViewBindings.findChildViewById(rootView, id);
        if (actionIcon == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_zoom_bar;
        SeekBar zoomBar = ViewBindings.findChildViewById(rootView, id);
        if (zoomBar == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_message_text;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_status_text;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_percent_text;
        TextView percentText = ViewBindings.findChildViewById(rootView, id);
        if (percentText == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_home_score_text;
        // homeScoreText and awayScoreText are TextViews distinct from the score buttons above.
        TextView homeScoreText = ViewBindings.findChildViewById(rootView, id);
        if (homeScoreText == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_away_score_text;
        TextView awayScoreText = ViewBindings.findChildViewById(rootView, id);
        if (awayScoreText == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_team_a_name_text;
        // The team name texts come last; a layout missing only one of them is still rejected
        // whole.
        TextView teamANameText = ViewBindings.findChildViewById(rootView, id);
        if (teamANameText == null) {
            return missing(rootView, id);
        }
        id = R.id.baseball_team_b_name_text;
        TextView teamBNameText = ViewBindings.findChildViewById(rootView, id);
        if (teamBNameText == null) {
            return missing(rootView, id);
        }
        // The root is cast to ConstraintLayout, so the layout's top element must be one; arguments
        // follow the constructor's order exactly.
        return new BaseballStudioBinding((ConstraintLayout) rootView, glView, scoreView, muteButton, infoButton, homeScoreButton, awayScoreButton, partnerWallButton, scheduleButton, filterButton, sortButton, fieldIcon, streamButton, recordButton, inningView, topBottomView, outView, fields, actionIcon, zoomBar, messageText, statusText, percentText, homeScoreText, awayScoreText, teamANameText, teamBNameText);
    }

    private static BaseballStudioBinding missing(View rootView, int id) {
        // getResourceName gives the id's full resource name, so the message shows which view is
        // missing; the NullPointerException propagates out of bind() and inflate().
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
