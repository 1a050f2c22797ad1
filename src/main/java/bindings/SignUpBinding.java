/*
 * Holds the sign-up views in mutable public fields with no constructor, so each field stays null
 * until it is assigned, and nothing here checks that it has been.
 */
package bindings;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of the sign-up layout, filled in by SignUpFragment as it finds them. The fields keep the
 * names the screen reads: nameInput is the password field, passwordInput the club, and
 * confirmPasswordInput the phone (SignUpRequest(phone, club, password, email)).
 */
public final class SignUpBinding {
    public ConstraintLayout root;
    public Button backButton;
    public EditText passwordInput;
    public EditText emailInput;
    public LinearLayout formLayout;
    public ProgressBar progressBar;
    public Button signUpButton;
    public EditText nameInput;
    public EditText confirmPasswordInput;
    public Button loginButton;
    public TextView subtitleText;
    public TextView titleText;
}
