package app.capsules;

import app.broadcast.AppStartViewModel;

import com.velvetro.swishLive.ui.base.PortraitFragment;
import com.velvetro.swishLive.ui.capsules.CapsulesViewerFragment;
import com.velvetro.swishLive.ui.home.HomeFragment;
import com.velvetro.swishLive.ui.settings.UserSettingsFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class for three fragments, chosen by destinationType.
 */
public final class NavDestinationListener implements J2.n_2 {
    public final int destinationType;
    public final PortraitFragment fragment;

    public NavDestinationListener(PortraitFragment fragment, int destinationType) {
        this.destinationType = destinationType;
        this.fragment = fragment;
    }

    public final void a(J2.r_2 controller, J2.y_2 destination) {
        // 0 and 8 are the VISIBLE and GONE visibility values posted to the loading LiveData.
        Integer shown = 0;
        Integer hidden = 8;
        int type = this.destinationType;
        PortraitFragment portraitFragment = this.fragment;
        switch (type) {
            case 0:
                // Type 0 must be paired with a CapsulesViewerFragment, or the cast throws.
                CapsulesViewerFragment viewerFragment = (CapsulesViewerFragment) portraitFragment;
                int viewerDefault = CapsulesViewerFragment.defaultValue;
                Intrinsics.checkNotNullParameter(viewerFragment, "this$0");
                Intrinsics.checkNotNullParameter(controller, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                // Loading is visible only on this one destination and hidden on all others.
                if (destination.k == 2131362029) {
                    ((AppStartViewModel) viewerFragment.viewModel.getValue()).loading.i(shown);
                    return;
                } else {
                    ((AppStartViewModel) viewerFragment.viewModel.getValue()).loading.i(hidden);
                    return;
                }
            case 1:
                HomeFragment homeFragment = (HomeFragment) portraitFragment;
                int homeDefault = HomeFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                Intrinsics.checkNotNullParameter(controller, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                if (destination.k == 2131362451) {
                    ((AppStartViewModel) homeFragment.homeViewModel.getValue()).loading.i(shown);
                    return;
                } else {
                    ((AppStartViewModel) homeFragment.homeViewModel.getValue()).loading.i(hidden);
                    return;
                }
            default:
                // Any type other than 0 or 1 is treated as a settings fragment.
                UserSettingsFragment settingsFragment = (UserSettingsFragment) portraitFragment;
                int settingsDefault = UserSettingsFragment.defaultValue;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(controller, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                if (destination.k == 2131362773) {
                    ((AppStartViewModel) settingsFragment.bitrateViewModel.getValue()).loading.i(shown);
                    return;
                } else {
                    ((AppStartViewModel) settingsFragment.bitrateViewModel.getValue()).loading.i(hidden);
                    return;
                }
        }
    }
}
