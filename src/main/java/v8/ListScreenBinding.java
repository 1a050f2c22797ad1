/*
 * Inflates the list layout and gathers its views by id into one holder, so a screen reaches them
 * as fields; inflate is the only way to build one, since the constructor is private.
 */
package v8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.fragment_rallara_list, the stay-live selection screens (platforms, then
 * scheduled lives): title, subtitle, the list and the action button (also named recyclerView and button, as the
 * list's observers read them), the progress bar and the text of an empty list.
 */
public final class ListScreenBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public final TextView subtitleText;
    public final RecyclerView listView;
    public final Button actionButton;
    public final RecyclerView recyclerView;
    public final Button button;
    public final ProgressBar progressBar;
    public final TextView emptyText;

    private ListScreenBinding(ConstraintLayout root, TextView titleText, TextView subtitleText, RecyclerView listView,
                              Button actionButton, ProgressBar progressBar, TextView emptyText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.listView = listView;
        this.actionButton = actionButton;
        // The aliases take the same parameters, so recyclerView == listView and button ==
        // actionButton always hold, and setting up either name changes one view.
        this.recyclerView = listView;
        this.button = actionButton;
        this.progressBar = progressBar;
        this.emptyText = emptyText;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout parameters, and the caller adds root
        // to the hierarchy.
        View view = inflater.inflate(R.layout.fragment_rallara_list, parent, false);
        // The root is cast to ConstraintLayout, so the layout's top view must be one; each child
        // is found by id inside this inflated view, and its type is taken from the parameter it
        // fills.
        return new ListScreenBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.rallara_list_title),
                ViewBindings.findChildViewById(view, R.id.rallara_list_subtitle),
                ViewBindings.findChildViewById(view, R.id.rallara_list),
                ViewBindings.findChildViewById(view, R.id.rallara_list_action_button),
                ViewBindings.findChildViewById(view, R.id.rallara_list_progress),
                ViewBindings.findChildViewById(view, R.id.rallara_list_empty));
    }
}
