package detailbinding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.user_detail (FacebookUserDetailView): the Facebook toggle and the action button.
 */
public final class UserDetailBinding {
    public final ConstraintLayout root;
    public final SwitchCompat toggle;
    public final Button actionButton;

    private UserDetailBinding(ConstraintLayout root, SwitchCompat toggle, Button actionButton) {
        this.root = root;
        this.toggle = toggle;
        this.actionButton = actionButton;
    }

    public static UserDetailBinding bind(View view) {
        return new UserDetailBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.user_detail_toggle),
                ViewBindings.findChildViewById(view, R.id.user_detail_action_button));
    }
}
