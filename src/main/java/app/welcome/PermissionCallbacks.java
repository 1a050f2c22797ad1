package app.welcome;

import app.bundle.BundleUtils;
import app.callback.DeniedCallback;
import app.callback.PermissionResultCallback;
import app.callback.RationaleCallback;
import app.capsule2.RoxSaveCompanion;
import app.capsule2.SettingsStore;
import app.checks.NullChecks;
import app.navigation.RequestFactory;
import app.pair.ScorePair;
import app.permission.RationaleScope;
import app.scope.SettingsScope;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.welcome.WelcomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the studio permission request result, the rationale prompt and the denied prompt for the
 * welcome fragment.
 */
public final class PermissionCallbacks implements PermissionResultCallback, RationaleCallback, DeniedCallback {
    public final WelcomeFragment fragment;

    public PermissionCallbacks(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDemoModeChecked(boolean isDemoMode, ArrayList grantedPermissions, ArrayList deniedPermissions) {
        int i = WelcomeFragment.DEFAULT_INDEX;
        WelcomeFragment fragment = this.fragment;
        NullChecks.checkParameter(fragment, "this$0");
        // Only demo mode navigates, passing isInDemoMode true to the demo destination; otherwise
        // the granted and denied lists are not used.
        if (isDemoMode) {
            ScorePair[] variableValues = {new ScorePair("isInDemoMode", Boolean.TRUE)};
            Bundle bundle = BundleUtils.bundleOf(variableValues);
            SettingsStore.navigate(RequestFactory.findNavController(fragment), RoxSaveCompanion.demoDestination, bundle, false, 8);
        }
    }

    @Override
    public final void showRationaleDialog(RationaleScope scope, ArrayList permissions) {
        int i = WelcomeFragment.DEFAULT_INDEX;
        Fragment fragment = this.fragment;
        NullChecks.checkParameter(fragment, "this$0");
        NullChecks.checkParameter(scope, "scope");
        String string = fragment.getString(R.string.permission_dialog_title);
        NullChecks.checkExpression(string, "getString(...)");
        // The description string is not null-checked, unlike the title.
        scope.showRequestDialog(string, fragment.getString(R.string.permission_dialog_description), permissions);
    }

    @Override
    public final void showDeniedDialog(SettingsScope scope, List permissions) {
        int i = WelcomeFragment.DEFAULT_INDEX;
        Fragment fragment = this.fragment;
        NullChecks.checkParameter(fragment, "this$0");
        NullChecks.checkParameter(scope, "scope");
        String string = fragment.getString(R.string.permission_denied_dialog_title);
        NullChecks.checkExpression(string, "getString(...)");
        // Reuses the same description as the rationale dialog, with a separate denied-dialog
        // title.
        scope.showSettingsDialog(string, fragment.getString(R.string.permission_dialog_description), permissions);
    }
}
