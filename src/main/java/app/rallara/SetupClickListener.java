/*
 * Click handler for RallaRaSetupFragment buttons, chosen by the action fixed at construction. Both
 * coroutine actions launch in the fragment's lifecycle scope and pass it the application context
 * and the host activity. The fallback navigates through SettingsStore with a request built from
 * the fragment and the RoxSaveCompanion route. requireContext and requireActivity throw
 * IllegalStateException when the fragment is not attached, so these clicks must happen while it is
 * attached.
 */
package app.rallara;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velvetro.swishLive.ui.staylivesetup.RallaRaSetupFragment;

import navhost.RequestFactory;

import routes.RoxSaveCompanion;
import app.capsule2.SettingsStore;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * One listener class for three setup buttons; action 0 starts RallaRaSetupLoader, 1 starts
 * LogoutCoroutine, and any other value navigates.
 */
public final class SetupClickListener implements View.OnClickListener {
    public final int action;
    public final RallaRaSetupFragment fragment;

    public SetupClickListener(RallaRaSetupFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        RallaRaSetupFragment fragment = this.fragment;

        switch (action) {
            case 0: {
                int defaultValue = RallaRaSetupFragment.defaultValue;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                // The application context outlives the fragment, so the coroutine can use it even
                // after the fragment's own context is gone.
                Context appCtx = fragment.requireContext().getApplicationContext();
                FragmentActivity activity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");

                // lifecycleScope cancels this coroutine when the fragment's lifecycle is
                // destroyed; DEFAULT start schedules it at once on the scope's dispatcher.
                BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(fragment),
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new RallaRaSetupLoader(fragment, appCtx, activity, null));
                return;
            }
            case 1: {
                int defaultValue2 = RallaRaSetupFragment.defaultValue;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                Context appCtx = fragment.requireContext().getApplicationContext();
                FragmentActivity activity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");

                BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(fragment),
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new LogoutCoroutine(fragment, appCtx, activity, null));
                return;
            }
            default: {
                int defaultValue3 = RallaRaSetupFragment.defaultValue;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                // Navigates without launching a coroutine, so it runs synchronously on the click
                // thread.
                SettingsStore.navigate(RequestFactory.from(fragment), RoxSaveCompanion.route, null, false, 12);
                return;
            }
        }
    }
}
