/*
 * Holds the views of the password reset layout so a fragment can reach them as fields instead of
 * looking each one up. inflate is the only way to build one: it inflates the layout, casts its
 * root to ConstraintLayout and looks up the four children by id in one pass. The fields are final,
 * so they never change after that.
 */
package com.velvetro.swishLive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.fragment_missing_password: the email field of a password reset, its submit
 * and skip buttons and the progress bar.
 */
public final class FragmentMissingPasswordBinding {
    public final ConstraintLayout root;
    public final Button skipButton;
    public final Button submitButton;
    public final EditText passwordEditText;
    public final ProgressBar progressBar;

    private FragmentMissingPasswordBinding(ConstraintLayout root, Button skipButton, Button submitButton, EditText passwordEditText,
                                           ProgressBar progressBar) {
        this.root = root;
        this.skipButton = skipButton;
        this.submitButton = submitButton;
        this.passwordEditText = passwordEditText;
        this.progressBar = progressBar;
    }

    /**
     * Each field holds whatever ViewBindings.findChildViewById returns for its id, with no check,
     * so a layout without one of these ids leaves that field null instead of failing here. The
     * email input's view is the one stored as passwordEditText.
     */
    public static FragmentMissingPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_missing_password, parent, attachToParent);
        return new FragmentMissingPasswordBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.missing_password_skip_button),
                ViewBindings.findChildViewById(view, R.id.missing_password_submit_button),
                ViewBindings.findChildViewById(view, R.id.missing_password_email_input),
                ViewBindings.findChildViewById(view, R.id.missing_password_progress_bar));
    }
}
