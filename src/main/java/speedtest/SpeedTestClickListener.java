/*
 * One click handler shared by several speed test buttons, with action picking the behaviour.
 * Action 0 saves the chosen quality and stored start time onto the current live and starts a
 * settings request, and 1 starts the speed test coroutine. Actions 2 to 4 select low, medium and
 * high quality, and any other value selects ultra high. Every branch works on the same fragment.
 */
package speedtest;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.broadcast.LiveViewModel;
import app.capsule2.RequestPolicy;
import app.capsule2.SettingsStore;

import kotlinx.coroutines.BuildersKt;
import com.velvetro.swishLive.models.Live;
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment;

import requests.RequestFactory;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class SpeedTestClickListener implements View.OnClickListener {
    public final SpeedTestFragment fragment;

    public SpeedTestClickListener(SpeedTestFragment speedTestFragment, int action) {
        this.action = action;
        this.fragment = speedTestFragment;
    }

    /**
     * Fixed at construction; values outside 0 to 4 all fall to the ultra high branch.
     */
    public final int action;

    @Override
    public final void onClick(View view) {

        SpeedTestFragment speedTestFragment = fragment;
        switch (action) {
            case 0:
                int defaultIndex = SpeedTestFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(speedTestFragment, "this$0");
                Live live = (Live) speedTestFragment.getSpeedTestViewModel().getCurrentLive().getValue();
                // With no current live the fields are not set, but the settings request below
                // still launches.
                if (live != null) {
                    live.setStreamResolution(speedTestFragment.quality);
                    Long value = speedTestFragment.startTimeMillis;
                    // A null start time stays null; otherwise the long is widened to Double, so
                    // 1500 becomes 1500.0.
                    live.setUploadSpeedTest(value != null ? Double.valueOf(value.longValue()) : null);
                }
                SettingsStore.launch(RequestFactory.scopeOf(speedTestFragment), RequestPolicy.DEFAULT, null, false, 12);
                return;
            case 1:
                int defaultIndex2 = SpeedTestFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(speedTestFragment, "this$0");
                LifecycleOwner viewLifecycleOwner = speedTestFragment.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                // The coroutine runs in the view lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed rather than the fragment itself.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SpeedTestLauncher(speedTestFragment, null));
                return;
            case 2:
                int defaultIndex3 = SpeedTestFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(speedTestFragment, "this$0");
                speedTestFragment.setQualityLow();
                return;
            case 3:
                int defaultIndex4 = SpeedTestFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(speedTestFragment, "this$0");
                speedTestFragment.setQualityMedium();
                return;
            case 4:
                int defaultIndex5 = SpeedTestFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(speedTestFragment, "this$0");
                speedTestFragment.setQualityHigh();
                return;
            default:
                int defaultIndex6 = SpeedTestFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(speedTestFragment, "this$0");
                speedTestFragment.setQualityUltraHigh();
                return;
        }


    }
}
