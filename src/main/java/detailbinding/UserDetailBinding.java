/*
 * Looks up the three views of the user detail layout by id, once, in bind, and keeps them in final
 * fields together with the root. The class doesn't implement ViewBinding, so callers take the root
 * from its field.
 */
package detailbinding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.user_detail (FacebookUserDetailView): the Facebook toggle, the action button and log-in / log-out.
 */
public final class UserDetailBinding {
    public final ConstraintLayout root;
    public final SwitchCompat toggle;
    public final Button actionButton;
    public final Button loginButton;

    private UserDetailBinding(ConstraintLayout root, SwitchCompat toggle, Button actionButton, Button loginButton) {
        this.root = root;
        this.toggle = toggle;
        this.actionButton = actionButton;
        this.loginButton = loginButton;
    }

    public static UserDetailBinding bind(View view) {
        // The view is cast to ConstraintLayout, which throws ClassCastException for any other
        // root. findChildViewById returns null for an id it can't find, and that null is stored as
        // it is.
        return new UserDetailBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.user_detail_toggle),
                ViewBindings.findChildViewById(view, R.id.user_detail_action_button),
                ViewBindings.findChildViewById(view, R.id.user_detail_login_button));
    }
}
