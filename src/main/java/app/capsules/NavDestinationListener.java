/*
 * One NavController listener shared by three fragments: destinationType picks the fragment class,
 * the destination id to match and the view model whose loading LiveData is updated. Each branch
 * sets 0 when the new destination has the matched id and 8 for any other, values equal to
 * View.VISIBLE and View.GONE. The listener keeps no state, so it can fire on every navigation
 * without setup.
 */
package app.capsules;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import app.broadcast.AppStartViewModel;

import com.velvetro.swishLive.ui.base.PortraitFragment;
import com.velvetro.swishLive.ui.capsules.CapsulesViewerFragment;
import com.velvetro.swishLive.ui.home.HomeFragment;
import com.velvetro.swishLive.ui.settings.UserSettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class NavDestinationListener implements NavController.OnDestinationChangedListener {
    /**
     * 0 means CapsulesViewerFragment, 1 means HomeFragment and any other value
     * UserSettingsFragment; the passed fragment must be of that class or the cast throws
     * ClassCastException.
     */
    public final int destinationType;
    public final PortraitFragment fragment;

    public NavDestinationListener(PortraitFragment fragment, int destinationType) {
        this.destinationType = destinationType;
        this.fragment = fragment;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        Integer shown = 0;
        Integer hidden = 8;
        int type = this.destinationType;
        PortraitFragment portraitFragment = this.fragment;
        switch (type) {
            case 0:
                CapsulesViewerFragment viewerFragment = (CapsulesViewerFragment) portraitFragment;
                int viewerDefault = CapsulesViewerFragment.defaultValue;
                Intrinsics.checkNotNullParameter(viewerFragment, "this$0");
                Intrinsics.checkNotNullParameter(controller, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                // Trace: navigating to the destination with the checked id sets loading to 0, and
                // leaving it for any other destination sets 8.
                if (destination.getId() == 2131362029) {
                    // setValue, unlike postValue, must run on the main thread, and observers see
                    // the new value at once.
                    viewerFragment.getViewModel().loading.setValue(shown);
                    return;
                } else {
                    viewerFragment.getViewModel().loading.setValue(hidden);
                    return;
                }
            case 1:
                HomeFragment homeFragment = (HomeFragment) portraitFragment;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                Intrinsics.checkNotNullParameter(controller, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                if (destination.getId() == 2131362451) {
                    homeFragment.getHomeViewModel().loading.setValue(shown);
                    return;
                } else {
                    homeFragment.getHomeViewModel().loading.setValue(hidden);
                    return;
                }
            default:
                UserSettingsFragment settingsFragment = (UserSettingsFragment) portraitFragment;
                int settingsDefault = UserSettingsFragment.defaultValue;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(controller, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                // The value held by getBitrateViewModel() is cast to AppStartViewModel, so that
                // holder must supply an AppStartViewModel.
                if (destination.getId() == 2131362773) {
                    ((AppStartViewModel) settingsFragment.getBitrateViewModel().getValue()).loading.setValue(shown);
                    return;
                } else {
                    ((AppStartViewModel) settingsFragment.getBitrateViewModel().getValue()).loading.setValue(hidden);
                    return;
                }
        }
    }
}
