/*
 * Serves several welcome-screen buttons with one click listener class. The index passed at
 * construction picks the action. 0 starts a studio permission request handled by
 * PermissionCallbacks. 1 checks the stream mode and either shows a paid-only dialog or starts
 * background work, shows loading and launches a sign-in coroutine. 2 moves the pager back one
 * page, and any other index moves it forward. Both paging branches clamp the target, change the
 * page only if it differs, and always refresh the arrows.
 */
package app.welcome;

import adapter.AdapterBase;
import app.broadcast.BroadcastViewModel;
import app.capsule.PermissionsHelper;
import app.capsule.OutputTarget;
import app.capsule2.DialogUtils;
import app.mode.StreamConfig;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewpager.widget.ViewPager;

import com.permissionx.guolindev.PermissionMediator;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.welcome.WelcomeFragment;

import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class WelcomeClickListener implements View.OnClickListener {
    public final int index;
    public final WelcomeFragment fragment;

    public WelcomeClickListener(WelcomeFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        WelcomeFragment fragment = this.fragment;
        // 0 requests the studio permissions, 1 starts streaming, the rest work on the pager
        switch (index) {
            case 0:
                int selectedIndex = WelcomeFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The callbacks are registered before request() is called. Each stage gets its own
                // PermissionCallbacks, and each holds only this fragment.
                PermissionMediator requester = PermissionX.init(fragment);
                String[] permissions = PermissionsHelper.INSTANCE.getPermissions(OutputTarget.STUDIO);
                PermissionBuilder request = requester.permissions(Arrays.copyOf(permissions, permissions.length));
                request.onExplainRequestReason(new PermissionCallbacks(fragment));
                request.onForwardToSettings(new PermissionCallbacks(fragment));
                request.request(new PermissionCallbacks(fragment));
                return;
            case 1:
                int selectedIndex2 = WelcomeFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Ordinal 0 shows the dialog, 1 proceeds to streaming, and any other mode does
                // nothing.
                int ordinal = StreamConfig.streamMode.ordinal();
                if (ordinal == 0) {
                    String message = fragment.getString(R.string.streaming_only_paid);
                    Intrinsics.checkNotNull(message);
                    // The two buttons use the got-it and resubscribe labels, with WelcomeAction
                    // codes 0 and 1 respectively.
                    DialogUtils.showDialog(fragment, message, "", R.string.got_it, R.string.resubscribe, new WelcomeAction(fragment, 0), new WelcomeAction(fragment, 1));
                    return;
                }
                if (ordinal != 1) {
                    return;
                }
                Context app = fragment.requireContext().getApplicationContext();
                FragmentActivity activity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                // Work is started and loading shown before the coroutine launches. Because it runs
                // in the fragment's lifecycle scope, it is cancelled when that lifecycle is
                // destroyed.
                fragment.getBroadcastViewModel().startWork();
                fragment.setLoading(true);
                SignInCoroutine signInCoroutine = new SignInCoroutine(fragment, app, activity);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> signInCoroutine.run(continuation));
                return;
            case 2:
                int selectedIndex3 = WelcomeFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AdapterBase viewPagerBinding = fragment.binding;
                ViewPager viewPager;
                // Stays -1 when there is no binding or pager, then is clamped to 0. For example,
                // current 3 gives 2 and current 0 gives -1, which becomes 0.
                int index2 = -1;
                if (viewPagerBinding != null && (viewPager = (ViewPager) viewPagerBinding.viewPager) != null) {
                    index2 = viewPager.getCurrentItem() - 1;
                }
                if (index2 < 0) {
                    index2 = 0;
                }
                AdapterBase viewPagerBinding2 = fragment.binding;
                ViewPager viewPager2;
                // setCurrentItem is called with smooth scrolling only when a pager exists and is
                // not already on the target page.
                if (viewPagerBinding2 == null || (viewPager2 = (ViewPager) viewPagerBinding2.viewPager) == null || viewPager2.getCurrentItem() != index2) {
                    AdapterBase viewPagerBinding3 = fragment.binding;
                    if (viewPagerBinding3 != null) {
                        ViewPager viewPager5 = (ViewPager) viewPagerBinding3.viewPager;
                        if (viewPager5 != null) {
                            viewPager5.setCurrentItem(index2, true);
                        }
                    }
                }
                // Runs even when the page did not change.
                fragment.updateArrows();
                return;
            default:
                int selectedIndex4 = WelcomeFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AdapterBase viewPagerBinding4 = fragment.binding;
                ViewPager viewPager3;
                // With no binding this stays 1. Otherwise it is current+1, capped at the page
                // count: with 5 pages, current 2 gives 3, and any result above 5 becomes 5.
                int currentItem = 1;
                if (viewPagerBinding4 != null && (viewPager3 = (ViewPager) viewPagerBinding4.viewPager) != null) {
                    currentItem = viewPager3.getCurrentItem() + 1;
                }
                int size = ((List) fragment.pages.getValue()).size();
                if (currentItem > size) {
                    currentItem = size;
                }
                AdapterBase viewPagerBinding5 = fragment.binding;
                ViewPager viewPager4;
                if (viewPagerBinding5 == null || (viewPager4 = (ViewPager) viewPagerBinding5.viewPager) == null || viewPager4.getCurrentItem() != currentItem) {
                    AdapterBase viewPagerBinding6 = fragment.binding;
                    if (viewPagerBinding6 != null) {
                        ViewPager viewPager6 = (ViewPager) viewPagerBinding6.viewPager;
                        if (viewPager6 != null) {
                            viewPager6.setCurrentItem(currentItem, true);
                        }
                    }
                }
                fragment.updateArrows();
                return;
        }
    }
}
