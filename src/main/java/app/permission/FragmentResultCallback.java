/*
 * One activity-result callback serves several launchers of an InvisibleFragment, and the int kind
 * decides how each result is handled. Each numbered case first checks that the fragment is
 * non-null and then hands a follow-up action to fragment.L. Kind 0 passes on the permission-result
 * map. Kinds 1 and 7 pass a Boolean grant with flag 0 or 1. Kinds 2 to 6 ignore the result and
 * post a FragmentAction with a fixed code. Any other kind continues the permission chain directly.
 */
package app.permission;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.dispatch2.DispatchFunction0;

import com.permissionx.guolindev.request.ChainTask;
import com.permissionx.guolindev.request.InvisibleFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentResultCallback implements ActivityResultCallback {
    /**
     * Selects the branch in onActivityResult: the values 0 to 7 each have their own case, and any
     * other value takes the default path.
     */
    public final int kind;
    public final InvisibleFragment fragment;

    public FragmentResultCallback(InvisibleFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }


    @Override
    public final void onActivityResult(Object result) {
        int kind = this.kind;
        InvisibleFragment fragment = this.fragment;
        // The result type depends on kind: a permission map for 0, a Boolean for 1 and 7, and an
        // ActivityResult otherwise, so a kind paired with the wrong launcher fails its cast with
        // ClassCastException.
        switch (kind) {
            case 0:
                {
                    Map<String, Boolean> map = (Map<String, Boolean>) result;
                    int i = InvisibleFragment.n0;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    fragment.L(new DispatchFunction0(21, fragment, map));
                    return;
                }
            case 1: {
                Boolean candoInstalls = (Boolean) result;
                int i = InvisibleFragment.n0;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.L(new PermissionResultAction(fragment, candoInstalls, 0));
                return;
            }
            case 2: {
                // The ActivityResult itself is never read here or in cases 3 to 6; only the kind
                // picks the FragmentAction code, so kinds 2, 3, 4, 5 and 6 post codes 7, 8, 5, 4
                // and 6.
                ActivityResult canfullscreen = (ActivityResult) result;
                int i = InvisibleFragment.n0;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.L(new FragmentAction(fragment, 7));
                return;
            }
            case 3: {
                ActivityResult overlay = (ActivityResult) result;
                int i = InvisibleFragment.n0;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.L(new FragmentAction(fragment, 8));
                return;
            }
            case 4: {
                ActivityResult systemAlertWindow = (ActivityResult) result;
                int i = InvisibleFragment.n0;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.L(new FragmentAction(fragment, 5));
                return;
            }
            case 5: {
                ActivityResult systemsettings = (ActivityResult) result;
                int i = InvisibleFragment.n0;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.L(new FragmentAction(fragment, 4));
                return;
            }
            case 6: {
                ActivityResult batterysettings = (ActivityResult) result;
                int i = InvisibleFragment.n0;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.L(new FragmentAction(fragment, 6));
                return;
            }
            case 7:
                {
                    Boolean candoPackage = (Boolean) result;
                    int i = InvisibleFragment.n0;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    fragment.L(new PermissionResultAction(fragment, candoPackage, 1));
                    return;
                }
            default:
                ActivityResult startWithPipAllowed = (ActivityResult) result;
                int i = InvisibleFragment.n0;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The chain continues only when fragment.J() is true; otherwise the result is
                // dropped without any further step.
                if (fragment.J()) {
                    // The task and the request must both be set before this result arrives; if
                    // either is null, the uninitialized-property exception is thrown instead of
                    // proceeding.
                    ChainTask task = fragment.Z;
                    if (task == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    PermissionRequest permissionRequest = fragment.Y;
                    if (permissionRequest == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pb");
                        throw null;
                    }
                    LinkedHashSet allPermissions = permissionRequest.permissions;
                    // The chain task proceeds with a new list copied from the request's
                    // LinkedHashSet, so it receives every requested permission in insertion order.
                    task.proceed(new ArrayList<>(allPermissions));
                }
                return;
        }
    }
}
