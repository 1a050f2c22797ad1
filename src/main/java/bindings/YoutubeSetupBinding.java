/*
 * Binds the YouTube set-up layout's views once, at inflate time. inflate inflates the layout,
 * finds each child by id and passes them to the private constructor, after which the fields are
 * fixed. getContent and userDetailView give the same view, so code using either name acts on one
 * object.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.youtubesetup.YoutubeUserDetailView;

/**
 * Views of R.layout.fragment_youtube_setup (YoutubeSetupFragment): the signed-out title, avatar and
 * sign-in button, the signed-in account details, the cancel and continue buttons and the progress bar.
 */
public final class YoutubeSetupBinding implements ViewBinding {
    /**
     * Kept private and handed out through getRoot, as ViewBinding requires.
     */
    private final ConstraintLayout rootView;
    public final ProgressBar progressBar;
    public final Button signInButton;
    public final YoutubeUserDetailView userDetailView;
    public final TextView titleText;
    public final ImageView avatarImage;
    public final Button cancelButton;
    public final Button continueButton;

    private YoutubeSetupBinding(ConstraintLayout rootView, ProgressBar progressBar, Button signInButton,
                                YoutubeUserDetailView userDetailView, TextView titleText, ImageView avatarImage,
                                Button cancelButton, Button continueButton) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.signInButton = signInButton;
        this.userDetailView = userDetailView;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.cancelButton = cancelButton;
        this.continueButton = continueButton;
    }

    /** The account details (the observers' name of userDetailView). */
    public YoutubeUserDetailView getContent() {
        return userDetailView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static YoutubeSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_youtube_setup, parent, attachToParent);
        // Each lookup goes to the parameter in the same position and takes that parameter's type.
        // Swapping the sign-in and cancel buttons would compile and bind the wrong views without
        // error, while a swap across types fails with ClassCastException. An id the layout lacks
        // leaves a null field.
        return new YoutubeSetupBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.youtube_setup_progress_bar),
                ViewBindings.findChildViewById(view, R.id.youtube_setup_sign_in_button),
                ViewBindings.findChildViewById(view, R.id.youtube_setup_user_detail),
                ViewBindings.findChildViewById(view, R.id.youtube_setup_title),
                ViewBindings.findChildViewById(view, R.id.youtube_setup_avatar),
                ViewBindings.findChildViewById(view, R.id.youtube_setup_cancel_button),
                ViewBindings.findChildViewById(view, R.id.youtube_setup_continue_button));
    }
}
