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

    private AdvancedSettingsBinding(LinearLayout rootView, AdvancedSettingsMenuView distributionItem,
                                    AdvancedSettingsMenuView permissionsItem, AdvancedSettingsMenuView qualityItem,
                                    AdvancedSettingsMenuView bodetItem) {
        this.rootView = rootView;
        this.distributionItem = distributionItem;
        this.permissionsItem = permissionsItem;
        this.qualityItem = qualityItem;
        this.bodetItem = bodetItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AdvancedSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_advanced_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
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
                        return new AdvancedSettingsBinding((LinearLayout) root, distributionItem, permissionsItem, qualityItem, bodetItem);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
