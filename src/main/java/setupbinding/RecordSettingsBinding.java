/*
 * Inflates one layout and looks each child up by id once, so callers reach the views through
 * fields afterwards. The constructor is private, so every instance comes from inflate and the
 * inflation and the lookups always happen together.
 */
package setupbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.facebooksetup.FacebookUserDetailView;

/**
 * Views of R.layout.fragment_facebook_setup (FacebookSetupFragment): the user's detail view, the pages and groups
 * tabs with their pager, and the continue and back buttons.
 */
public final class RecordSettingsBinding {
    public final LinearLayout root;
    public final FacebookUserDetailView userDetailView;
    public final TabLayout tabs;
    public final ViewPager pager;
    public final Button primaryButton;
    public final Button secondaryButton;

    private RecordSettingsBinding(LinearLayout root, FacebookUserDetailView userDetailView, TabLayout tabs,
            ViewPager pager, Button primaryButton, Button secondaryButton) {
        this.root = root;
        this.userDetailView = userDetailView;
        this.tabs = tabs;
        this.pager = pager;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public static RecordSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, LayoutInflater returns the parent rather than the new root,
        // so the cast and the lookups below then act on the parent.
        View view = inflater.inflate(R.layout.fragment_facebook_setup, parent, attachToParent);
        // findChildViewById returns null for an id the layout lacks, and that field is then left
        // null. Its generic result is cast to each parameter's type, so a view of another type
        // throws ClassCastException here.
        return new RecordSettingsBinding((LinearLayout) view,
                ViewBindings.findChildViewById(view, R.id.facebook_setup_user_detail),
                ViewBindings.findChildViewById(view, R.id.facebook_setup_tabs),
                ViewBindings.findChildViewById(view, R.id.facebook_setup_pager),
                ViewBindings.findChildViewById(view, R.id.facebook_setup_primary_button),
                ViewBindings.findChildViewById(view, R.id.facebook_setup_secondary_button));
    }
}
