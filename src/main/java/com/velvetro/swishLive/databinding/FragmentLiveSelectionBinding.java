/*
 * Binds the live selection layout's views once, when inflate runs. inflate inflates the layout,
 * finds each child by id and hands them to the private constructor. The constructor also stores
 * the progress bar a second time as container.
 */
package com.velvetro.swishLive.databinding;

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
 * Views of R.layout.fragment_live_selection: the list of the user's lives, its progress bar and
 * empty text, the button that controls the chosen live and the one that sets up a new live.
 */
public final class FragmentLiveSelectionBinding {
    public final ConstraintLayout root;
    public final RecyclerView historyView;
    public final Button setupNewButton;
    public final Button startButton;
    public final ProgressBar historyProgressBar;
    public final TextView noLivesTextview;
    /** The progress bar under the name ClickDispatcher case 12 reads while a live starts. */
    public final ProgressBar container;

    /**
     * The parameter order differs from the fields' order, with startButton last, and inflate
     * passes its lookups in this same order.
     */
    private FragmentLiveSelectionBinding(ConstraintLayout root, RecyclerView historyView, Button setupNewButton,
                                         ProgressBar historyProgressBar, TextView noLivesTextview, Button startButton) {
        this.root = root;
        this.historyView = historyView;
        this.setupNewButton = setupNewButton;
        this.historyProgressBar = historyProgressBar;
        this.noLivesTextview = noLivesTextview;
        this.container = historyProgressBar;
        this.startButton = startButton;
    }

    public static FragmentLiveSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_live_selection, parent, attachToParent);
        // Each lookup takes its type from the parameter it fills, so swapping views of different
        // types fails here with ClassCastException. An id the layout lacks leaves that field null.
        return new FragmentLiveSelectionBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.live_selection_history),
                ViewBindings.findChildViewById(view, R.id.live_selection_setup_new_button),
                ViewBindings.findChildViewById(view, R.id.live_selection_progress_bar),
                ViewBindings.findChildViewById(view, R.id.live_selection_no_lives_text),
                ViewBindings.findChildViewById(view, R.id.live_selection_start_button));
    }
}
