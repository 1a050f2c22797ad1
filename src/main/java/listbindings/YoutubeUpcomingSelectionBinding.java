/*
 * Inflates the upcoming-broadcast selection layout and holds its root LinearLayout and six child
 * views for the fragment to fill. inflate passes attachToParent straight to the inflater. It then
 * looks up each child by id and hands them to the private constructor in this order: title,
 * progress bar, list heading, empty text, list, footer.
 */
package listbindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.fragment_youtube_upcoming_selection (YoutubeUpcomingSelectionFragment): the title, the progress
 * bar, the list of upcoming broadcasts with its heading, the text shown when there is none, and the footer.
 */
public final class YoutubeUpcomingSelectionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleText;
    public final ProgressBar progressBar;
    public final TextView listText;
    public final TextView emptyText;
    public final RecyclerView list;
    public final TextView footerText;

    private YoutubeUpcomingSelectionBinding(LinearLayout rootView, TextView titleText, ProgressBar progressBar,
                                            TextView listText, TextView emptyText, RecyclerView list, TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.listText = listText;
        this.emptyText = emptyText;
        this.list = list;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static YoutubeUpcomingSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // No lookup here is checked for null, unlike QualityBinding.inflate: a missing id leaves
        // its field null, and the failure shows only when a caller uses that field.
        View view = inflater.inflate(R.layout.fragment_youtube_upcoming_selection, parent, attachToParent);
        // The argument order must match the constructor's parameters, because each lookup's type
        // is inferred from the parameter it is passed to; a view of another class in that slot
        // throws ClassCastException.
        return new YoutubeUpcomingSelectionBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.youtube_upcoming_title),
                ViewBindings.findChildViewById(view, R.id.youtube_upcoming_progress_bar),
                ViewBindings.findChildViewById(view, R.id.youtube_upcoming_list_text),
                ViewBindings.findChildViewById(view, R.id.youtube_upcoming_empty_text),
                ViewBindings.findChildViewById(view, R.id.youtube_upcoming_list),
                ViewBindings.findChildViewById(view, R.id.youtube_upcoming_footer));
    }
}
