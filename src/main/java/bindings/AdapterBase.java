/*
 * Binds the code set-up layout's views in one step. inflate inflates the layout, looks up each
 * child by id and hands them to the private constructor. The constructor also stores two of those
 * views a second time under other names. After that there is no further lookup, so every field
 * keeps what was found at inflate time.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.fragment_code_setup (CodeSetupFragment): the platform's logo, the instructions,
 * the code form with its submit button, and the progress bar.
 */
public final class AdapterBase {
    public final ConstraintLayout root;
    public final ImageView platformImage;
    public final TextView instructionsText;
    public final LinearLayout formView;
    public final ProgressBar progressBar;
    public final Button submitButton;
    /** The names ClickDispatcher case 11 reads: the code field, the form and its submit button. */
    public final TextInputEditText input;
    public final LinearLayout container;
    public final Button button;

    private AdapterBase(ConstraintLayout root, ImageView platformImage, TextView instructionsText, LinearLayout formView,
                        ProgressBar progressBar, Button submitButton, TextInputEditText input) {
        this.root = root;
        this.platformImage = platformImage;
        this.instructionsText = instructionsText;
        this.formView = formView;
        this.progressBar = progressBar;
        this.submitButton = submitButton;
        this.input = input;
        // container and button are the same objects as formView and submitButton, not copies, so
        // hiding container also hides formView.
        this.container = formView;
        this.button = submitButton;
    }

    public static AdapterBase inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_code_setup, parent, attachToParent);
        // findChildViewById returns null for an id the layout lacks, and that null is stored as
        // is. Each result takes its type from the parameter it fills, so a swap between views of
        // different types fails here with ClassCastException.
        return new AdapterBase((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.code_setup_platform_image),
                ViewBindings.findChildViewById(view, R.id.code_setup_instructions_text),
                ViewBindings.findChildViewById(view, R.id.code_setup_form),
                ViewBindings.findChildViewById(view, R.id.code_setup_progress_bar),
                ViewBindings.findChildViewById(view, R.id.code_setup_submit_button),
                ViewBindings.findChildViewById(view, R.id.code_setup_code_input));
    }
}
