/*
 * Handles every stage of the welcome screen's permission request with one class that implements
 * the result, explain-reason and forward-to-settings callbacks. The two dialog callbacks build
 * their text from the fragment's string resources and pass the requested permissions back to the
 * library scope. The explain dialog uses the dialog-title string and the settings dialog uses the
 * denied-title string, and both use the same description. The result callback navigates to the
 * demo destination only on a full grant. Each instance holds just the WelcomeFragment it was built
 * with.
 */
package app.welcome;

import app.capsule2.RoxSaveCompanion;
import app.capsule2.SettingsStore;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.welcome.WelcomeFragment;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionCallbacks implements RequestCallback, ExplainReasonCallback, ForwardToSettingsCallback {
    public final WelcomeFragment fragment;

    public PermissionCallbacks(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean allGranted, List grantedPermissions, List deniedPermissions) {
        int i = WelcomeFragment.DEFAULT_INDEX;
        WelcomeFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Only when every permission is granted does it navigate, passing isInDemoMode true to the
        // demo destination; the granted and denied lists are not used.
        if (allGranted) {
            // The bundle carries one boolean entry, isInDemoMode = true, for the destination to
            // read.
            Pair[] variableValues = {new Pair("isInDemoMode", Boolean.TRUE)};
            Bundle bundle = BundleKt.bundleOf(variableValues);
            SettingsStore.navigate(NavHostFragment.findNavController(fragment), RoxSaveCompanion.demoDestination, bundle);
        }
    }

    @Override
    public final void onExplainReason(ExplainScope scope, List permissions) {
        int i = WelcomeFragment.DEFAULT_INDEX;
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(scope, "scope");
        // Only the title string is null-checked; the description is passed straight through as the
        // second argument.
        String string = fragment.getString(R.string.permission_dialog_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        scope.showRequestReasonDialog(permissions, fragment.getString(R.string.permission_dialog_description), string);
    }

    @Override
    public final void onForwardToSettings(ForwardScope scope, List permissions) {
        int i = WelcomeFragment.DEFAULT_INDEX;
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(scope, "scope");
        // This uses the denied-title resource but the same description resource as
        // onExplainReason.
        String string = fragment.getString(R.string.permission_denied_dialog_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        scope.showForwardToSettingsDialog(permissions, fragment.getString(R.string.permission_dialog_description), string);
    }
}
