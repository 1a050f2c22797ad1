/*
 * Inflates or binds the user settings layout and requires all twelve views to exist. bind looks up
 * eleven TextViews from an id array and then the progress bar, throwing with the resource name of
 * the first one missing. The constructor then spreads the array into named fields by index.
 * inflate inflates detached and adds the root to parent itself, so bind always gets the layout's
 * own root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of the user's settings screen (R.layout.fragment_user_settings): the signed-in email, one
 * row per item, the version and the progress shown while an account action runs.
 */
public final class UserSettingsBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView emailText;
    public final TextView subscriptionItem;
    public final TextView favoritesItem;
    public final TextView followingsItem;
    public final TextView profileItem;
    public final TextView myItemsItem;
    public final TextView advancedSettingsItem;
    public final TextView themeItem;
    public final TextView languageItem;
    public final TextView logoutItem;
    public final TextView versionText;
    public final ProgressBar progressBar;

    /**
     * rows must follow the id order of bind: index 0 becomes emailText and index 10 becomes
     * versionText. An array shorter than 11 throws ArrayIndexOutOfBoundsException.
     */
    private UserSettingsBinding(FrameLayout rootView, TextView[] rows, ProgressBar progressBar) {
        this.rootView = rootView;
        this.emailText = rows[0];
        this.subscriptionItem = rows[1];
        this.favoritesItem = rows[2];
        this.followingsItem = rows[3];
        this.profileItem = rows[4];
        this.myItemsItem = rows[5];
        this.advancedSettingsItem = rows[6];
        this.themeItem = rows[7];
        this.languageItem = rows[8];
        this.logoutItem = rows[9];
        this.versionText = rows[10];
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static UserSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root rather than parent. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_user_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserSettingsBinding bind(View rootView) {
        // The position of each id fixes which field receives its view. Inserting an id here shifts
        // every later field unless the constructor's indexes move with it.
        int[] ids = {R.id.user_settings_email, R.id.user_settings_subscription, R.id.user_settings_favorites,
                R.id.user_settings_followings, R.id.user_settings_profile, R.id.user_settings_my_items,
                R.id.user_settings_advanced, R.id.user_settings_theme, R.id.user_settings_language,
                R.id.user_settings_logout, R.id.user_settings_version};
        TextView[] rows = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            rows[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (rows[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Looked up apart from the array because it is a ProgressBar, not a TextView.
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.user_settings_progress);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.user_settings_progress));
        }
        // Reached only when all twelve lookups succeeded. A root that is not a FrameLayout fails
        // this cast.
        return new UserSettingsBinding((FrameLayout) rootView, rows, progressBar);
    }
}
