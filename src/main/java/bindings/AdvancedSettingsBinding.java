/*
 * Binds the advanced settings layout's five items to fields and fails fast when any of them is
 * missing. inflate inflates the layout and looks up each item in a fixed order. It builds the
 * binding only when all five are found, and getRoot then gives back the LinearLayout root for the
 * caller to show.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsMenuView;

/**
 * Views of the advanced settings screen (R.layout.fragment_advanced_settings): its three items.
 */
public final class AdvancedSettingsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AdvancedSettingsMenuView distributionItem;
    public final AdvancedSettingsMenuView permissionsItem;
    public final AdvancedSettingsMenuView qualityItem;
    public final AdvancedSettingsMenuView bodetItem;
    public final AdvancedSettingsMenuView speedTestItem;

    private AdvancedSettingsBinding(LinearLayout rootView, AdvancedSettingsMenuView distributionItem,
                                    AdvancedSettingsMenuView permissionsItem, AdvancedSettingsMenuView qualityItem,
                                    AdvancedSettingsMenuView bodetItem, AdvancedSettingsMenuView speedTestItem) {
        this.rootView = rootView;
        this.distributionItem = distributionItem;
        this.permissionsItem = permissionsItem;
        this.qualityItem = qualityItem;
        this.bodetItem = bodetItem;
        this.speedTestItem = speedTestItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AdvancedSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps root the layout's own view, which the LinearLayout cast below
        // relies on. The view is added to parent by hand only when asked, so parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.fragment_advanced_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id always holds the last id looked up, so the exception names the first view that is
        // missing. For example, with distribution and permissions found but quality missing, id is
        // advanced_settings_quality when the message is built.
        int id = R.id.advanced_settings_distribution;
        AdvancedSettingsMenuView distributionItem = ViewBindings.findChildViewById(root, id);
        if (distributionItem != null) {
            id = R.id.advanced_settings_permissions;
            AdvancedSettingsMenuView permissionsItem = ViewBindings.findChildViewById(root, id);
            if (permissionsItem != null) {
                id = R.id.advanced_settings_quality;
                AdvancedSettingsMenuView qualityItem = ViewBindings.findChildViewById(root, id);
                if (qualityItem != null) {
                    id = R.id.advanced_settings_bodet;
                    AdvancedSettingsMenuView bodetItem = ViewBindings.findChildViewById(root, id);
                    if (bodetItem != null) {
                        id = R.id.advanced_settings_speed_test;
                        AdvancedSettingsMenuView speedTestItem = ViewBindings.findChildViewById(root, id);
                        if (speedTestItem != null) {
                            return new AdvancedSettingsBinding((LinearLayout) root, distributionItem, permissionsItem,
                                    qualityItem, bodetItem, speedTestItem);
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
