/*
 * Applies the visibility choice picked in the setup screen's popup menu. Each of the three menu
 * IDs sets the view model's privacyStatus to the matching PrivacyStatus. When the account label is
 * reachable, it is also rewritten as the status caption, a space and the option's title. The three
 * branches differ only in the string and enum they use.
 */
package youtube.observers;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.youtubesetup.YoutubeSetupFragment;
import com.velvetro.swishLive.ui.youtubesetup.YoutubeUserDetailView;

import app.binding.UserDetailBinding;

import holders.BindingHolder;

import app.broadcast.PrivacyStatus;

public final class VisibilityMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Read on each click, so it follows the fragment's current binding.
     */
    public final YoutubeSetupFragment fragment;

    public VisibilityMenuListener(YoutubeSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        YoutubeUserDetailView youtubeUserDetailView;
        UserDetailBinding binding;
        YoutubeUserDetailView youtubeUserDetailView2;
        UserDetailBinding binding2;
        YoutubeUserDetailView youtubeUserDetailView3;
        UserDetailBinding binding3;
        // Shared by all branches; it stays null unless the binding chain of the chosen branch is
        // complete.
        TextView textView6 = null;
        if (item.getItemId() == R.id.menu_visibility_public) {
            BindingHolder bindingHolder = this.fragment.binding;
            // Any null link (no binding, no detail view, no detail binding) skips the label update
            // but not the status change.
            if (bindingHolder != null && (youtubeUserDetailView3 = (YoutubeUserDetailView) bindingHolder.userDetailView) != null && (binding3 = youtubeUserDetailView3.getBinding()) != null) {
                textView6 = binding3.accountLabel;
            }
            if (textView6 != null) {
                TextView textView7 = textView6;
                // Adding the char ' ' to the String inserts one space between the caption and the
                // option text.
                textView7.setText(this.fragment.getString(R.string.profile_status_caption) + ' ' + this.fragment.getString(R.string.menu_visibility_public));
            }
            // Set after the label, and set even when the label could not be updated.
            this.fragment.getViewModel().privacyStatus = PrivacyStatus.PUBLIC;
        } else if (item.getItemId() == R.id.menu_visibility_unlisted) {
            BindingHolder bindingHolder2 = this.fragment.binding;
            if (bindingHolder2 != null && (youtubeUserDetailView2 = (YoutubeUserDetailView) bindingHolder2.userDetailView) != null && (binding2 = youtubeUserDetailView2.getBinding()) != null) {
                textView6 = binding2.accountLabel;
            }
            if (textView6 != null) {
                TextView textView8 = textView6;
                textView8.setText(this.fragment.getString(R.string.profile_status_caption) + ' ' + this.fragment.getString(R.string.menu_visibility_unlisted));
            }
            this.fragment.getViewModel().privacyStatus = PrivacyStatus.UNLISTED;
        } else if (item.getItemId() == R.id.menu_visibility_private) {
            BindingHolder bindingHolder3 = this.fragment.binding;
            if (bindingHolder3 != null && (youtubeUserDetailView = (YoutubeUserDetailView) bindingHolder3.userDetailView) != null && (binding = youtubeUserDetailView.getBinding()) != null) {
                textView6 = binding.accountLabel;
            }
            if (textView6 != null) {
                TextView textView9 = textView6;
                textView9.setText(this.fragment.getString(R.string.profile_status_caption) + ' ' + this.fragment.getString(R.string.menu_visibility_private));
            }
            this.fragment.getViewModel().privacyStatus = PrivacyStatus.PRIVATE;
        }
        // Returns true for any item, including IDs matched by no branch, so the click counts as
        // handled even when nothing changed.
        return true;
    }
}
