/*
 * Keeps a setup screen's views in generic View fields, so one holder type serves three constructor
 * shapes: an input form with a progress bar, a form with a text input layout and a spinner, and a
 * board with two scoreboards and two card views. What each field holds depends on which
 * constructor ran. The getters expose three fields under screen names, and inflate builds the
 * spinner shape.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

// Shared holder for three layouts; each constructor binds one of them.
public final class MatchSetupBinding {
    /**
     * This is a Button in the first two shapes and a Guideline in the third, so cast it only once
     * you know which constructor ran.
     */
    public final View leadingView;
    /**
     * This holds the first EditText, the TextInputLayout or the basketball scoreboard, depending
     * on the constructor.
     */
    public final View inputView;
    public final TextView titleText;
    /**
     * This is a LinearLayout in the first and third shapes, but in the spinner shape it is the
     * TextInputEditText.
     */
    public final View containerView;
    /**
     * This holds the ProgressBar, the Spinner or the opposition scoreboard, by constructor.
     */
    public final View statusView;
    /**
     * This is a Button in the first two shapes; inflate passes null here.
     */
    public final View actionView;
    /**
     * This holds the second EditText, any View, or the second cards view; it is null after
     * inflate.
     */
    public final View trailingView;
    public final TextView subtitleText;
    public final ConstraintLayout root;

    public MatchSetupBinding(ConstraintLayout rootView, Button leadingButton, EditText firstInput, TextView titleText, Guideline guideline,
                             LinearLayout containerLayout, LinearLayout extraLayout, ProgressBar progressBar, Button actionButton,
                             EditText secondInput, TextView subtitleText) {
        this.root = rootView;
        this.leadingView = leadingButton;
        this.inputView = firstInput;
        this.titleText = titleText;
        this.containerView = containerLayout;
        this.statusView = progressBar;
        this.actionView = actionButton;
        this.trailingView = secondInput;
        this.subtitleText = subtitleText;
    }

    public MatchSetupBinding(ConstraintLayout rootView, Button leadingButton, Guideline guideline, TextInputEditText editText, ImageView imageView,
                             TextInputLayout inputLayout, TextView titleText, TextView subtitleText, Spinner spinner, Button actionButton,
                             View trailingView) {
        this.root = rootView;
        this.leadingView = leadingButton;
        this.containerView = editText;
        this.inputView = inputLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusView = spinner;
        this.actionView = actionButton;
        this.trailingView = trailingView;
    }

    /**
     * Here inputView and statusView hold the studio's basketball and opposition scoreboards and actionView and
     * trailingView its CardsViews; callers must cast to the type of the view they passed.
     */
    public MatchSetupBinding(ConstraintLayout rootView, Guideline guideline, Guideline leadingGuideline, LinearLayout containerLayout,
                             LinearLayout extraLayout, View basketballScoreboard, View oppositionScoreboard,
                             View firstCards, TextView titleText, View secondCards, TextView subtitleText) {
        this.root = rootView;
        this.leadingView = leadingGuideline;
        this.containerView = containerLayout;
        this.inputView = basketballScoreboard;
        this.statusView = oppositionScoreboard;
        this.actionView = firstCards;
        this.titleText = titleText;
        this.trailingView = secondCards;
        this.subtitleText = subtitleText;
    }

    /** TwitchSetupFragment's names: its button, the region spinner and the stream key field. */
    public View getCancelButton() {
        return leadingView;
    }

    public View getProgressBar() {
        return statusView;
    }

    public View getFormLayout() {
        return containerView;
    }

    /** Inflates R.layout.fragment_twitch_setup through the spinner constructor (the layout has one button). */
    public static MatchSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast below throws ClassCastException unless the returned view is a ConstraintLayout.
        View view = inflater.inflate(R.layout.fragment_twitch_setup, parent, attachToParent);
        // findChildViewById returns null for an id it cannot find, and nothing here checks, so any
        // field may be null. The key input lands in containerView and the region spinner in
        // statusView, which is what getFormLayout and getProgressBar return.
        return new MatchSetupBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.twitch_setup_start_button),
                ViewBindings.findChildViewById(view, R.id.twitch_setup_guideline),
                ViewBindings.findChildViewById(view, R.id.twitch_setup_key_input),
                ViewBindings.findChildViewById(view, R.id.twitch_setup_logo),
                ViewBindings.findChildViewById(view, R.id.twitch_setup_key_layout),
                ViewBindings.findChildViewById(view, R.id.twitch_setup_title),
                ViewBindings.findChildViewById(view, R.id.twitch_setup_subtitle),
                ViewBindings.findChildViewById(view, R.id.twitch_setup_region),
                (Button) null, (View) null);
    }
}
