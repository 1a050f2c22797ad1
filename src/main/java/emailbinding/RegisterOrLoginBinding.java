/*
 * Inflates the register-or-login layout and keeps its logo and two buttons as typed fields. An
 * instance is only made through inflate, since the constructor is private. inflate inflates the
 * layout once, looks up each child by id below the inflated view, and hands all of them to the
 * constructor.
 */
package emailbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.fragment_register_or_login: the logo and the log in and register buttons.
 */
public final class RegisterOrLoginBinding {
    public final ConstraintLayout root;
    public final ImageView logo;
    public final Button loginButton;
    public final Button registerButton;

    private RegisterOrLoginBinding(ConstraintLayout root, ImageView logo, Button loginButton, Button registerButton) {
        this.root = root;
        this.logo = logo;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
    }

    /**
     * The view returned by the inflater is cast to ConstraintLayout, so the view it returns must
     * be one, or a ClassCastException is thrown.
     */
    public static RegisterOrLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_register_or_login, parent, attachToParent);
        // findChildViewById returns null when no child has the id, so a field is null if the
        // layout lacks that view.
        return new RegisterOrLoginBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.register_or_login_logo),
                ViewBindings.findChildViewById(view, R.id.register_or_login_login_button),
                ViewBindings.findChildViewById(view, R.id.register_or_login_register_button));
    }
}
